/*
 * Hosts a pager of lesson word pages built from the launch extras, and is the audio and feedback
 * host those pages call into. Pages use playAudio, stopAudio and playSoundEffect to drive one
 * ExoPlayer and one sound-effect player owned here. The view model reports recording progress
 * through the RecordingCallback methods; onStartRecord starts the circular countdown, and its end
 * (animEnd) or a tap on the progress view calls endRecording. showReadWordResultDialog shows a
 * score dialog and score sound, and the dialog's callbacks either replay the current page's audio
 * or move the pager on. Player setup and saving follow an SDK split: onStart/onStop above API 23,
 * onResume/onPause at or below it.
 */
package cn.gallelia.android.lesson.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.LessonPagerBinding;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.lesson.view.adapter.MusicLessonWordAdapter;
import cn.gallelia.android.lesson.viewmodel.MusicLessonWordVM;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.android.view.CircleProgressView;
import cn.gallelia.android.view.dialog.ReadWordResultDialog;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.model.NodeKnowledgeList;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.gallelia.framework.utils.audio.SoundEffectPlayer;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.player.util.PlayerMediaHelper;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.ViewUtils;

import com.alibaba.fastjson.JSON;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import app.net.ApiConfig;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also listens for clicks, recording events from the view model, and the end of the progress
 * view's countdown animation.
 */
public class MusicLessonWordActivity extends BwBaseToolBarActivity<LessonPagerBinding> implements View.OnClickListener, MusicLessonWordVM.RecordingCallback, CircleProgressView.AnimListener {
    public static final String PARAM_COURSE3_WORDS = "PARAM_COURSE3_WORDS";
    public static final String PARAM_COURSEID = "PARAM_COURSEID";
    public static final String PARAM_LESSONID = "PARAM_LESSONID";
    public static final String PARAM_SELECTED = "PARAM_SELECTED";
    public static final String PARAM_V3 = "PARAM_V3";
    private AudioManager mAudioManager;
    /**
     * Play-when-ready flag restored by initializePlayer; it starts true, so the first prepared
     * source plays at once.
     */
    private boolean mPlayState = true;
    /**
     * Position saved by savePlayerState and sought to when the player is set up again.
     */
    private long mResumePosition = 0;
    private SimpleExoPlayer mPlayer;
    /**
     * Last URI given to playAudio; initializePlayer prepares it again so a rebuilt player resumes
     * the same audio.
     */
    private Uri mCurrentUri;
    /**
     * Fallback extras key, read only when PARAM_COURSE3_WORDS does not parse into a list.
     */
    public static final String PARAM_ELEMENTS = "PARAM_BRIEFEMENTS";
    private long mCourseId;
    private long mLessonId;
    /**
     * Holds either parsed NodeKnowledge objects or the serialized list from PARAM_ELEMENTS, and is
     * handed as is to the pager adapter.
     */
    private List<Object> mElements;
    private boolean mIsV3;
    private MusicLessonWordVM mMusicLessonWordVM;
    private ReadWordResultDialog mReadWordResultDialog;
    /**
     * Created lazily by the first call that plays a sound effect or a score sound.
     */
    private SoundEffectPlayer mSoundPoolHelper;

