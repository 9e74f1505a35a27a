/*
 * Embeds a video player in a note fragment. setUpView builds an AudioView, gives it an
 * OkHttp-backed data source and attaches it to the binding's video view. The fragment lifecycle
 * callbacks then forward start, resume, pause, stop and destroy to that view. The fragment is also
 * the player's PlayStateListener: it records a PLAY_STATE and hides the progress bar once playback
 * starts or fails. Subclasses supply the ResourceModel and may override the play plan.
 */
package cn.gallelia.android.note.view;

import android.util.Log;
import android.view.View;

import cn.gallelia.android.note.R;
import cn.gallelia.android.note.binding.NoteVideoBinding;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.player.audio.AudioView;
import cn.fendavo.player.audio.PlayPlan;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.utils.ViewUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import cn.dortatro.utils.log.Logger;
import cn.fendavo.player.SourceModel;
import cn.fendavo.player.listener.PlayStateListener;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class VideoPlayerFragment extends BaseNoteFragment<NoteVideoBinding> implements PlayStateListener {

    private PLAY_STATE playState;
    /**
     * Whether the player was playing at the last onPause; onResume uses it both for progress-bar
     * visibility and for deciding whether to continue playback.
     */
    private boolean recentPlaying = false;
    protected AudioView audioView;
    // true until the first resume, which always starts playback
    private AtomicBoolean firstPlayFlag = new AtomicBoolean(true);

    /**
     * Runs only from setUpView, so lifecycle callbacks that arrive while audioView is still null
     * skip the player through their null checks.
     */
    private void initAudioView() {
        audioView = new AudioView(getHostActivity(), HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()));
        audioView.onCreate(getResourceModel());

        audioView.setPlayPlan(getPlayPlan());
        audioView.setShouldAutoPlay(true);
        // The data source chain is a DefaultDataSourceFactory wrapping an AudioDataSourceFactory,
        // which wraps an OkHttp factory. That factory uses the same media client as the view, the
        // app's user agent and the shared transfer listener.
        audioView.addSources(new SourceModel(2, null, new DefaultDataSourceFactory(FrameworkApplication.Companion.getAppContext(), PlayerUtils.TRANSFER_LISTENER,
                new AudioDataSourceFactory(new OkHttpDataSourceFactory(HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()), PlayerUtils.getUserAgent(FrameworkApplication.Companion.getAppContext())), audioView))));
        audioView.setPlayStateListener(this);
        audioView.setExoPlayerView(bindingView.video);
        audioView.setKeyScheme("gallelia");
    }

    private boolean isFirstEnterToPlay() {
        // getAndSet returns true on the first call only and false on every later call, even if
        // resumes overlap.
        return firstPlayFlag.getAndSet(false);
    }

    private void setPlayState(PLAY_STATE playState) {
        this.playState = playState;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.note_video;
    }

    protected abstract ResourceModel getResourceModel();

    protected PlayPlan getPlayPlan() {
        return PlayPlan.QUEUE;
    }


    /**
     * Pauses and then seeks to the default position of window 0, since C.TIME_UNSET requests the
     * window's default position rather than a fixed offset.
     */
    protected void stopPlayAndReset() {
        if (audioView != null && audioView.getPlayer() != null) {
            SimpleExoPlayer player = audioView.getPlayer();
            player.setPlayWhenReady(false);
            player.seekTo(0, C.TIME_UNSET);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioView != null) {
            // Captured before audioView.onPause, so the flag reflects playback as the user left
            // it.
            setRecentPlaying(audioView.isPlaying());
            audioView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioView == null) {
            return;
        }
        audioView.onResume(bindingView.video);
        // Shows the spinner while a previously playing video reloads; startPlaying or errorPlayer
        // hide it again.
        bindingView.progressBar.setVisibility(recentPlaying ? View.VISIBLE : View.GONE);
        if (isFirstEnterToPlay()) {
            audioView.setPlayWhenReady(true);
        } else {
            audioView.setPlayWhenReady(recentPlaying);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (audioView != null) {
            audioView.onStart(bindingView.video);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (audioView != null) {
            audioView.onStop();
        }
    }

    @Override
    protected void DestroyViewAndThing() {
        if (audioView != null) {
            audioView.onDestroy();
            audioView.releasePlayer();
        }
    }

    @Override
    public void setUpView(View rootview) {
        initAudioView();
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void skippingToQueueItem(int id) {

    }

    @Override
    public void startPlaying(int index, ResourceModel resourceModel) {
        ViewUtils.goneView(bindingView.progressBar);
        setPlayState(PLAY_STATE.PLAYING);
    }

    @Override
    public void pausePlayer() {
        setPlayState(PLAY_STATE.PAUSE);
    }

    @Override
    public void endPlayer() {
        setPlayState(PLAY_STATE.STOP);
        // Under CYCLE nothing is reset; every other plan is paused and rewound so the next play
        // starts from the beginning.
        if (getPlayPlan() != PlayPlan.CYCLE) {
            stopPlayAndReset();
        }
    }

    @Override
    public void errorPlayer(ExoPlaybackException throwable) {
        // Source, renderer and unexpected errors get a category message; other types are logged
        // only through the stack trace below.
        switch (throwable.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Logger.error("VideoPlayerFragment", "onPlayerError资源出错");
                break;

            case ExoPlaybackException.TYPE_RENDERER:
                Logger.error("VideoPlayerFragment", "onPlayerError渲染出错");
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                Logger.error("VideoPlayerFragment", "onPlayerError播放器内部错误");
                break;
            default:
                break;
        }
        Logger.error("VideoPlayerFragment", Log.getStackTraceString(throwable));
        // Hides the spinner so a failed load does not leave it showing.
        ViewUtils.goneView(bindingView.progressBar);
    }

    @Override
    public void replay() {

    }

    protected enum PLAY_STATE {
        PLAYING,
        STOP,
        PAUSE
    }

    /**
     * Returns null until the first of startPlaying, pausePlayer or endPlayer has run.
     */
    protected PLAY_STATE getPlayState() {
        return playState;
    }

    /**
     * pausePlay and startPlay only toggle playWhenReady and keep the current position, unlike
     * stopPlayAndReset.
     */
    protected void pausePlay() {
        if (audioView != null) {
            audioView.setPlayWhenReady(false);
        }
    }

    protected void startPlay() {
        if (audioView != null) {
            audioView.setPlayWhenReady(true);
        }
    }

    private void setRecentPlaying(boolean recentPlaying) {
        this.recentPlaying = recentPlaying;
    }
}
