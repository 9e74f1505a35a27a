/*
 * Plays a music lesson as a swipeable pager of scenes taken from the host MusicLessonActivity,
 * each page showing a background image, a word-synced lyric, an optional Chinese line and a page
 * index. One ExoPlayer loops the current scene's audio, while SceneHandler drives a 100 ms lyric
 * progress loop and 0.1-step volume fades. The adapter applies partial updates chosen by payload
 * type: Long for progress, Integer for a selected word, Pair for the language and speed flags.
 * Swiping past the last scene pauses and shows the result dialog, and swiping before the first
 * asks the activity to launch the "tag_video" fragment. Above API 23 the player lives between
 * onStart and onStop, otherwise between onResume and onPause.
 */
package cn.gallelia.android.lesson.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.databinding.LyricBinding;
import cn.gallelia.android.databinding.LyricViewPagerBinding;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.common.view.guideview.BaseGuideItem;
import cn.gallelia.common.view.guideview.RectFGuideItem;
import cn.gallelia.common.view.guideview.ViewGuideItem;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.player.audio.AudioView;
import cn.gallelia.player.util.PlayerMediaHelper;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.view.DyLyricCardView;
import cn.gallelia.view.DyLyricContainerView;
import cn.gallelia.view.DyLyricView;
import cn.gallelia.view.LyricPagerAdapter;
import cn.gallelia.view.lyric.DyLyric;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import app.res.playback.PlaybackHelper;
import app.net.ApiConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicLessonScenesFragment extends BaseAppFragment<LyricViewPagerBinding> implements Player.EventListener
        , View.OnClickListener, DyLyricView.OnWordsClickListener, DyLyricCardView.OnCardActionListener, DyLyricContainerView.OnTouchActionListener {
    public static final int MSG_REFRESH_LYRIC = 1000;
    /**
     * Slow playback rate used whenever a scene's audio reports a speed factor of exactly 0.
     */
    private static final float DEFAULT_PLAY_SLOW_SPEED = 0.66f;
    /**
     * Delay in milliseconds between lyric progress updates while the player wants to play.
     */
    private static final int REFRESH_LYRIC_INTERVAL = 100;
    /**
     * The two fade messages are mutually cancelling: each fade start removes the other's pending
     * message so an up-fade and a down-fade never step the volume at the same time.
     */
    private static final int MSG_PLAYER_VOLUME_UP = 1001;
    private static final int MSG_PLAYER_VOLUME_DOWN = 1002;
    /**
     * Rate applied when the user picks slow speed. It comes from scene 0 at start, and later from
     * each scene reached by a swipe while resumed.
     */
    private float mPlaySpeedSlow = DEFAULT_PLAY_SLOW_SPEED;
    @Nullable
    private SimpleExoPlayer mPlayer;
    //last play state;
    private boolean mPlayState = true;
    /**
     * True between onResume and onPause. prepareScenesData re-prepares the live player on a swipe
     * only while this is set.
     */
    private boolean mIsResume;
    /**
     * Audio URI of the current scene, built as ApiConfig.hlsUrl plus the scene's short id. While
     * it is null, initializePlayer only creates the player and prepares nothing.
     */
    private Uri mResumeUri;

    /**
     * Player volume in the range 0..1 used by the fades. The value -1 means no fade has run yet,
     * so the first fade picks a start of 1 (fading down) or 0 (fading up).
     */
    private float mCurrentVolume = -1;
    /**
     * Whether the Chinese line is shown on pages; seeded from preferences in onCreate and flipped
     * by vertical swipes or the language button.
     */
    private boolean mChVisible = true;
    /**
     * True for normal speed, false for the slow rate. It is read when preparing audio and when
     * binding the speed label on pages.
     */
    private boolean mDefaultSpeed = true;
    private Handler mHandler;
    /**
     * Index of the scene shown in the pager. It is -1 until the first prepareScenesData call, and
     * it is clamped back into range when a swipe overshoots.
     */
    private int mCurrentScenesInPos = -1;
    private MusicLesson mMusicLesson;
    private List<MusicLesson.MusicScenes> mMusicScenes;
    /**
     * Card row whose word audio is being read, so a new read can stop the previous row first.
     */
    private DyLyricCardView.CardViewHolder mCurrentCardViewHolder;
    private DyLyricCardView mDyLyricCardView;

    /**
     * Posted and cancelled by refreshLyric itself to form a self-rescheduling update loop.
     */
    private Runnable mRefreshLyric = new Runnable() {
        @Override
        public void run() {
            refreshLyric();
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fg_music_lesson_scenes;
    }

    /**
     * Tears down view-bound state: pending lyric refreshes and volume fades are dropped, the card
     * view listener is detached, and the touch listener is cleared so gestures no longer reach
     * this fragment.
     */
    @Override
    protected void DestroyViewAndThing() {
        if (mHandler != null) {
            // Removing all callbacks and messages stops both the lyric loop and any in-progress
            // volume fade before the handler reference is cleared.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mDyLyricCardView != null) {
            mDyLyricCardView.setOnWordsCardClickListener(null);
            mDyLyricCardView = null;
        }
        bindingView.lyricContainer.setOnTouchActionListener(null);
        mRefreshLyric = null;
    }

    /**
     * Creates the word card view lazily on first use and registers this fragment as its listener.
     * Returns null when the fragment has no context, so every caller checks for null.
     */
    @Nullable
    public DyLyricCardView getDyLyricCardView() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        if (mDyLyricCardView == null) {
            mDyLyricCardView = new DyLyricCardView(context);
            mDyLyricCardView.setOnWordsCardClickListener(this);
        }
        return mDyLyricCardView;
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here, before any view or player exists, because setUpView and
        // player callbacks post to it.
        mChVisible = AppPreferences.isFollowupChinese();
        mHandler = new SceneHandler(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Without a MusicLessonActivity host holding a non-empty scene list, a toast is shown and
        // the base-class onViewCreated is skipped.
        if (!initScenesData()) {
            ToastUtil.showShortToast(getContext(), "音乐课数据异常");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUpView(View view) {
        bindingView.lyricContainer.setOnTouchActionListener(this);
        // prepareScenesData(true, true) selects scene 0 and records its audio URI without
        // preparing the player; initializePlayer prepares it later in onStart or onResume.
        bindingView.viewPager.setAdapter(new SceneAdapter(this, mMusicScenes));
        prepareScenesData(true, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Multi-window capable API levels above 23 keep the player from onStart to onStop; older
        // levels use onResume and onPause instead.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PlaybackHelper.setActive(getActivity(), true);
        // The mPlayer null check also recreates the player above API 23 if it was released while
        // the fragment stayed started.
        if (Util.SDK_INT <= 23 || mPlayer == null) {
            initializePlayer();
        }
        // The guide is shown only once the main queue goes idle, after pending layout has run, so
        // the lyric and cover views have positions. Returning false also unregisters the handler,
        // so it fires once per resume.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                Looper.myQueue().removeIdleHandler(this);
                showGuide();
                return false;
            }
        });
        mIsResume = true;
    }

    @Override
    public void onPause() {
        // Mirrors onResume: at or below API 23 the player is released here, and releasePlayer
        // saves its play state first.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
        mIsResume = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
        super.onStop();
    }


    /**
     * Builds the scene's media source, tagging the URI with the course and lesson ids from the
     * host activity. Both ids stay empty when the host is another activity.
     */
    private MediaSource buildMediaSource(Uri uri) {
        String userAgent = PlayerUtils.getUserAgent(getContext());
        String lessonId = "";
        String courseId = "";
        FragmentActivity activity = getFragmentActivity();
        if (activity instanceof MusicLessonActivity) {
            lessonId = ((MusicLessonActivity) activity).getLessonId();
            courseId = ((MusicLessonActivity) activity).getCourseId();
        }
        // A default data source factory and an OkHttp-backed one, wrapped by
        // AudioDataSourceFactory, are both passed to PlayerUtils. mHandler is passed along as the
        // media source's handler.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent);
        AudioDataSourceFactory audioDataSourceFactory = new AudioDataSourceFactory(
                new OkHttpDataSourceFactory(HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()), userAgent));
        return PlayerUtils.buildMediaSource(
                PlayerMediaHelper.appendQueryParams(uri, courseId, lessonId, ""),
                defaultDataSourceFactory,
                audioDataSourceFactory,
                mHandler);
    }

    /**
     * Returns true only when the host is MusicLessonActivity with a lesson whose scene list is
     * non-empty. It also seeds the slow speed from scene 0's audio.
     */
    private boolean initScenesData() {
        boolean success = false;
        FragmentActivity activity = getFragmentActivity();
        if (activity instanceof MusicLessonActivity) {
            mMusicLesson = ((MusicLessonActivity) activity).getMusicLesson();
            if (mMusicLesson != null) {
                List<MusicLesson.MusicScenes> musicScenesList = mMusicLesson.getScenes();
                if (!CollectionUtil.collectionIsEmpty(musicScenesList)) {
                    mMusicScenes = musicScenesList;
                    success = true;
                    MusicLesson.MusicScenes musicScenes = mMusicScenes.get(0);
                    if (musicScenes != null) {
                        MusicLesson.ScenesAudio scenesAudio = musicScenes.getAudio();
                        if (scenesAudio != null) {
                            float speedDraw = scenesAudio.getSpeedFactor();
                            // A factor of 0 means unset. For example, 0 gives 0.66 and 0.8 gives
                            // 0.8.
                            mPlaySpeedSlow = speedDraw == 0 ? DEFAULT_PLAY_SLOW_SPEED : speedDraw;
                        }
                    }
                }
            }
        }

        return success;
    }

    /**
     * Creates the player if needed, then prepares the current scene's audio from position 0.
     * Looping is on and playback resumes with the play state saved at the last release (initially
     * true).
     */
    private void initializePlayer() {
        if (mPlayer == null) {
            mPlayer = setUpPlayer();
        }
        // Nothing is prepared until prepareScenesData has set a scene URI; the player is still
        // created so callbacks have a target.
        if (mResumeUri != null) {
            mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA).build(), true);
            mPlayer.prepare(buildMediaSource(mResumeUri));
            // Restores whatever play state releasePlayer captured, so a paused scene stays paused
            // after returning from the background.
            mPlayer.setPlayWhenReady(mPlayState);
            mPlayer.seekTo(0L);
            // Repeat-one makes the scene audio loop, and refreshLyric keeps posting only while
            // playWhenReady is true.
            mPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);

            if (mDefaultSpeed) {
                mPlayer.setPlaybackParameters(AudioView.SPEED_DEFAULT);
            } else {
                PlaybackParameters playbackParameters = new PlaybackParameters(mPlaySpeedSlow, 1);
                mPlayer.setPlaybackParameters(playbackParameters);
            }
        }
    }

    /**
     * Pushes the current playback position in milliseconds to the visible page as a Long payload,
     * then reschedules itself every 100 ms while playback is wanted.
     */
    private void refreshLyric() {
        if (mHandler != null && bindingView != null && bindingView.viewPager != null) {
            // Cancelling first keeps at most one pending refresh, even when player state changes
            // trigger extra calls.
            mHandler.removeCallbacks(mRefreshLyric);
            SimpleExoPlayer player = mPlayer;
            // Once playWhenReady turns false the loop stops without reposting; the next
            // onPlayerStateChanged restarts it.
            if (player != null && player.getPlayWhenReady()) {
                long currentSec = player.getCurrentPosition();
                PagerAdapter pagerAdapter = bindingView.viewPager.getAdapter();
                if (pagerAdapter instanceof LyricPagerAdapter) {
                    ((LyricPagerAdapter) pagerAdapter).notifyItemChanged(mCurrentScenesInPos, currentSec);
                    mHandler.postDelayed(mRefreshLyric, REFRESH_LYRIC_INTERVAL);
                }
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Every play, pause or buffering change restarts the lyric loop through the handler, and
        // refreshLyric decides whether to keep it running.
        mHandler.obtainMessage(MSG_REFRESH_LYRIC).sendToTarget();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }


    /**
     * Sends the word index as an Integer payload so the current page selects that word; -1 is sent
     * to clear the selection.
     */
    @Override
    public void onCardChange(int wordsPosition) {
        PagerAdapter pagerAdapter = bindingView.viewPager.getAdapter();
        if (pagerAdapter instanceof LyricPagerAdapter) {
            ((LyricPagerAdapter) pagerAdapter).notifyItemChanged(mCurrentScenesInPos, wordsPosition);
        }
    }

    /**
     * Closing the word card shows the guide if it is still due, restarts the scene from 0 and
     * fades the volume up. The fade starts from the current volume, which is usually 0 after the
     * fade down.
     */
    @Override
    public void onCardDismiss() {
        SimpleExoPlayer player = mPlayer;
        if (player != null) {
            showGuide();
            player.seekTo(0L);
            player.setPlayWhenReady(true);
            // If no fade has ever run, the up-fade starts from silence: -1 becomes 0, so about ten
            // 100 ms steps reach full volume.
            mCurrentVolume = mCurrentVolume == -1 ? 0 : mCurrentVolume;
            mHandler.removeMessages(MSG_PLAYER_VOLUME_DOWN);
            mHandler.obtainMessage(MSG_PLAYER_VOLUME_UP).sendToTarget();
            onCardChange(-1);
        }
    }

    /**
     * Stops the reading animation of the card row recorded by onReadWords.
     */
    public void onEndPlay() {
        DyLyricCardView dyLyricCardView = getDyLyricCardView();
        if (dyLyricCardView == null) return;
        dyLyricCardView.stopReading(mCurrentCardViewHolder);
    }

    /**
     * Every player built here reports its events to this fragment, which is how
     * onPlayerStateChanged drives the lyric loop.
     */
    private SimpleExoPlayer setUpPlayer() {
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(getFragmentActivity()).build();
        exoPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA).build(), true);
        exoPlayer.addListener(this);
        return exoPlayer;
    }


    /**
     * Opens the word card for the tapped word and highlights it on the page. It also clears the
     * guide, passes the lyric guide key to setGuideSP, and fades the music out. The fade ends by
     * pausing, which then stops the lyric loop.
     */
    @Override
    public boolean onWordsClick(int wordsPosition) {
        DyLyricCardView dyLyricCardView = getDyLyricCardView();
        if (dyLyricCardView != null) {
            dyLyricCardView.showWordsCard(wordsPosition);
        }
        onCardChange(wordsPosition);
        SimpleExoPlayer player = mPlayer;
        if (player != null) {
            if (getFragmentActivity() instanceof MusicLessonActivity) {
                ((MusicLessonActivity) getFragmentActivity()).clearGuideView();
                ((MusicLessonActivity) getFragmentActivity()).setGuideSP("music_lesson_lrc");
            }
            // If no fade has ever run, the down-fade starts from full volume: -1 becomes 1.
            mCurrentVolume = mCurrentVolume == -1 ? 1 : mCurrentVolume;
            mHandler.removeMessages(MSG_PLAYER_VOLUME_UP);
            mHandler.obtainMessage(MSG_PLAYER_VOLUME_DOWN).sendToTarget();
        }
        return true;
    }


    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Saves playWhenReady into mPlayState before releasing, so initializePlayer can restore paused
     * or playing.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayState = mPlayer.getPlayWhenReady();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Reached when a right swipe goes before the first scene.
     */
    private void launchVideo() {
        FragmentActivity activity = getFragmentActivity();
        if (activity instanceof MusicLessonActivity) {
            ((MusicLessonActivity) activity).launchFragment("tag_video", R.anim.left_window_in, R.anim.right_window_out);
        }
    }

    /**
     * Reached when a left swipe goes past the last scene, after playback is paused.
     */
    private void showResultDialog() {
        FragmentActivity activity = getFragmentActivity();
        if (activity instanceof MusicLessonActivity) {
            ((MusicLessonActivity) activity).showResultDialog();
        }
    }


    /**
     * Moves to a scene: resetPos selects scene 0, otherwise direction true means next and false
     * means previous. With 3 scenes at index 2, going next gives 3, which is clamped back to 2
     * before the result dialog opens; at index 0, going previous gives -1, which is clamped to 0
     * before the video fragment launches.
     */
    public void prepareScenesData(boolean resetPos, boolean direction) {
        mCurrentScenesInPos = resetPos ? 0 : (direction ? mCurrentScenesInPos + 1 : mCurrentScenesInPos - 1);
        if (mMusicScenes != null) {
            int size = mMusicScenes.size();
            if (mCurrentScenesInPos >= 0 && mCurrentScenesInPos < size) {
                bindingView.viewPager.setCurrentItem(mCurrentScenesInPos, true);
                PagerAdapter pagerAdapter = bindingView.viewPager.getAdapter();
                if (pagerAdapter instanceof LyricPagerAdapter) {
                    // Pushes the current language and speed flags to the newly shown page as a
                    // Pair payload, so it matches changes made on other pages.
                    Pair<Boolean, Boolean> pair = new Pair<>(mChVisible, mDefaultSpeed);
                    ((LyricPagerAdapter) pagerAdapter).notifyItemChanged(mCurrentScenesInPos, pair);
                }

                MusicLesson.MusicScenes musicScenes = mMusicScenes.get(mCurrentScenesInPos);
                if (musicScenes != null) {
                    MusicLesson.ScenesAudio scenesAudio = musicScenes.getAudio();
                    if (scenesAudio != null) {
                        String res = scenesAudio.getShortId();
                        mResumeUri = Uri.parse(ApiConfig.hlsUrl + res);
                        // The live player is re-prepared only for swipes while resumed. On reset,
                        // or while paused, only mResumeUri changes, and initializePlayer picks it
                        // up later.
                        if (!resetPos && mIsResume) {
                            if (mPlayer != null) {
                                mPlayer.prepare(buildMediaSource(mResumeUri));
                                float speedDraw = scenesAudio.getSpeedFactor();
                                mPlaySpeedSlow = speedDraw == 0 ? DEFAULT_PLAY_SLOW_SPEED : speedDraw;
                                if (mDefaultSpeed) {
                                    mPlayer.setPlaybackParameters(AudioView.SPEED_DEFAULT);
                                } else {
                                    PlaybackParameters playbackParameters = new PlaybackParameters(mPlaySpeedSlow, 1);
                                    mPlayer.setPlaybackParameters(playbackParameters);
                                }
                            }
                        }
                        // The card view gets this scene's word list so a later word tap can show
                        // its card.
                        DyLyric dyLyric = scenesAudio.getDyLyric();
                        DyLyricCardView dyLyricCardView = getDyLyricCardView();
                        if (dyLyric != null && dyLyricCardView != null) {
                            dyLyricCardView.setData(dyLyric.getWordsList());
                        }
                    }
                }
            } else {
                // Out-of-range index: clamp back to the nearest valid scene, then leave the pager
                // through the result dialog or the video fragment.
                if (mCurrentScenesInPos >= size) {
                    mCurrentScenesInPos = size - 1;
                    if (mPlayer != null) {
                        mPlayer.setPlayWhenReady(false);
                    }
                    showResultDialog();
                } else if (mCurrentScenesInPos < 0) {
                    mCurrentScenesInPos = 0;
                    launchVideo();
                }
            }
        }
    }

    /**
     * Horizontal swipes change scene and mark the slide guide as seen; vertical swipes switch the
     * language display.
     */
    @Override
    public void onAction(DyLyricContainerView.TouchAction action) {
        switch (action) {
            case LEFT:
            case RIGHT:
                // LEFT maps to direction true, which is the next scene; RIGHT goes to the previous
                // one.
                boolean direction = action == DyLyricContainerView.TouchAction.LEFT;
                if (getFragmentActivity() instanceof MusicLessonActivity) {
                    ((MusicLessonActivity) getFragmentActivity()).setGuideSP("music_lesson_slide");
                    ((MusicLessonActivity) getFragmentActivity()).clearGuideView();
                }
                prepareScenesData(false, direction);
                break;
            case TOP:
            case BOTTOM:
                switchLang(action);
                break;
            default:
                break;
        }
    }


    /**
     * TOP shows the Chinese line and BOTTOM hides it. The page is updated only when the flag
     * actually changes, but the click statistic is sent on every call.
     */
    private void switchLang(DyLyricContainerView.TouchAction action) {
        boolean visible = action == DyLyricContainerView.TouchAction.TOP;
        if (mChVisible != visible) {
            mChVisible = visible;
            PagerAdapter pagerAdapter = bindingView.viewPager.getAdapter();
            if (pagerAdapter instanceof LyricPagerAdapter) {
                ((LyricPagerAdapter) pagerAdapter).notifyItemChanged(mCurrentScenesInPos, mChVisible);
            }
        }
        Map<String, String> map = new HashMap<>();
        // The logged label reflects the state after the switch: both languages when Chinese is
        // visible, English only otherwise.
        map.put("button", mChVisible ? "中英" : "英");
        if (getFragmentActivity() instanceof MusicLessonActivity) {
            MusicLessonActivity lessonActivity = ((MusicLessonActivity) getFragmentActivity());
            map.put("course_id", lessonActivity.getCourseId());
            map.put("lesson_id", lessonActivity.getLessonId());
        }
        StatisticManager.getInstance().onEvent("lesson_music_click", map);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    /**
     * Handles the two page controls: the speed label toggles between normal and slow rate, and the
     * language button flips Chinese visibility.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speed:
                if (mPlayer != null) {
                    PlaybackParameters speed = mPlayer.getPlaybackParameters();
                    if (speed != null) {
                        Map map = new HashMap();
                        if (getFragmentActivity() instanceof MusicLessonActivity) {
                            MusicLessonActivity lessonActivity = ((MusicLessonActivity) getFragmentActivity());
                            map.put("course_id", lessonActivity.getCourseId());
                            map.put("lesson_id", lessonActivity.getLessonId());
                        }
                        // The choice is based on the player's actual current speed rather than
                        // mDefaultSpeed: normal switches to the scene's slow rate, and any other
                        // rate switches back to normal.
                        if (speed.speed == AudioView.SPEED_DEFAULT.speed) {
                            mDefaultSpeed = false;
                            PlaybackParameters param = new PlaybackParameters(mPlaySpeedSlow, 1);
                            mPlayer.setPlaybackParameters(param);
                            ((TextView) v).setText(getString(R.string.bw_music_scenes_speed_low));
                            map.put("button", "慢");
                        } else {
                            mDefaultSpeed = true;
                            mPlayer.setPlaybackParameters(AudioView.SPEED_DEFAULT);
                            ((TextView) v).setText(getString(R.string.bw_music_scenes_speed_default));
                            map.put("button", "快");
                        }

                        StatisticManager.getInstance().onEvent("lesson_music_click", map);
                    }
                }
                break;
            case R.id.lang:
                // Visible maps to BOTTOM (hide) and hidden maps to TOP (show), so one tap always
                // flips the state.
                switchLang(mChVisible ? DyLyricContainerView.TouchAction.BOTTOM : DyLyricContainerView.TouchAction.TOP);
                break;
        }
    }

    /**
     * Pager adapter for scene pages. It holds the fragment weakly and reads the fragment's
     * language and speed flags while binding. Several binding fields are reused for scene
     * controls: playButton is the language toggle, totalTimeText the speed label, currentTimeText
     * the Chinese line and titleText the page index.
     */
    private static class SceneAdapter extends LyricPagerAdapter<SceneViewHolder> {
        private final List<MusicLesson.MusicScenes> scenes;
        /**
         * A weak reference so pages kept by the pager do not hold the fragment alive; binding is
         * skipped once it has been collected.
         */
        private WeakReference<MusicLessonScenesFragment> fragmentRef;
        private SceneViewHolder currentHolder;

        SceneAdapter(MusicLessonScenesFragment fragment,
                     @NonNull List<MusicLesson.MusicScenes> scenes) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.scenes = scenes;
        }

        @Override
        public int getItemCount() {
            return scenes.size();
        }


        @Override
        public SceneViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
            LyricBinding lyricBinding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), R.layout.fg_item_music_lesson_scene, container, false);
            return new SceneViewHolder(lyricBinding);
        }

        /**
         * Full bind of one scene page: language icon, speed label, Chinese line, a reset lyric,
         * the background image (gray when absent), the index label and the click listeners that
         * route back to the fragment.
         */
        @Override
        public void onBindViewHolder(SceneViewHolder holder, int position) {
            MusicLesson.MusicScenes scenesData = scenes.get(position);
            if (scenesData == null) return;
            if (fragmentRef != null && fragmentRef.get() != null) {
                holder.binding.playButton.setImageResource(fragmentRef.get().mChVisible ? R.mipmap.ic_music_scene_lang_ch : R.mipmap.ic_music_scene_lang_en);
                holder.binding.totalTimeText.getPaint().setFakeBoldText(true);
                holder.binding.totalTimeText.setText(!fragmentRef.get().mDefaultSpeed ? R.string.bw_music_scenes_speed_low : R.string.bw_music_scenes_speed_default);
                String chValue = scenesData.getChinese();
                holder.binding.currentTimeText.getPaint().setFakeBoldText(true);
                // A scene with no Chinese text hides both the Chinese line and the language
                // toggle, since there is nothing to switch.
                if (TextUtils.isEmpty(chValue)) {
                    holder.binding.playButton.setVisibility(View.GONE);
                    holder.binding.currentTimeText.setVisibility(View.GONE);
                } else {
                    holder.binding.playButton.setVisibility(View.VISIBLE);
                    holder.binding.currentTimeText.setVisibility(fragmentRef.get().mChVisible ? View.VISIBLE : View.GONE);
                    holder.binding.currentTimeText.setText(chValue);
                }
                MusicLesson.ScenesAudio scenesAudio = scenesData.getAudio();
                if (scenesAudio != null) {
                    DyLyric dyLyricData = scenesAudio.getDyLyric();
                    if (dyLyricData != null) {
                        holder.binding.lyricView.reset(false, false);
                        holder.binding.lyricView.setLyric(dyLyricData);
                    }
                }
                MusicLesson.ScenesBg bgFile = scenesData.getBgImage();
                if (bgFile != null) {
                    String res = bgFile.getUrl();
                    ImageLoader.loadFragmentImageWithCache(fragmentRef.get(), holder.binding.bgImage, res, 0, DiskCacheStrategy.ALL);
                } else {
                    holder.binding.bgImage.setBackgroundColor(Color.GRAY);
                }
                // Page indicator "current/total", current part in bold
                String IndexText = String.format("%s/%s", position + 1, getItemCount());
                SpannableString spannableString = new SpannableString(IndexText);
                int slashPosition = IndexText.indexOf("/");
                // With 12 scenes at position 1 the text is "2/12": "2" is bold and "/12" is drawn
                // at 55% size.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, slashPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.55f), slashPosition, IndexText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holder.binding.titleText.setText(spannableString);
                holder.binding.playButton.setOnClickListener(fragmentRef.get());
                holder.binding.totalTimeText.setOnClickListener(fragmentRef.get());
                holder.binding.lyricView.setOnWordsClickListener(fragmentRef.get());
            }
        }


        /**
         * Partial page update chosen by payload type: Long moves the lyric to a play position,
         * Pair applies the language and speed flags, Integer selects a word, and anything else
         * falls back to a full rebind.
         */
        @Override
        public void onBindPayload(SceneViewHolder holder, int position, Object value) {
            if (value instanceof Long) {
                Long playPosition = (Long) value;
                holder.binding.lyricView.updateProgress(playPosition);
            } else if (value instanceof Pair) {
                Pair<Object, Object> pairValue = (Pair<Object, Object>) value;
                if (pairValue.first instanceof Boolean) {
                    boolean chVisible = (boolean) pairValue.first;
                    // The icon follows the fragment's live flag, while the Chinese line's
                    // visibility follows the Pair's first value; prepareScenesData sends both with
                    // the same value.
                    holder.binding.playButton.setImageResource(fragmentRef.get().mChVisible ? R.mipmap.ic_music_scene_lang_ch : R.mipmap.ic_music_scene_lang_en);
                    holder.binding.currentTimeText.setVisibility(chVisible ? View.VISIBLE : View.GONE);
                }
                if (pairValue.second instanceof Boolean) {
                    boolean defaultSpeed = (boolean) pairValue.second;
                    holder.binding.totalTimeText.setText(defaultSpeed ? R.string.bw_music_scenes_speed_default : R.string.bw_music_scenes_speed_low);
                }
            } else if (value instanceof Integer) {
                Integer wordsPosition = (Integer) value;
                holder.binding.lyricView.selectWords(wordsPosition);
            } else {
                onBindViewHolder(holder, position);
            }
        }

        /**
         * Records the page the pager reports as primary, which the guide uses to find the visible
         * lyric and cover views.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            try {
                currentHolder = (SceneViewHolder) object;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Valid only after setPrimaryItem has recorded a holder.
         */
        DyLyricView getLyricView() {
            return currentHolder.binding.lyricView;
        }

        ImageView getCoverView() {
            return currentHolder.binding.bgImage;
        }
    }


    @Override
    public void onReadWords(DyLyricCardView.CardViewHolder holder, String voiceUrl) {
        DyLyricCardView dyLyricCardView = getDyLyricCardView();
        if (dyLyricCardView != null) {
            DyLyricCardView.CardViewHolder currentHolder = mCurrentCardViewHolder;
            if (currentHolder != holder) {
                dyLyricCardView.stopReading(currentHolder);
                mCurrentCardViewHolder = holder;
            }
            dyLyricCardView.startReading(holder);
        }
        FragmentActivity activity = getFragmentActivity();
        if (activity instanceof MusicLessonActivity) {
            ((MusicLessonActivity) activity).playAudio(ApiConfig.hlsUrl + voiceUrl);
        }
    }


    /**
     * Page holder that keeps the data-binding object so binds can reach the scene page's views.
     */
    private static class SceneViewHolder extends LyricPagerAdapter.PageHolder {
        LyricBinding binding;

        SceneViewHolder(LyricBinding lyricBinding) {
            super(lyricBinding.getRoot());
            this.binding = lyricBinding;
        }
    }

    // Drives lyric refresh and fades the player volume up or down in 0.1 steps
    private static class SceneHandler extends Handler {
        /**
         * A weak reference lets queued refresh and fade messages be dropped once the fragment is
         * gone.
         */
        private final WeakReference<MusicLessonScenesFragment> fragmentRef;

        public SceneHandler(MusicLessonScenesFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the fragment has been collected are ignored.
            if (fragmentRef == null || fragmentRef.get() == null) return;
            MusicLessonScenesFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case MSG_REFRESH_LYRIC:
                    fragment.refreshLyric();
                    break;
                case MSG_PLAYER_VOLUME_UP:
                    if (fragment.mPlayer != null) {
                        // Each step adds 0.1 and reposts after 100 ms; once the volume reaches 1
                        // or more it is set to exactly 1 and the fade stops. Starting from 0 this
                        // takes about ten steps, roughly one second.
                        if (fragment.mCurrentVolume >= 1) {
                            fragment.mPlayer.setVolume(1);
                        } else {
                            fragment.mCurrentVolume += 0.1f;
                            fragment.mPlayer.setVolume(fragment.mCurrentVolume);
                            fragment.mHandler.sendEmptyMessageDelayed(MSG_PLAYER_VOLUME_UP, 100);
                        }
                    }
                    break;
                case MSG_PLAYER_VOLUME_DOWN:
                    if (fragment.mPlayer != null) {
                        // Once the volume reaches 0 or below the player is set silent and paused;
                        // until then it drops 0.1 every 100 ms.
                        if (fragment.mCurrentVolume <= 0) {
                            fragment.mPlayer.setVolume(0);
                            fragment.mPlayer.setPlayWhenReady(false);
                        } else {
                            fragment.mCurrentVolume -= 0.1f;
                            fragment.mPlayer.setVolume(fragment.mCurrentVolume);
                            fragment.mHandler.sendEmptyMessageDelayed(MSG_PLAYER_VOLUME_DOWN, 100);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows at most one first-run hint at a time: the lyric-tap hint until "music_lesson_lrc" is
     * stored as true, then the slide hint until "music_lesson_slide" is. It runs only when the
     * host is MusicLessonActivity and its result dialog is not showing.
     */
    public void showGuide() {
        if (mMusicLesson == null) return;
        if (!((getFragmentActivity() instanceof MusicLessonActivity) && !((MusicLessonActivity) getFragmentActivity()).resultDialogIsShowing()))
            return;
        // The hint image is sized around a 40 dp radius converted to pixels, which all the offsets
        // below use.
        int radius = PhoneUtils.dip2px(BwApplication.getAppContext(), 40);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.bw_music_lesson_guide_bg);
        if (!SPUtils.getBoolean(BwApplication.getAppContext(), "music_lesson_lrc", false)) {
            // Aborts when the current page has no lyric or no first word yet; the next onResume or
            // card dismissal tries again.
            DyLyricView lyricView = ((SceneAdapter) bindingView.viewPager.getAdapter()).getLyricView();
            if (lyricView == null || lyricView.getFirstWordsInfo() == null) return;
            int[] locations = new int[2];
            lyricView.getLocationOnScreen(locations);
            // The first word's bounds are local to the lyric view, so adding the view's on-screen
            // position turns them into screen coordinates for the highlight.
            RectF rectF = lyricView.getFirstWordsInfo().getBounds();
            float sCenterY = rectF.top + locations[1];
            float eCenterX = rectF.right + locations[0];
            float eCenterY = rectF.bottom + locations[1];
            float sCenterX = rectF.left + locations[0];
            imageView.setAnimation(LessonAnimator.musicLessonGuideAnim(0, 0, -300, 0));
            // The offsets place the hint near the middle of the word rect. For example, a 200 x 60
            // px rect with a 120 px radius gives offsetX (200 - 120) / 2 = 40 and offsetY -120 +
            // (60 - 120) / 2 = -150.
            BaseGuideItem guideItem = new RectFGuideItem.RectFGuideBuilder()
                    .buildrelyRectF(new RectF(sCenterX, sCenterY, eCenterX, eCenterY))
                    .buildOffSetX((int) ((eCenterX - sCenterX - radius) / 2))
                    .buildOffSetY((int) (-radius + (eCenterY - sCenterY - radius) / 2))
                    .buildAddView(imageView)
                    .build();
            ((MusicLessonActivity) getFragmentActivity()).getGuideManager().show(new BaseGuideItem[]{guideItem});
        } else if (!SPUtils.getBoolean(BwApplication.getAppContext(), "music_lesson_slide", false)) {
            // The slide hint is anchored to the page's background image, offset toward the right
            // screen edge by the radius plus 20 dp.
            ImageView coverView = ((SceneAdapter) bindingView.viewPager.getAdapter()).getCoverView();
            if (coverView == null) return;
            imageView.setAnimation(LessonAnimator.musicLessonGuideTranslateAnim(0, -300, 0, 0));
            BaseGuideItem guideItem = new ViewGuideItem.ViewGuideBuilder()
                    .buildRelyView(coverView)
                    .buildAddView(imageView)
                    .buildOffSetX(PhoneUtils.getScreenWidth(getContext()) - radius - PhoneUtils.dip2px(getContext(), 20))
                    .buildOffSetY(-(coverView.getHeight() + radius) / 2)
                    .build();
            // Display waits for the cover view's next global layout, and the one-shot listener
            // removes itself so the hint is shown only once; the offsets above were computed from
            // the height at build time.
            coverView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    coverView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ((MusicLessonActivity) getFragmentActivity()).getGuideManager().show(new BaseGuideItem[]{guideItem});
                }
            });

        }
    }

}
