/*
 * Runs a dubbing screen where each pager page holds one Sentence. A sentence can be played as the
 * original video (state 0), recorded over the muted video (state 2), or played back as its
 * recorded audio kept in step with the muted video (state 1). Clicks and swipes call playSentence,
 * which writes the state and clip bounds into the shared MediaState and posts message 1003.
 * preparePlayers then reads that MediaState to seek and start the video player and a second
 * ExoPlayer used for tips and synced audio. Recorder and processor callbacks return the MP3 path,
 * offset and score to the page through the presenter.
 */
package cn.gallelia.android.media.dub.dubbing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import audio.encoder.mp3.processor.Mp3Processor;
import cn.dortatro.utils.log.Logger;
import cn.gallelia.android.media.BaseMediaActivity;
import cn.gallelia.android.R;
import cn.gallelia.android.media.ProgressListener;
import cn.gallelia.android.media.dub.model.bean.DubbingCommon;
import cn.gallelia.android.media.dub.model.bean.DubbingResManager;
import cn.gallelia.android.media.dub.model.bean.MediaState;
import cn.gallelia.android.media.dub.model.bean.Sentence;
import cn.gallelia.android.media.dub.mux.DubbingMuxActivity;
import cn.gallelia.android.media.dubbing.DubbingTracker;
import cn.gallelia.media.record.ProcessorManager;
import cn.gallelia.media.record.Recorder;
import cn.gallelia.media.record.processor.Processor;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.view.common.InterceptViewGroup;
import cn.gallelia.view.common.ProgressView;
import cn.gallelia.view.pager.transformer.ScaleTransformer;
import cn.gallelia.view.progress.SimpleProgress;
import cn.gallelia.view.util.ViewVisibility;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.viewpagerindicator.IconPageIndicator;

import java.util.List;
import java.util.Map;

/**
 * Registered as a router destination. The activity is its own listener for clicks, recorder start,
 * stop, volume and processing, swipe gestures, pager changes and mux progress.
 */