    /**
     * Builds the source from two factories, a cache-backed OkHttp one and a default one, after
     * appending the course and lesson ids to the URI as query parameters.
     */
    private MediaSource buildMediaSource(Uri uri) {
        final String userAgent = PlayerUtils.getUserAgent(this);
        AudioDataSourceFactory cacheDataSourceFactory = new AudioDataSourceFactory(new OkHttpDataSourceFactory(
                HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()), userAgent));
        DefaultDataSourceFactory toLoadDataSoureFactory = new DefaultDataSourceFactory(this, userAgent);
        Uri mediaUri = PlayerMediaHelper.appendQueryParams(uri, String.valueOf(mCourseId), String.valueOf(mLessonId), "");
        return PlayerUtils.buildMediaSource(mediaUri, toLoadDataSoureFactory, cacheDataSourceFactory, new Handler());
    }

    /**
     * Reuses any existing player, prepares it again only if audio was already chosen, then
     * restores the play flag and position kept by savePlayerState.
     */
    private void initializePlayer() {
        if(mPlayer == null) {
            mPlayer = newPlayer();
        }
        if(mCurrentUri != null) {
            mPlayer.prepare(buildMediaSource(mCurrentUri));
        }
        //音频焦点
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        mPlayer.setPlayWhenReady(mPlayState);
        // Applied after prepare so the restored position belongs to the source just loaded.
        mPlayer.seekTo(mResumePosition);
        mPlayer.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_OFF);
    }

    private SimpleExoPlayer newPlayer() {
        return new SimpleExoPlayer.Builder(this).build();
    }

    /**
     * Records where playback stood and pauses it, so the next initializePlayer can continue from
     * the same point.
     */
    private void savePlayerState() {
        if(mPlayer == null) return;
        mPlayState = mPlayer.getPlayWhenReady();
        // A negative current position is clamped to 0 so the later seekTo gets a valid value.
        mResumePosition = Math.max(0, mPlayer.getCurrentPosition());
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_word_read;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    /**
     * Detaches the view model first, so no recording callback reaches this activity while its
     * views and players are being released.
     */
    @Override
    protected void DestroyViewAndThing() {
        getLifecycle().removeObserver(mMusicLessonWordVM);
        mMusicLessonWordVM.removeCallback(this);
        super.DestroyViewAndThing();
        // Dismissing may fail once the activity is going away, so errors are only printed and the
        // reference is dropped either way.
        try {
            if (mReadWordResultDialog != null && mReadWordResultDialog.isVisible()) {
                mReadWordResultDialog.dismiss();
            }
            mReadWordResultDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mSoundPoolHelper != null) {
            mSoundPoolHelper.releasePool();
        }

        // Exit event carries the same course, lesson and screen fields as the enter event in
        // setUpView.
        Map<String, String> params = new HashMap<>();
        params.put("course_id", String.valueOf(mCourseId));
        params.put("lesson_id", String.valueOf(mLessonId));
        params.put("screen_name", "重点单词");
        StatisticManager.getInstance().trackEvent("screen_lesson_music_exit", params);
    }

    /**
     * Prefers the JSON word list; when parsing yields null, the serialized element list is used
     * instead.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        String words = extras.getString(PARAM_COURSE3_WORDS);
        List<NodeKnowledgeList.NodeKnowledge> list = JSON.parseArray(words, NodeKnowledgeList.NodeKnowledge.class);
        if (list != null) {
            mElements = new ArrayList<>();
            mElements.addAll(list);
        } else {
            mElements = (List<Object>) extras.getSerializable(PARAM_ELEMENTS);
        }
        mCourseId = extras.getLong(PARAM_COURSEID);
        mLessonId = extras.getLong(PARAM_LESSONID);
        mIsV3 = extras.getBoolean(PARAM_V3);
    }

    /**
     * The view model gets the ids, a callback and a lifecycle observer here; DestroyViewAndThing
     * removes the callback and observer again.
     */
    @Override
    protected void setUpView(int layoutId) {
        super.setUpView(layoutId);
        ButterKnife.bind(this);
        bindingView.viewPager.setAdapter(new MusicLessonWordAdapter(getSupportFragmentManager(), this, mElements));
        bindingView.pageIndicator.setViewPager(bindingView.viewPager);
        mMusicLessonWordVM = ViewModelProviders.of(this).get(MusicLessonWordVM.class);
        mMusicLessonWordVM.setLessonId(mCourseId);
        mMusicLessonWordVM.setUnitId(mLessonId);
        mMusicLessonWordVM.addCallback(this);
        getLifecycle().addObserver(mMusicLessonWordVM);

        if (getIntent().getExtras() != null) {
            // Opens the page given by PARAM_SELECTED, or page 0 when the key is absent, since
            // getInt returns 0 then.
            bindingView.viewPager.setCurrentItem(getIntent().getExtras().getInt(PARAM_SELECTED));
        }
        Map<String, String> params = new HashMap<>();
        params.put("course_id", String.valueOf(mCourseId));
        params.put("lesson_id", String.valueOf(mLessonId));
        params.put("screen_name", "重点单词");
        StatisticManager.getInstance().trackEvent("screen_lesson_music_enter", params);
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * While the recording overlay is visible, back cancels the recording and countdown and hides
     * the overlay instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (bindingView.containerLayout.getVisibility() == View.VISIBLE) {
            mMusicLessonWordVM.cancelRecording();
            bindingView.progressView.cancelCountdown();
            ViewUtils.goneView(bindingView.containerLayout);
            return;
        }
        super.onBackPressed();
    }

    @Override
    @OnClick({R.id.rl_recorder, R.id.cpv_readword})
    public void onClick(View v) {
        // Only the read-word view acts; clicks on the recorder area reach this method but change
        // nothing.
        if (v.getId() == R.id.cpv_readword) {
            mMusicLessonWordVM.endRecording(this);
        }
    }

    /**
     * Chooses the countdown length from the pending item: a model's voice item duration or a
     * knowledge item's audio duration, each passed through clampTimeout; any other item type gets
     * 13000. A known item type whose duration source is null starts no countdown at all.
     */
    @Override
    public void onStartRecord() {
        bindingView.progressView.setListener(this);
        Serializable serializable = mMusicLessonWordVM.getPendingItem();
        if (serializable instanceof MusicLesson.ExpressionsModel.Model) {
            if (((MusicLesson.ExpressionsModel.Model) serializable).getParsed() != null
                    && ((MusicLesson.ExpressionsModel.Model) serializable).getParsed().getMaterialConfig() != null
                    && ((MusicLesson.ExpressionsModel.Model) serializable).getParsed().getMaterialConfig().getVoiceIdItem() != null) {
                bindingView.progressView.startCountdown(LessonUtils.clampTimeout(((MusicLesson.ExpressionsModel.Model) serializable).getParsed().getMaterialConfig().getVoiceIdItem().getDuration()));
            }
        } else if (serializable instanceof NodeKnowledgeList.NodeKnowledge) {
            if (((NodeKnowledgeList.NodeKnowledge) serializable).getAudio() != null) {
                bindingView.progressView.startCountdown(LessonUtils.clampTimeout(((NodeKnowledgeList.NodeKnowledge) serializable).getAudio().getDuration()));
            }
        } else {
            bindingView.progressView.startCountdown(13000);
        }
        setWaveAnimState(true);
    }

    @Override
    public void animStart() {

    }

    /**
     * Countdown ran out, so the recording ends exactly as if the progress view had been tapped.
     */
    @Override
    public void animEnd() {
        mMusicLessonWordVM.endRecording(this);
    }

    @Override
    public void animCancel() {

    }

    @Override
    public void onError(Exception e) {

    }

    /**
     * Recording finished, so the countdown stops and the overlay is hidden.
     */
    @Override
    public void onFinish(File file) {
        bindingView.progressView.cancelCountdown();
        ViewUtils.goneView(bindingView.containerLayout);
    }

    /**
     * Any recording overlay and result dialog are dropped when the activity pauses; the player
     * state is saved here only at API 23 or lower, matching onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        bindingView.progressView.cancelCountdown();
        ViewUtils.goneView(bindingView.containerLayout);
        dismissReadWordResultDialog();
        if (Util.SDK_INT <= 23) {
            savePlayerState();
        }
        if (mSoundPoolHelper != null) {
            mSoundPoolHelper.autoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On newer SDKs onStart has already built the player, so here it is set up only if it is
        // missing.
        if ((Util.SDK_INT <= 23 || mPlayer == null)) {
            initializePlayer();
        }
        if (mSoundPoolHelper != null) {
            mSoundPoolHelper.autoResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            savePlayerState();
        }
    }

    /**
     * The arrow animations run only while the window has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            setWaveAnimState(true);
        } else {
            setWaveAnimState(false);
        }
    }

    /**
     * Only drawables that are AnimationDrawable instances are started or stopped; others are left
     * as they are.
     */
    private void setWaveAnimState(boolean state) {
        Drawable prev = bindingView.previousButton.getDrawable();
        Drawable next = bindingView.nextButton.getDrawable();
        if (prev instanceof AnimationDrawable) {
            if (state) {
                ((AnimationDrawable) prev).start();
            } else {
                ((AnimationDrawable) prev).stop();
            }
        }
        if (next instanceof AnimationDrawable) {
            if (state) {
                ((AnimationDrawable) next).start();
            } else {
                ((AnimationDrawable) next).stop();
            }
        }
    }

    /**
     * Builds the player on demand, joins the url onto the HLS base, and prepares from the start
     * with position and state reset. The listener is added on every call.
     */
    public void playAudio(String url, Player.EventListener listener) {
        if (mPlayer == null) {
            initializePlayer();
        }
        mCurrentUri = Uri.parse(ApiConfig.HLS_URL + url);
        mPlayer.seekTo(0, 0);
        mPlayer.addListener(listener);
        mPlayer.prepare(buildMediaSource(mCurrentUri), true, true);
    }

    /**
     * May return null before the first initializePlayer or after the activity is destroyed.
     */
    public SimpleExoPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Stops playback but keeps the player for later playAudio calls.
     */
    public void stopAudio() {
        if (mPlayer == null) return;
        mPlayer.stop();
    }

    public void playSoundEffect(String path) {
        if (mSoundPoolHelper == null) {
            mSoundPoolHelper = new SoundEffectPlayer();
        }
        mSoundPoolHelper.play(this, path);
    }

    /**
     * The dialog is created once; later calls only replace its arguments, so the listener set on
     * first creation stays in use.
     */
    public void showReadWordResultDialog(final int result) {
        Bundle args = new Bundle();
        args.putInt("read_result", result);
        args.putInt("lesson_type", 1);
        args.putLong("duration", 2000);
        if (mReadWordResultDialog == null) {
            mReadWordResultDialog = ReadWordResultDialog.newInstance(args);
            mReadWordResultDialog.setCancelable(true);
            // Timeout and the primary button replay the word; countdown end and the secondary
            // button move to the next word.
            mReadWordResultDialog.setListener(new ReadWordResultDialog.ResultListener() {
                @Override
                public void onTimeout(@Nullable String type) {
                    dismissReadWordResultDialog();
                    replayWordAudio();
                }
                @Override
                public void onCountdownFinish(@Nullable String type) {
                    dismissReadWordResultDialog();
                    goToNextWord();
                }
                @Override
                public void onPrimaryClick(String type) {
                    dismissReadWordResultDialog();
                    replayWordAudio();
                }
                @Override
                public void onSecondaryClick(String type) {
                    dismissReadWordResultDialog();
                    goToNextWord();
                }

                // Asks the adapter for the fragment at the current index; only a
                // MusicLessonWordFragment has its audio played again.
                private void replayWordAudio() {
                    //play audio
                    int currentItem = bindingView.viewPager.getCurrentItem();
                    if (bindingView.viewPager.getAdapter() instanceof MusicLessonWordAdapter) {
                        MusicLessonWordAdapter adapter = (MusicLessonWordAdapter) bindingView.viewPager.getAdapter();
                        Fragment fragment = adapter.getCurrentFragment(currentItem);
                        if (fragment instanceof MusicLessonWordFragment) {
                            MusicLessonWordFragment wordFragment = (MusicLessonWordFragment) fragment;
                            wordFragment.playAudio();
                        }
                    }
                }

                // Wraps around at the end, e.g. with 5 pages and current item 4, (4 + 1) % 5 gives
                // 0. With no adapter, count stays 1 and the target is 0.
                private void goToNextWord() {
                    int currentItem = bindingView.viewPager.getCurrentItem();
                    int count = 1;
                    if (bindingView.viewPager.getAdapter() != null) {
                        count = bindingView.viewPager.getAdapter().getCount();
                    }
                    bindingView.viewPager.setCurrentItem((currentItem + 1) % count, true);
                }
            });
        } else {
            mReadWordResultDialog.setArguments(args);
        }
        mReadWordResultDialog.show(getSupportFragmentManager(), MusicLessonWordActivity.class.getSimpleName());
        // The sound is played on every call, whether the dialog is new or reused.
        showReadWordResultSound(result);
    }

    /**
     * Scores of 40 and above get the perfect sound; e.g. 40 plays perfect and 39 plays the
     * try-again sound.
     */
    private void showReadWordResultSound(int result) {
        if (mSoundPoolHelper == null) {
            mSoundPoolHelper = new SoundEffectPlayer();
        }
        if (result >= 40) {
            mSoundPoolHelper.play(this, "mp3/lesson_read_score_perfect.mp3");
        } else {
            mSoundPoolHelper.play(this, "mp3/lesson_read_score_agin.mp3");
        }
    }

    /**
     * Dismissing while allowing state loss lets this run from onPause after the instance state may
     * already be saved.
     */
    public void dismissReadWordResultDialog() {
        if (mReadWordResultDialog != null) {
            mReadWordResultDialog.dismissAllowingStateLoss();
        }
    }
}