@Route(path = "/media/dubbing/preview")
public final class DubbingActivity extends BaseMediaActivity
        implements View.OnClickListener, Recorder.OnVolumeListener, Recorder.OnStopListener,
        Recorder.OnStartListener, ProcessorManager.OnProcessListener, InterceptViewGroup.OnTouchActionListener,
        ViewPager.OnPageChangeListener, ProgressListener {
    private SimpleProgress loadingProgress;
    private TextView loadingText;
    private TextView finishButton;
    private InterceptViewGroup touchInterceptor;
    private ViewPager viewPager;
    private IconPageIndicator pageIndicator;
    private ProgressView muxProgressView;
    private DubbingGuide dubbingGuide;
    private Recorder recorder;

    /**
     * Second player beside the inherited videoPlayer. It plays the start and end tip sounds and
     * the recorded audio that is synced in state 1.
     */
    protected SimpleExoPlayer audioPlayer;

    /**
     * True from the start tip until recording ends, is cancelled or fails. onClick, onTouchAction
     * and the audio player listener check it to lock the UI and to start the recorder.
     */
    private boolean isRecording;
    /**
     * One-shot flag set when the mux screen returns without result 101. The next preparePlayers
     * skips the synced audio once and then clears the flag.
     */
    private boolean skipSyncAudio;
    /**
     * Stays -1 until setSentences or onPageSelected gives it a page. Every deferred page update is
     * aimed at this index.
     */
    private int currentPageIndex = -1;

    /**
     * Holds two meanings in turn. onRecordStarted stores a wall-clock timestamp, and the first
     * state-2 playback update replaces it with the elapsed milliseconds. -1 means unset.
     */
    private long recordStartTime = -1L;
    /**
     * Makes sure the timestamp-to-elapsed conversion in onPlaybackUpdate happens only once per
     * recording.
     */
    private boolean recordOffsetMeasured;

    private DubbingPresenter presenter;

    /**
     * Creates the guide lazily, only once. On dismiss it re-sends the current page its own index,
     * the same payload onPageSelected sends, so the page refreshes. Nothing happens before
     * sentences are loaded, because the index is still -1.
     */
    private DubbingGuide getDubbingGuide() {
        if (dubbingGuide == null) {
            dubbingGuide = new DubbingGuide(this);
            dubbingGuide.setOnDubbingGuideClickListener(new DubbingGuide.OnDubbingGuideClickListener() {
                @Override
                public void onDismiss() {
                    PagerAdapter adapter = viewPager.getAdapter();
                    if (adapter instanceof DubbingPagerAdapter && currentPageIndex != -1) {
                        ((DubbingPagerAdapter) adapter).updateItem(currentPageIndex, currentPageIndex);
                    }
                }
            });
        }
        return dubbingGuide;
    }

    /**
     * Lazily creates the mux progress overlay. showMuxLoading, updateProgress and hideProgress all
     * share this one instance.
     */
    private ProgressView getProgressView() {
        if (muxProgressView == null) {
            muxProgressView = new ProgressView(this);
        }
        return muxProgressView;
    }

    /**
     * Any running playback or recording is stopped first, so only one mode is active. For state 2
     * an MP3 processor keyed "[MP3]" is attached to the recorder, writing to the sentence's draft
     * path and tagged with the sentence; onProcessStop later looks it up by that key. The video is
     * muted for every state except 0. Synced audio is used only in state 1, starting at the offset
     * measured during recording.
     */
    private void playSentence(@NonNull Sentence sentence, int state) {
        stopPlayback();
        if (mediaState == null) {
            return;
        }
        // The processor must be added before the recorder starts, and the recorder only starts
        // after the start tip ends.
        if (state == 2 && recorder != null) {
            String outputPath = DubbingResManager.get().getDraftPath(mediaState.getResId(), sentence.getNum());
            recorder.addProcessor("[MP3]", new Mp3Processor(outputPath, sentence));
        }
        boolean videoMute = state != 0;
        String syncUrl = state == 1 ? sentence.getRecordUrl() : "";
        mediaState.setState(state);
        mediaState.setAutoPlay(true);
        mediaState.setStartPosition(sentence.getStartPosition());
        mediaState.setEndPosition(sentence.getEndPosition());
        mediaState.setVideoMute(videoMute);
        mediaState.setSyncAudioUrl(syncUrl);
        mediaState.setSyncAudioOffset(sentence.getOffset());
        handler.obtainMessage(1003).sendToTarget();
    }

    /**
     * Starts the recorder only when it is neither recording nor still processing the previous
     * take, so a stray 2001 message during processing does nothing.
     */
    private void toggleRecording() {
        if (recorder == null) {
            return;
        }
        if (recorder.isRecording()) {
            recorder.stop();
        } else if (!recorder.isProcessing()) {
            recorder.start();
        }
    }

    /**
     * The overlay is shown and players stopped before the presenter mux, which reports back
     * through onProgressUpdate and openMuxActivity.
     */
    private void startMux(long dubId, @Nullable List<Sentence> sentenceList) {
        showMuxLoading();
        stopPlayback();
        presenter.mux(dubId, sentenceList);
    }

    /**
     * Reports only for a positive dubId. saveDraft picks one of two fixed labels. When
     * withRecordCount is false the count is sent as the literal "0", not read from the adapter.
     */
    private void reportExit(boolean saveDraft, boolean withRecordCount) {
        long dubId = presenter.getDubId();
        if (dubId > 0 && viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof DubbingPagerAdapter) {
                DubbingTracker.reportRecordExit(this, dubId, saveDraft ? "\u8349\u7a3f" : "\u653e\u5f03",
                        withRecordCount ? ((DubbingPagerAdapter) adapter).getRecordedCount() : "0");
            }
        }
    }

    /**
     * Returns early when the state is unchanged, so repeated calls do not replay a tip.
     * isRecording is set before the tip starts. As a result the audio listener acts only on the
     * end of the start tip: when the end tip finishes, isRecording is already false.
     */
    private void playRecordTips(boolean start) {
        if (isRecording == start) {
            return;
        }
        isRecording = start;
        if (audioPlayer != null) {
            String strUri;
            if (start) {
                strUri = "asset:///mp3/record_tips_start.mp3";
            } else {
                strUri = "asset:///mp3/record_tips_end.mp3";
            }
            MediaSource mediaSource = buildMediaSource(Uri.parse(strUri));
            audioPlayer.prepare(mediaSource);
            audioPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Showing disables the finish button. Hiding also reveals the gesture layer, indicator and
     * finish button, which stay hidden until the first load completes.
     */
    private void setLoadingVisible(boolean show) {
        ViewVisibility.setVisibility(show ? View.VISIBLE : View.GONE, loadingProgress, loadingText);
        if (show) {
            if (finishButton != null) {
                finishButton.setEnabled(false);
            }
        } else {
            ViewVisibility.setVisibility(View.VISIBLE, touchInterceptor, pageIndicator, finishButton);
        }
    }

    /**
     * Unlike stopPlayback, this stops the recorder normally, so the stop and processing callbacks
     * follow and yield the MP3 file.
     */
    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        if (recorder.isRecording()) {
            recorder.stop();
        }
    }

    /**
     * Stops everything at once: progress tracking, both players, and any active recording, which
     * is cancelled rather than stopped. The page is then told with target -1 that nothing is
     * playing. Pager scrolls, swipes, pause and each new playSentence call come through here.
     */
    private void stopPlayback() {
        getProgressTracker().stop();
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
        }
        if (audioPlayer != null) {
            audioPlayer.setPlayWhenReady(false);
        }
        if (recorder != null && recorder.isRecording()) {
            recorder.cancel();
        }
        isRecording = false;
        recordStartTime = -1L;
        notifyPage(currentPageIndex, -1, false);
    }

    /**
     * Defers the adapter update until the main message queue is idle, so it runs after pending
     * layout and messages. The handler removes itself, and returning false also drops it, so it
     * fires once. The payload is a Pair of a view id and whether that control counts as active.
     */
    private void notifyPage(int pageIndex, int target, boolean canPlay) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                Looper.myQueue().removeIdleHandler(this);
                if (viewPager != null) {
                    PagerAdapter adapter = viewPager.getAdapter();
                    if (adapter instanceof DubbingPagerAdapter) {
                        ((DubbingPagerAdapter) adapter).updateItem(pageIndex, new Pair<>(target, canPlay));
                    }
                }
                return false;
            }
        });
    }

    /**
     * Same deferred, one-shot update as notifyPage, but the Pair carries arbitrary data such as a
     * score or an MP3 path.
     */
    private void notifyPageWithData(int pageIndex, int target, Object data) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                Looper.myQueue().removeIdleHandler(this);
                if (viewPager != null) {
                    PagerAdapter adapter = viewPager.getAdapter();
                    if (adapter instanceof DubbingPagerAdapter) {
                        ((DubbingPagerAdapter) adapter).updateItem(pageIndex, new Pair<>(target, data));
                    }
                }
                return false;
            }
        });
    }

    void hideProgress() {
        getProgressView().dismiss();
    }

    @Override
    public void onVolumeChanged(double volume) {
        Logger.debug("[Dub]", "Volume: " + volume);
    }

    /**
     * Runs when the recorder has actually started. Only now does the video start, because
     * preparePlayers skips autoplay in state 2. The timestamp taken here is later turned into the
     * delay before the first playback update.
     */
    @Override
    public void onRecordStarted() {
        if (videoPlayer != null) {
            recordStartTime = System.currentTimeMillis();
            recordOffsetMeasured = false;
            videoPlayer.setPlayWhenReady(true);
        }
    }

    public void exit() {
        finish();
    }

    /**
     * A Long tag comes from the back-press dialog and holds the resource id. Declining it reports
     * a discard with the record count and deletes the draft.
     */
    @Override
    protected void onDialogNegative(@Nullable Object data) {
        super.onDialogNegative(data);
        if (data instanceof Long) {
            reportExit(false, true);
            presenter.deleteDraft((Long) data);
        }
    }

    public void onDownloadFailed() {
        ToastUtil.showShortToast(this, R.string.dub_tip_download_failure_raw);
        finish();
    }

    /**
     * A Long tag means the user chose to keep the draft, so the activity reports and finishes. Any
     * other positive answer starts the mux with the adapter's current sentences, as long as a
     * MediaState exists.
     */
    @Override
    protected void onDialogPositive(@Nullable Object data) {
        super.onDialogPositive(data);
        if (data instanceof Long) {
            reportExit(true, true);
            finish();
        } else if (mediaState != null) {
            if (viewPager == null) {
                return;
            }
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof DubbingPagerAdapter) {
                List<Sentence> sentenceList = ((DubbingPagerAdapter) adapter).getData();
                startMux(mediaState.getResId(), sentenceList);
            }
        }
    }

    /**
     * Request code 100 is matched in onActivityResult.
     */
    public void openMuxActivity(long dubId) {
        Intent intent = new Intent(this, DubbingMuxActivity.class);
        intent.putExtra("dub_id", dubId);
        startActivityForResult(intent, 100);
    }

    /**
     * Progress is compared to exactly 1.0f. Only that value snaps the bar to full and posts
     * message 1002; any other value animates the bar.
     */
    public void setMuxProgress(float progress) {
        if (loadingProgress == null) {
            return;
        }
        if (progress == 1.0f) {
            loadingProgress.setTargetProgress(1.0f);
            handler.obtainMessage(1002).sendToTarget();
        } else {
            loadingProgress.updateProgress(progress);
        }
    }

    /**
     * Posted to the UI thread, so it may be called from a background callback such as
     * onProcessStop.
     */
    public void setFinishEnabled(boolean enable) {
        if (finishButton != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishButton.setEnabled(enable);
                }
            });
        }
    }

    /**
     * An empty list is ignored, so the pager keeps its earlier data and the index stays where it
     * was. Otherwise the first page becomes current.
     */
    public void setSentences(@NonNull List<Sentence> sentenceList) {
        if (sentenceList.isEmpty()) {
            return;
        }
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof DubbingPagerAdapter) {
            ((DubbingPagerAdapter) adapter).setData(sentenceList);
            if (pageIndicator != null) {
                pageIndicator.notifyDataSetChanged();
            }
            currentPageIndex = 0;
        }
    }

    /**
     * Builds the first MediaState from the first sentence's clip bounds. Later playSentence calls
     * change this same object rather than replacing it.
     */
    public void prepareMediaState(long resId, @NonNull String videoUrl, @NonNull Sentence sentence) {
        mediaState = new MediaState.Builder().videoUrl(videoUrl)
                .startPosition(sentence.getStartPosition())
                .endPosition(sentence.getEndPosition())
                .resId(resId)
                .build();
    }

    void showMuxLoading() {
        getProgressView().show(getString(R.string.dub_loading_mux),
                getResources().getDrawable(R.drawable.dub_progress_mux), false);
    }

    void updateProgress(float progress) {
        getProgressView().setProgress(progress);
    }

    /**
     * The raw score is converted before it is sent to the page under the score view id.
     */
    public void showScore(int index, int score) {
        notifyPageWithData(index, R.id.score, DubbingCommon.convertScore(score));
    }

    /**
     * Clears the stored synced-audio position, so preparePlayers falls back to the sentence offset
     * when seeking the audio.
     */
    @Override
    protected void replay() {
        if (mediaState == null) {
            return;
        }
        mediaState.setSyncAudioPosition(C.TIME_UNSET);
        super.replay();
    }

    /**
     * 2001 comes from the end of the start tip and toggles the recorder. 2002 comes from
     * stopPlayer in state 2. Both run on the handler thread, keeping recorder calls off player
     * callbacks.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                toggleRecording();
                return true;
            case 2002:
                stopRecording();
                return true;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Without a dub_id extra the value defaults to -1 and nothing loads. With no MediaState yet,
     * the presenter loads the dubbing behind the loading bar; otherwise the existing state is
     * replayed by posting 1003.
     */
    @Override
    protected void loadData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        long dubId = intent.getLongExtra("dub_id", -1L);
        if (dubId >= 0) {
            if (mediaState == null) {
                // get media state and start load
                presenter.loadDubbing(dubId);
                setLoadingVisible(true);
                if (loadingProgress != null) {
                    loadingProgress.setTargetProgress(0f);
                }
            } else {
                handler.obtainMessage(1003).sendToTarget();
            }
        }
    }

    /**
     * In ENDED the keep-screen-on flag is left as it was. In the other three states it follows
     * playWhenReady.
     */
    @Override
    protected void onPlaybackStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY
                || playbackState == Player.STATE_IDLE) {
            playerView.setKeepScreenOn(playWhenReady);
        }
    }

    /**
     * The audio player is created before the inherited player setup and reused across calls while
     * it exists.
     */
    @Override
    protected void initializePlayer() {
        if (audioPlayer == null) {
            audioPlayer = new SimpleExoPlayer.Builder(this).build();
            audioPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (isRecording) {
                        // While recording, the end of the start tip posts 2001 so the recorder
                        // starts right after the cue finishes.
                        if (playWhenReady && playbackState == Player.STATE_ENDED) {
                            handler.obtainMessage(2001).sendToTarget();
                        }
                    }
                }
            });
        }
        super.initializePlayer();
    }

    /**
     * Reads the MediaState that playSentence filled in. For both players a stored position wins
     * over the clip start or offset. prepare is told to reset its position only when no seek was
     * made, so the seek is kept.
     */
    @Override
    protected void preparePlayers(boolean hideLoading) {
        if (mediaState == null) {
            return;
        }
        if (hideLoading) {
            setLoadingVisible(false);
        }
        String syncAudioUrl = mediaState.getSyncAudioUrl();
        // The skip flag is read and cleared in the same call, so only one preparation loses its
        // synced audio.
        boolean playSyncAudio = !TextUtils.isEmpty(syncAudioUrl) && !skipSyncAudio;
        if (skipSyncAudio) {
            skipSyncAudio = false;
        }
        if (playSyncAudio) {
            MediaSource audioSource = buildMediaSource(Uri.parse(syncAudioUrl));
            if (audioPlayer != null) {
                long syncAudioPosition = mediaState.getSyncAudioPosition();
                boolean hasPosition = syncAudioPosition != C.TIME_UNSET;
                long syncAudioOffset = mediaState.getSyncAudioOffset();
                boolean hasOffset = syncAudioOffset != C.TIME_UNSET;
                // Example: the position is unset and the offset is 250, so the audio seeks to 250
                // and is prepared without a position reset.
                if (hasPosition) {
                    audioPlayer.seekTo(syncAudioPosition);
                } else if (hasOffset) {
                    audioPlayer.seekTo(syncAudioOffset);
                }
                audioPlayer.prepare(audioSource, !hasOffset && !hasPosition, false);
            }
        }
        MediaSource videoSource = buildMediaSource(Uri.parse(mediaState.getVideoUrl()));
        if (videoPlayer != null) {
            long videoPosition = mediaState.getVideoPosition();
            boolean hasPosition = videoPosition != C.TIME_UNSET;
            long startPosition = mediaState.getStartPosition();
            boolean hasStart = startPosition != C.TIME_UNSET;
            if (hasPosition) {
                videoPlayer.seekTo(videoPosition);
            } else if (hasStart) {
                videoPlayer.seekTo(startPosition);
            }
            videoPlayer.prepare(videoSource, !hasStart && !hasPosition, false);
            videoPlayer.setVolume(mediaState.isVideoMute() ? 0.0f : 1.0f);
            // Recording (state 2) never autoplays here. Its video starts from onRecordStarted.
            if (mediaState.isAutoPlay() && mediaState.getState() != 2) {
                // the guide starts playback itself once dismissed
                if (DubbingCommon.showDubbingGuide(this)) {
                    getDubbingGuide().show();
                } else {
                    videoPlayer.setPlayWhenReady(true);
                }
            }
            videoPlayer.setRepeatMode(mediaState.getRepeatMode());
        }
    }

    @Override
    protected void initControlView() {

    }

    @Override
    protected boolean isControlViewEnabled() {
        return false;
    }

    /**
     * On each update the current page is marked active for the control that matches the state. In
     * state 1 the synced audio is started along with the video. In state 2 the first update after
     * recording starts turns the timestamp into elapsed time: start at 10,000 ms and first update
     * at 10,250 leaves 250.
     */
    @Override
    protected void onPlaybackUpdate(long duration) {
        if (mediaState != null) {
            int state = mediaState.getState();

            int target = -1;

            switch (state) {
                case 0:
                    target = R.id.raw_play;
                    break;
                case 1:
                    if (audioPlayer != null) {
                        audioPlayer.setPlayWhenReady(true);
                    }

                    target = R.id.record_play;
                    break;
                case 2:
                    if (recordStartTime > 0 && !recordOffsetMeasured) {
                        recordStartTime = System.currentTimeMillis() - recordStartTime;
                        recordOffsetMeasured = true;
                    }

                    target = R.id.record;

                    break;
                default:
                    break;
            }

            if (target != -1) {
                notifyPage(currentPageIndex, target, true);
            }
        }

        super.onPlaybackUpdate(duration);
    }

    @Override
    protected void showControlView() {

    }

    /**
     * Arrives from the presenter's mux work and is moved to the UI thread before the overlay is
     * touched.
     */
    @Override
    public void onProgressUpdate(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgress(progress);
            }
        });
    }

    @Override
    public void onRecordError(Throwable t, Recorder.OnStopListener.Result result) {
        if (t != null) {
            Logger.error("[Dub]", "Error in recorder: \n" + Log.getStackTraceString(t), t);
            isRecording = false;
            recordStartTime = -1L;
        } else {
            playRecordTips(false);
        }
        notifyPage(currentPageIndex, R.id.record, false);
    }

    @Override
    public void onProcessStop(Throwable t, Map<String, Processor> results) {
        if (t != null) {
            Logger.error("[Dub]", "Error in processor: \n" + Log.getStackTraceString(t), t);
            isRecording = false;
            recordStartTime = -1L;
        } else {
            Processor result = results.get("[MP3]");
            if (result instanceof Mp3Processor) {
                String path = ((Mp3Processor) result).getOutputPath();
                notifyPageWithData(currentPageIndex, R.id.record_play, path);
                if (DubbingResManager.get().checkFile(path)) {
                    setFinishEnabled(true);

                    Object attached = ((Mp3Processor) result).getTag();
                    if (attached instanceof Sentence) {
                        Sentence sentence = (Sentence) attached;
                        Logger.debug("[Dub]", String.format("Offset: %s", recordStartTime));

                        if (recordStartTime > 0) {
                            sentence.setOffset(recordStartTime);
                        }
                        recordStartTime = -1L;

                        // start score
                        presenter.startScore(path, sentence);
                        // increase inner count
                        presenter.increaseCount(sentence.getParentId());
                    }
                }
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Result 101 from the mux screen is passed up and closes this screen too. Any other result
     * stays here but skips the synced audio on the next preparation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == 101) {
                setResult(101);
                finish();
            } else {
                skipSyncAudio = true;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The order matters: views, adapter and listeners are set up before the recorder and
     * presenter, and initPlayback runs last once all of them exist.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar.setSimpleBar(true);
        ViewVisibility.setVisibility(View.VISIBLE, contentContainer);

        ConstraintLayout rootView = findViewById(R.id.content);
        View dubbingView = getLayoutInflater().inflate(R.layout.dub_view_dubbing, rootView);

        loadingProgress = findViewById(R.id.loading);
        loadingText = findViewById(R.id.loading_text);
        finishButton = findViewById(R.id.finish);
        finishButton.setOnClickListener(this);

        touchInterceptor = dubbingView.findViewById(R.id.container);
        touchInterceptor.setTouchActionListener(this);

        viewPager = dubbingView.findViewById(R.id.pager);
        viewPager.setAdapter(new DubbingPagerAdapter(this));
        // Page margin is 25dp minus 6% of the screen width less 90dp, clamped at 0. Example at 3px
        // per dp on a 1080px screen: 1080-270=810, 810*0.06=48 after truncation, 75-48=27px.
        int screenWidth = ViewVisibility.getScreenWidth(this) - ViewVisibility.dp2px(this, 90.0f);
        int pagePadding = ViewVisibility.dp2px(this, 25.0f) - (int) (screenWidth * 0.06);
        int pageMargin = Math.max(0, pagePadding);
        viewPager.setPageMargin(pageMargin);
        viewPager.setPageTransformer(false, new ScaleTransformer(0.88f));
        viewPager.addOnPageChangeListener(this);

        pageIndicator = dubbingView.findViewById(R.id.indicator);
        pageIndicator.d(16);
        pageIndicator.setViewPager(viewPager);

        recorder = new Recorder();
        recorder.setOnStartListener(this);
        recorder.setOnStopListener(this);
        recorder.setOnVolumeListener(this);
        recorder.setOnProcessListener(this);

        presenter = new DubbingPresenter(this);

        initPlayback();
    }

    /**
     * View references are dropped before super.onDestroy, so later idle handlers or callbacks see
     * null and skip their work.
     */
    @Override
    protected void onDestroy() {
        loadingProgress = null;
        loadingText = null;
        finishButton = null;
        touchInterceptor = null;
        viewPager = null;
        pageIndicator = null;
        muxProgressView = null;
        dubbingGuide = null;
        super.onDestroy();
    }

    /**
     * An enabled finish button means a recording exists, so the user is asked, with the resource
     * id as dialog tag, whether to keep the draft. Otherwise the exit is reported without a record
     * count.
     */
    @Override
    public void onBackPressed() {
        if (finishButton != null && mediaState != null && finishButton.isEnabled()) {
            showTipDialogWithTag(R.string.dub_tip_dubbing_back, mediaState.getResId());
        } else {
            reportExit(false, false);
            super.onBackPressed();
        }
    }

    /**
     * Leaving the screen stops playback, cancels any active recording, stops the helper, hides the
     * mux overlay and pauses the presenter.
     */
    @Override
    public void onPause() {
        stopPlayback();
        DubbingHelper.getInstance(this).stop();
        hideProgress();
        presenter.pause();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // While recording, every click except back is ignored.
        if (isRecording && v.getId() != R.id.back) {
            return;
        }

        int id = v.getId();

        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.finish) {
            if (mediaState != null && viewPager != null) {
                PagerAdapter adapter = viewPager.getAdapter();
                if (adapter instanceof DubbingPagerAdapter) {
                    List<Sentence> sentenceList = ((DubbingPagerAdapter) adapter).getData();
                    boolean check = true;
                    // One sentence without a recorded URL is enough to show the tip instead of
                    // muxing. Confirming that tip still muxes, through onDialogPositive.
                    for (Sentence sentence : sentenceList) {
                        if (TextUtils.isEmpty(sentence.getRecordUrl())) {
                            check = false;
                            break;
                        }
                    }

                    if (check) {
                        startMux(mediaState.getResId(), sentenceList);
                    } else {
                        showTipDialog(R.string.dub_tip_mux);
                    }
                }
            }
        } else if (id == R.id.raw_play) {
            // Each page control carries its Sentence as the view tag. Clicks without one are
            // ignored.
            Object object = v.getTag();
            if (object instanceof Sentence) {
                playSentence((Sentence) object, 0);
            }
        } else if (id == R.id.record) {
            Object object = v.getTag();
            if (object instanceof Sentence) {
                playSentence((Sentence) object, 2);
                // Must follow playSentence, which resets isRecording through stopPlayback.
                // Otherwise the tip would be skipped as unchanged.
                playRecordTips(true);
            }
        } else if (id == R.id.record_play) {
            Object object = v.getTag();
            if (object instanceof Sentence) {
                playSentence((Sentence) object, 1);
            }
        } else if (id == R.id.guide) {
            // 停止播放、展示引导页
            stopPlayback();
            getDubbingGuide().show();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onTouchAction(InterceptViewGroup.TouchAction action) {
        if (isRecording) {
            return;
        }
        switch (action) {
            case LEFT:
            case RIGHT:
                if (viewPager == null) {
                    break;
                }
                PagerAdapter adapter = viewPager.getAdapter();
                if (adapter instanceof DubbingPagerAdapter) {
                    int size = ((DubbingPagerAdapter) adapter).getDataCount();
                    if (currentPageIndex == 0 && action == InterceptViewGroup.TouchAction.RIGHT) {
                        break;
                    }
                    if (currentPageIndex == size - 1 && action == InterceptViewGroup.TouchAction.LEFT) {
                        break;
                    }
                    stopPlayback();
                    boolean increase = action == InterceptViewGroup.TouchAction.LEFT;
                    viewPager.setCurrentItem(increase ? currentPageIndex + 1 : currentPageIndex - 1, true);
                }
                break;
            case TOP:
            case BOTTOM:
                if (viewPager != null) {
                    notifyPage(currentPageIndex, R.id.container, action == InterceptViewGroup.TouchAction.TOP);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void releasePlayer() {
        super.releasePlayer();
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Runs only when a MediaState exists. For states 0 and 1 the matching control is marked
     * inactive. For state 2 the recorder is stopped through message 2002, so the normal stop and
     * processing path produces the file.
     */
    @Override
    protected void stopPlayer() {
        if (mediaState == null) {
            return;
        }

        if (audioPlayer != null) {
            audioPlayer.setPlayWhenReady(false);
        }
        super.stopPlayer();

        int state = mediaState.getState();

        if (state == 0) {
            notifyPage(currentPageIndex, R.id.raw_play, false);
        } else if (state == 1) {
            notifyPage(currentPageIndex, R.id.record_play, false);
        } else if (state == 2) {
            handler.obtainMessage(2002).sendToTarget();
        }
    }

    /**
     * Autoplay is turned off so a later preparation does not restart on its own. The stored
     * synced-audio position is cleared only when an audio player exists.
     */
    @Override
    protected void resetToStart() {
        if (mediaState == null) {
            return;
        }
        if (audioPlayer != null) {
            mediaState.setSyncAudioPosition(C.TIME_UNSET);
        }
        if (videoPlayer != null) {
            mediaState.setAutoPlay(false);
            videoPlayer.seekTo(mediaState.getStartPosition());
        }
    }

    /**
     * Only a real change of page refreshes the page and updates the index, so selecting the same
     * page again does nothing.
     */
    @Override
    public void onPageSelected(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof DubbingPagerAdapter && currentPageIndex != position) {
            ((DubbingPagerAdapter) adapter).updateItem(position, position);
            currentPageIndex = position;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Any drag or settle stops playback, so audio and recording never carry over between pages.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            stopPlayback();
        }
    }
}
