/*
 * Plays a lesson's review section as one continuous run of videos, some of which host interactive
 * overlays such as choice questions and word reading. The element list is taken from the host
 * LessonActivity and expanded with intro clips. Source URIs are optionally resolved in one batch,
 * and then the first element is prepared through MSG_PREPARE_SOURCE. Player callbacks, delayed
 * overlay setup and errors all become messages on mHandler, so they are handled on the main thread
 * in handleMessage. The time bar spans the summed durations of the plain-video elements. Progress
 * is reported to the server on a fixed period and once more on stop, and the review block is
 * reported once when combined playback reaches 80 percent.
 */
package cn.gallelia.android.lesson.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.net.ApiConfig;
import cn.dortatro.utils.log.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.databinding.BwViewReadWordBinding;
import cn.gallelia.android.databinding.VideoPlayerBinding;
import cn.gallelia.android.lesson.LessonTags;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.view.layer.ChoiceEntryGroupView;
import cn.gallelia.android.lesson.view.listener.LessonCallBack;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.bean.lesson.blocks.Element.EntityBean;
import cn.gallelia.android.model.bean.lesson.blocks.Element.ParsedBean;
import cn.gallelia.android.model.bean.lesson.blocks.QuestionElement;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.gallelia.framework.utils.audio.EncryptionHelper;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.PlayerMediaHelper;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.ToastUtil;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the Handler callback for its own messages, the click listener for the controller
 * buttons, the LessonCallBack for the overlay views, and the Runnable that the application main
 * handler ticks once per second for progress reporting.
 */
public class LessonReviewFragment extends BaseAppFragment<VideoPlayerBinding> implements Handler.Callback, View.OnClickListener, LessonCallBack, Runnable {

    private static final String TAG = "LessonReviewFragment";

    /**
     * 复习课播放进度超过多少后触发学习完成
     */
    public static final int REVIEW_LESSON_MIN_PROGRESS = 80;

    /**
     * Message codes for mHandler. The four error codes share a single toast, and the others drive
     * source preparation, advancing, controller refresh and delayed overlay setup.
     */
    private static final int MSG_INIT_PARAMS_ERROR = 1;
    private static final int MSG_PRELOAD_ERROR = 2;
    private static final int MSG_PREPARE_SOURCE = 3;
    private static final int MSG_PREPARE_SOURCE_ERROR = 4;
    private static final int MSG_PLAY_END = 5;
    private static final int MSG_REFRESH_CONTROLLER_STATE = 6;
    private static final int MSG_PLAY_ERROR = 7;
    private static final int MSG_UPDATE_INTERACTIVE_VIEW = 8;
    /**
     * 控件消失时间
     */
    private static final int CONTROLLER_GONE_DELAY_MILLIS = 3000;
    /**
     * 进度条更新时间
     */
    private static final int CONTROLLER_UPDATE_PROGRESS_INTERVAL = 1000;
    private static final String KEY_SCHEME = "gallelia";

    private Unbinder mUnbinder;

    private Handler mHandler;

    /**
     * Play-when-ready flag, saved by releasePlayer and restored by initializePlayer.
     */
    private boolean mPlayState = true; // 播放状态
    /**
     * Position in milliseconds inside the current element's clip, saved on release and used for
     * the seek when the player is rebuilt.
     */
    private long mResumePosition = -1L; // 播放进度

    /**
     * Repeat mode of the last prepared source: ONE for interactive backgrounds, OFF for plain
     * videos.
     */
    private int mResumeRepeatMode = Player.REPEAT_MODE_OFF;

    private List<Element> mElementList = new ArrayList<>();
    /**
     * A value of -1 means no element has been chosen yet. checkParams only resets it to 0 in that
     * state, so rebuilding the list keeps the current position.
     */
    private int mCurrentElementIndex = -1;

    /**
     * URI of the last prepared source, kept so that a recreated player can reload it. It stays
     * null until prepareMediaSource has run with a video.
     */
    private Uri mResumeUri;

    private Element mCurrentElement;
    private long mLessonId;
    private long mCourseId;

    /**
     * Sum of the plain-video durations in milliseconds. It is -1 until setUpControllerView
     * computes it.
     */
    private long mTotalDuration = -1L;
    /**
     * Position on the combined time bar: mDurationOffset plus the player's position within the
     * current clip.
     */
    private long mCurrentPosition;
    private long mDurationOffset; // summary of current module ahead duration
    private long mStartTime;
    private SimpleExoPlayer mPlayer;
    private View mControllerView;
    private View mPlayButton;
    private View mPauseButton;
    private TextView mPositionView;
    private TextView mDurationView;
    private DefaultTimeBar mTimeBar;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private ChoiceEntryGroupView mChoiceEntryGroupView;
    private ReViewLessonReadwordView mReViewLessonReadwordView;

    private BaseReviewLessonView mInteractiveView;

    private boolean mIsPushBlock;
    /**
     * Set when endClick arrives while the fragment is not resumed, so that onResume can perform
     * the deferred advance.
     */
    private boolean mResumePlayNext;

    /**
     * True only between onResume and onPause. endClick uses it to decide whether to advance now or
     * later.
     */
    private boolean mIsResume;

    /**
     * Scheduled CONTROLLER_GONE_DELAY_MILLIS after the controller is shown, and hides it again by
     * passing auto = true.
     */
    private Runnable mControllerGone = new Runnable() {
        @Override
        public void run() {
            setControllerViewVisibility(true);
        }
    };

    /**
     * Reposted on mTimeBar every CONTROLLER_UPDATE_PROGRESS_INTERVAL while playback is ready and
     * playing.
     */
    private Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            updateControllerProgress();
        }
    };

    public static LessonReviewFragment build() {
        return new LessonReviewFragment();
    }

    /**
     * 进度上报的周期时长
     */
    private static final int PERIOD_PUSH_PROGRESS = Math.max(10, RemoteConfig.getPushProgressInterval());   //进度上报间间隔（单位：秒)不能小于10秒
    /**
     * Count of one-second ticks from run(). It is never reset, so a report is sent whenever the
     * count reaches a multiple of PERIOD_PUSH_PROGRESS.
     */
    private int mRemainTimeInSeconds = 0;
    /**
     * Maps each videoId to the URI returned by the batch fetch. It is empty when the fetch was
     * skipped, and then the plain HLS URL is used.
     */
    private Map<String, Uri> mRealUriMap = new HashMap<>();


    /**
     * Rebuilds mElementList from the host's review content. It returns false when the content is
     * missing, holds no entries, or holds only null or incomplete entries. When it succeeds, it
     * also loads the course and lesson ids.
     */
    private boolean checkParams() {
        Blocks.ReviewBlockContent content = ((LessonActivity) getHostActivity()).getReviewContent();
        if (content == null) {
            return false;
        }
        List<Element> list = content.getEntityList();
        if (list == null || list.isEmpty()) {
            return false;
        }
        mElementList.clear();
        // Entries missing the entity or parsed part are dropped, so every element in the list has
        // both parts.
        for (Element entity : list) {
            // 对不同类型的元素进行一些处理
            if (entity == null) {
                continue;
            }

            Element.EntityBean entityBean = entity.getEntity();
            Element.ParsedBean parsedBean = entity.getParsed();
            if (entityBean == null || parsedBean == null) {
                continue;
            }

            // 题目需要额外附带一个视频在前面做介绍
            int type = entityBean.getType();
            // For a type 8 question with a video config, a synthetic type -1 element carrying that
            // config's shortId and duration is inserted just before it. For example, the input
            // [video(1), question(8)] becomes [video(1), intro(-1), question(8)]. Because
            // justVideo accepts -1, the intro is played and timed like any plain video.
            if (8 == type) {
                QuestionElement qe = parsedBean.getParsedQuestion();
                if (qe != null) {
                    QuestionElement.ParsedBean pb = qe.getParsed();
                    if (pb != null) {
                        QuestionElement.ParsedBean.MultiMediaConfig con = pb.getVideoConfg();
                        if (con != null) {
                            String videoId = con.getShortId();
                            double duration = con.getDuration();
                            if (!TextUtils.isEmpty(videoId)) {
                                EntityBean eb = new EntityBean();
                                eb.setType(-1);

                                ParsedBean pb2 = new ParsedBean();
                                pb2.setShortId(videoId);
                                pb2.setDuration(duration);

                                Element e = new Element();
                                e.setEntity(eb);
                                e.setParsed(pb2);
                                mElementList.add(e);
                            }
                        }
                    }
                }
            }

            // add
            mElementList.add(entity);
        }

        // Stays empty when every entry was skipped, and the method then returns false.
        if (!mElementList.isEmpty()) {
            mLessonId = ((LessonActivity) getHostActivity()).getLessonId();
            mCourseId = ((LessonActivity) getHostActivity()).getCourseId();

            if (mCurrentElementIndex == -1) {
                mCurrentElementIndex = 0;
                mCurrentElement = mElementList.get(0);
                mDurationOffset = 0;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void DestroyViewAndThing() {
        // Do nothing
    }

    @Override
    public void setUpData() {
        // Do nothing
    }

    @Override
    public void setUpView(View view) {
        mUnbinder = ButterKnife.bind(this, view);

        // Resolves the sources and then posts MSG_PREPARE_SOURCE. The controller setup right after
        // it needs mElementList, which onViewCreated filled before this point, so that the total
        // duration can be computed.
        preLoadSource();
        setUpControllerView(); // 为了显示时长

        setUpDebugView();

        Map<String, String> map = new HashMap<>();
        // Statistics screen name meaning "review", sent with the entry event.
        map.put("screen_name", "复习");
        StatisticManager.getInstance().trackEvent("screen_lesson_brief_enter", map);
    }

    private void setUpDebugView() {
    }

    /**
     * Hands control back to the host activity. isResult is true when the list was played to the
     * end and false when the close button was pressed.
     */
    private void exit(final boolean isResult) {
        final FragmentActivity activity = getHostActivity();
        if (activity instanceof LessonActivity) {
            ((LessonActivity) activity).exitLessonReviewFragment(isResult);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs before super.onViewCreated. On invalid content it posts the error toast and skips
        // the super call entirely. mHandler already exists here because onCreate creates it.
        if (!checkParams()) {
            mHandler.obtainMessage(MSG_INIT_PARAMS_ERROR, "传入参数异常").sendToTarget();
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Pairs the two lists by index: the fetched URI at position i belongs to the source URI at
     * position i. Source URIs without a key_id query parameter are skipped.
     */
    private Map<String, Uri> pickRealUris(List<Uri> sourceUris, List<Uri> targetUris) {
        // videoId与其真实uri的映射
        Map<String, Uri> result = new HashMap<>();

        for (int i = 0; i < sourceUris.size(); i++) {
            String videoId = sourceUris.get(i).getQueryParameter("key_id");
            if (videoId != null) {
                result.put(videoId, targetUris.get(i));
            }
        }
        return result;
    }

    /**
     * Builds one HLS URL for each element that has a non-empty videoId. When there are no URLs, or
     * AV tokens are disabled, it goes straight to preparation. Otherwise it waits for the batch
     * fetch, whose callback fills mRealUriMap before posting MSG_PREPARE_SOURCE.
     */
    private void preLoadSource() {
        List<Uri> uris = new ArrayList<>();
        for (Element entity : mElementList) {
            String videoId = extractVideoId(entity);
            if (!TextUtils.isEmpty(videoId)) {
                uris.add(Uri.parse(ApiConfig.hlsUrl + videoId));
            }
        }

        if (uris.isEmpty()) {
            mHandler.obtainMessage(MSG_PREPARE_SOURCE).sendToTarget();
            return;
        }

        EncryptionHelper helper = EncryptionHelper.INSTANCE;
        String courseId = String.valueOf(mCourseId);
        String lessonId = String.valueOf(mLessonId);
        if (!helper.isAvTokenEnabled() || TextUtils.isEmpty(courseId)
                || TextUtils.isEmpty(lessonId)) {
            mHandler.obtainMessage(MSG_PREPARE_SOURCE).sendToTarget();
            return;
        }

        // The callback clears the map before filling it, so a repeated fetch replaces the earlier
        // results instead of merging with them.
        helper.batchFetchRealUri(uris, courseId, lessonId, realUris -> {
            mRealUriMap.clear();
            mRealUriMap.putAll(pickRealUris(uris, realUris));
            mHandler.obtainMessage(MSG_PREPARE_SOURCE).sendToTarget();
            return null;
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is bound to this fragment's handleMessage. It is created before the view so
        // that onViewCreated and setUpView can post to it.
        mHandler = new Handler(this);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fg_lesson_review;
    }


    @Override
    public void onStart() {
        super.onStart();
        // On API levels above 23 the player lives from onStart to onStop, and on older levels from
        // onResume to onPause. This is the usual ExoPlayer split, so that video stays visible
        // while paused in multi-window mode.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
        // Removing the callback before posting keeps exactly one tick of the reporting loop
        // pending, even when onStart runs again.
        BwApplication.getMainHandler().removeCallbacks(this);
        BwApplication.getMainHandler().postDelayed(this, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResume = true;
        // Start of the visible session, used for the "du" statistic in onPause and for
        // durationTime in pushProgress.
        mStartTime = System.currentTimeMillis();
        // Also covers the newer API levels when onStop released the player and onStart did not yet
        // rebuild it.
        if (Util.SDK_INT <= 23 || mPlayer == null) {
            initializePlayer();
        }
        if (mInteractiveView != null) {
            mInteractiveView.onResume();
        }
        // Performs an advance that endClick requested while the fragment was paused.
        if (mResumePlayNext) {
            tryPlayNextElement();
            mResumePlayNext = false;
        }
    }

    @Override
    public void onPause() {
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
        if (mInteractiveView != null) {
            mInteractiveView.onPause();
        }
        mIsResume = false;
        super.onPause();

        // Seconds since the last onResume, sent under the key "du" with both exit events.
        int duration = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        Map<String, String> map = new HashMap<>();
        map.put("screen_name", "复习");
        map.put("du", String.valueOf(duration));
        StatisticManager.getInstance().trackEvent("screen_lesson_brief", map);
        StatisticManager.getInstance().trackEvent("screen_lesson_brief_exit", map);
    }

    @Override
    public void onStop() {
        // Player state is saved by releasePlayer before the progress report, and the reporting
        // loop stops afterwards.
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
        super.onStop();
        pushProgress();
        BwApplication.getMainHandler().removeCallbacks(this);
    }

    @Override
    public void onDestroyView() {
        // Drops pending messages and runnables, including the delayed overlay setup and the
        // controller auto-hide, so none of them touch views after they are destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mChoiceEntryGroupView != null) {
            mChoiceEntryGroupView.onDestroy();
        }
        if (mReViewLessonReadwordView != null) {
            mReViewLessonReadwordView.onDestroy();
        }

        mInteractiveView = null;
        mControllerView = null;
        mPlayButton = null;
        mPauseButton = null;
        mPositionView = null;
        mDurationView = null;
        // The progress runnable is posted on the time bar itself, so it is removed there before
        // the reference is dropped.
        if (mTimeBar != null) {
            mTimeBar.removeCallbacks(mUpdateProgress);
            mTimeBar = null;
        }

        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // Cancels the batch fetch started in preLoadSource.
        EncryptionHelper.INSTANCE.cancelBatchFetch();
        super.onDestroyView();
    }

    private SimpleExoPlayer setUpPlayer() {
        final SimpleExoPlayer player = new SimpleExoPlayer.Builder(getHostActivity()).build();
        // Audio focus handling is off at creation and is switched on each time a source is
        // prepared.
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .build(), false);
        bindingView.playerView.setPlayer(player);
        player.addListener(new PlayerEventListener(mHandler));
        return player;
    }

    private void setUpControllerView() {
        // The controller is inflated into the middle container. The root touch listener toggles it
        // with each ACTION_DOWN, but only while no interactive overlay is shown.
        mControllerView = LayoutInflater.from(getContext()).inflate(R.layout.fg_lesson_review_controller, bindingView.containerMiddle);
        bindingView.getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mInteractiveView == null) { // 没有交互画面，可以显示控制界面
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        setControllerViewVisibility(false);
                    }
                }
                // Every touch on the root is consumed, including touches made while an overlay is
                // active.
                return true;
            }
        });
        mControllerView.findViewById(R.id.close).setOnClickListener(this);

        mPlayButton = mControllerView.findViewById(R.id.play);
        mPauseButton = mControllerView.findViewById(R.id.pause);
        mPositionView = mControllerView.findViewById(R.id.position);
        mDurationView = mControllerView.findViewById(R.id.duration);
        mTimeBar = mControllerView.findViewById(R.id.progress);
        // The time bar only displays progress. It is disabled, so users cannot seek across
        // elements.
        mTimeBar.setEnabled(false);

        mCurrentPosition = 0;
        mTimeBar.setPosition(mCurrentPosition);

        // The total is fixed once here from the list. Later position updates are measured against
        // it.
        mTotalDuration = getTotalPlayDuration();
        mTimeBar.setDuration(mTotalDuration);

        mPositionView.setText(Util.getStringForTime(mFormatBuilder, mFormatter, mCurrentPosition));
        mDurationView.setText(Util.getStringForTime(mFormatBuilder, mFormatter, mTotalDuration));


        mPlayButton.setOnClickListener(this);
        mPauseButton.setOnClickListener(this);
        // The controller starts visible and hides itself after three seconds.
        mHandler.postDelayed(mControllerGone, CONTROLLER_GONE_DELAY_MILLIS);
    }

    /**
     * With auto = true the controller is always hidden. With auto = false it is toggled: hiding
     * cancels the pending auto-hide, and showing schedules a new one.
     */
    private void setControllerViewVisibility(boolean auto) {
        if (mControllerView == null) {
            return;
        }
        if (auto) {
            mControllerView.setVisibility(View.GONE);
        } else {
            if (mControllerView.getVisibility() == View.VISIBLE) {
                mHandler.removeCallbacks(mControllerGone);
                mControllerView.setVisibility(View.GONE);
            } else {
                mControllerView.setVisibility(View.VISIBLE);
                mHandler.postDelayed(mControllerGone, CONTROLLER_GONE_DELAY_MILLIS);
            }
        }
    }

    /**
     * Creates the player when needed. If a source was prepared earlier, it reloads that source
     * with the saved play flag, position and repeat mode. Before the first preparation it only
     * creates the player and shows the cover.
     */
    private void initializePlayer() {
        bindingView.coverView.setVisibility(View.VISIBLE);
        if (mPlayer == null) {
            mPlayer = setUpPlayer();
        }
        if (mResumeUri != null) {
            mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .build(), true);
            mPlayer.prepare(buildMediaSource(mResumeUri));
            mPlayer.setPlayWhenReady(mPlayState);
            mPlayer.seekTo(mResumePosition);
            mPlayer.setRepeatMode(mResumeRepeatMode);
        }
    }

    /**
     * Returns null when the element or either of its parts is missing. It returns the shortId for
     * plain-video types 1 and -1, the background id for interactive types 7 and 8, and an empty
     * string for any other type. Callers treat null as an error but treat the empty string as "no
     * video".
     */
    @Nullable
    private String extractVideoId(@Nullable Element element) {
        if (element == null) {
            return null;
        }

        EntityBean entityBean = element.getEntity();
        ParsedBean parsedBean = element.getParsed();
        if (entityBean == null || parsedBean == null) {
            return null;
        }

        int type = entityBean.getType();
        if (justVideo(type)) {
            return parsedBean.getShortId();
        } else if (isInteractiveVideo(type)) {
            return parsedBean.getBgShortId();
        }
        return "";
    }

    /**
     * Returns null when the batch fetch produced no entry for this id, or stored null for it.
     */
    private Uri getRealUri(String videoId) {
        if (mRealUriMap.containsKey(videoId) && mRealUriMap.get(videoId) != null) {
            return mRealUriMap.get(videoId);
        }
        return null;
    }

    /**
     * The content type is inferred from the URI before the course and lesson query parameters are
     * appended. HLS sources are read through the media OkHttp client, and progressive sources
     * through the default factory. Any other type, such as DASH, throws IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri);
        String userAgent = PlayerUtils.getUserAgent(getContext());
        uri = PlayerMediaHelper.appendQueryParams(uri, String.valueOf(mCourseId), String.valueOf(mLessonId), "");
        switch (type) {
            case C.TYPE_HLS:
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent);
                AudioDataSourceFactory factory = new AudioDataSourceFactory(new OkHttpDataSourceFactory(HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()), userAgent));
                uri = PlayerMediaHelper.appendQueryParams(uri, String.valueOf(mCourseId), String.valueOf(mLessonId), "");
                return PlayerUtils.buildHlsMediaSource(uri, dataSourceFactory, factory, mHandler);
            case C.TYPE_OTHER:
                DefaultDataSourceFactory otherFactory = new DefaultDataSourceFactory(getContext(), userAgent);
                return new ProgressiveMediaSource.Factory(otherFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Loads the current element into the player. Interactive backgrounds loop with repeat-one and
     * get their overlay 300 ms later through a message that replaces any pending one. Plain videos
     * clear all overlays. A null id clears the overlays and reports an error. An element with an
     * empty id only pauses the player.
     */
    private void prepareMediaSource() {
        String videoId = extractVideoId(mCurrentElement);
        boolean hasVideo = !TextUtils.isEmpty(videoId);
        int repeatMode = Player.REPEAT_MODE_OFF;
        if (videoId != null) {
            int type = mCurrentElement.getEntity().getType();
            if (isInteractiveVideo(type)) {
                repeatMode = Player.REPEAT_MODE_ONE;
                mHandler.removeMessages(MSG_UPDATE_INTERACTIVE_VIEW);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_INTERACTIVE_VIEW, type, 0), 300);
            } else if (justVideo(type)) {
                removeInteractiveViews();
                mInteractiveView = null;
            }
        } else {
            removeInteractiveViews();
            mHandler.obtainMessage(MSG_PREPARE_SOURCE_ERROR).sendToTarget();
        }

        // The URI and repeat mode are saved even when no player exists yet, so initializePlayer
        // can prepare them later.
        if (hasVideo) {
            Uri uri = getRealUri(videoId);
            if (uri == null) {
                // Falls back to the plain HLS URL when no fetched URI is known for this id.
                uri = Uri.parse(ApiConfig.hlsUrl + videoId);
            }
            if (mPlayer != null) {
                mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .build(), true);
                mPlayer.prepare(buildMediaSource(uri));
                mPlayer.setPlayWhenReady(true);
                // Each element starts from its beginning. The combined position comes from
                // mDurationOffset instead.
                mPlayer.seekTo(0);
                mPlayer.setRepeatMode(repeatMode);
            }
            mResumeUri = uri;
            mResumeRepeatMode = repeatMode;

        } else if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * The cover is hidden once the first frame is ready. All other states leave it unchanged.
     */
    private void updateProgress(final int playState) {
        if (playState == Player.STATE_READY) {
            bindingView.coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the combined position and reschedules itself. For example, an offset of 30000 ms
     * plus a clip position of 5000 ms shows 0:35. Updates stop while an overlay is present, while
     * the player is idle or ended, and while it is paused, and the next refresh message starts
     * them again.
     */
    private void updateControllerProgress() {
        if (mTimeBar == null || mPlayer == null || mInteractiveView != null) { // 有交互字段，不更新progress
            return;
        }

        // Removing any pending update first keeps at most one update loop running.
        mTimeBar.removeCallbacks(mUpdateProgress);

        final int state = mPlayer.getPlaybackState();
        if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
            return;
        } else if (!mPlayer.getPlayWhenReady()) {
            return;
        }
        if (state == Player.STATE_READY) {
            long position = mCurrentPosition = mDurationOffset + mPlayer.getCurrentPosition();
            mPositionView.setText(Util.getStringForTime(mFormatBuilder, mFormatter, position));
            mTimeBar.setPosition(mCurrentPosition);

            //相对时间差 updateProgress
            mTimeBar.postDelayed(mUpdateProgress, CONTROLLER_UPDATE_PROGRESS_INTERVAL);
            // The 80 percent check rides on each progress update, so it only runs while a plain
            // video is playing.
            tryPushReviewBlock();
        }
    }

    /**
     * Shows exactly one of the play and pause buttons, based on playWhenReady, then refreshes the
     * time bar.
     */
    private void updateControllerState() {
        if (mPlayer == null) {
            return;
        }
        boolean playWhenReady = mPlayer.getPlayWhenReady();

        if (mPlayButton != null) {
            mPlayButton.setVisibility(playWhenReady ? View.GONE : View.VISIBLE);
        }
        if (mPauseButton != null) {
            mPauseButton.setVisibility(playWhenReady ? View.VISIBLE : View.GONE);
        }
        updateControllerProgress();
    }

    /**
     * Reports the block at most once per fragment instance, when the combined position reaches
     * REVIEW_LESSON_MIN_PROGRESS percent. For example, 81000 * 100 / 100000 = 81, which is at
     * least 80, so it reports. Integer division rounds down, so 79.9 percent counts as 79.
     */
    private void tryPushReviewBlock() {
        if (mTotalDuration <= 0L || mIsPushBlock) {
            return;
        }

        boolean ready = mCurrentPosition * 100 / mTotalDuration >= REVIEW_LESSON_MIN_PROGRESS;
        if (ready) {
            pushReviewBlock();
            mIsPushBlock = true;
        }
    }

    /**
     * Only plain-video elements add to the total. Interactive backgrounds loop and add nothing, so
     * the time bar covers the plain clips only.
     */
    private long getTotalPlayDuration() {
        long result = 0;
        for (Element entity : mElementList) {
            result += getVideoDuration(entity);
        }
        return result;
    }

    private long getVideoDuration(@Nullable Element element) {
        return getVideoDuration(element, false);
    }

    /**
     * Returns milliseconds for plain-video elements and 0 for everything else. The two modes
     * differ in rounding: for 12.7 s, exclusively gives 12700 and the default gives 12000. The
     * time bar and offsets use the default, so all of them are whole seconds.
     */
    private long getVideoDuration(@Nullable Element element, boolean exclusively) {
        if (element == null) {
            return 0;
        }

        EntityBean entityBean = element.getEntity();
        ParsedBean parsedBean = element.getParsed();
        if (entityBean == null || parsedBean == null) {
            return 0;
        }

        if (!justVideo(entityBean.getType())) {
            return 0;
        }
        double second = parsedBean.getDuration();
        return exclusively ? (long) (second * 1000) : (long) second * 1000;
    }

    /**
     * Clears the bottom container and lets the current overlay detach its own views. It does not
     * reset mInteractiveView.
     */
    private void removeInteractiveViews() {
        bindingView.containerBottom.removeAllViews();
        if (mInteractiveView != null) {
            mInteractiveView.removeViews();
        }
    }

    /**
     * Types 8 (choice question) and 7 (word reading) play a looping background with an overlay on
     * top.
     */
    private boolean isInteractiveVideo(int type) {
        return 8 == type || 7 == type;
    }

    /**
     * Type 1 and the synthetic intro type -1 are played as ordinary clips and counted toward the
     * total duration.
     */
    private boolean justVideo(int type) {
        return 1 == type || -1 == type;
    }

    @Override
    public void exoPlayAssets(String url) {
        FragmentActivity activity = getHostActivity();
        if (activity instanceof LessonActivity)
            ((LessonActivity) activity).exoPlayAssets(url);
    }

    @Override
    public void exoPlayM3u8(String url) {
        FragmentActivity activity = getHostActivity();
        if (activity instanceof LessonActivity)
            ((LessonActivity) activity).playM3u8Uri(url);
    }

    /**
     * Ticks once a second on the application main handler. With a configured interval of 5,
     * PERIOD_PUSH_PROGRESS is raised to 10, so reports go out on ticks 10, 20, 30 and so on.
     */
    @Override
    public void run() {
        mRemainTimeInSeconds++;
        if (mRemainTimeInSeconds % PERIOD_PUSH_PROGRESS == 0) {
            pushProgress();
        }
        BwApplication.getMainHandler().postDelayed(this, 1000);
    }

    /**
     * All paths run on the main thread. Player callbacks and the delayed overlay setup arrive here
     * as messages and are never applied directly.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The four error codes share one toast, which means "video playback failed". The toast
            // is skipped when the fragment has no context.
            case MSG_PRELOAD_ERROR:
            case MSG_INIT_PARAMS_ERROR:
            case MSG_PLAY_ERROR:
            case MSG_PREPARE_SOURCE_ERROR:
                final Context context = getContext();
                if (context != null) {
                    ToastUtil.showShortToast(context, "视频播放失败");
                }
                if (msg.obj != null) {
                    msg.obj.toString();
                }
                return true;

            case MSG_PREPARE_SOURCE:
                // Hides the cover and prepares whichever element is current, which is index 0
                // right after checkParams.
                bindingView.coverView.setVisibility(View.GONE);
                prepareMediaSource();
                return true;

            // Sent on STATE_ENDED. Looping interactive backgrounds do not end, so those elements
            // advance through endClick or the next button instead.
            case MSG_PLAY_END:
                tryPlayNextElement();
                return true;

            // The type travels in arg1 and is checked again, so the overlay is only built for
            // types 7 and 8.
            case MSG_UPDATE_INTERACTIVE_VIEW:
                int type = msg.arg1;
                if (isInteractiveVideo(type)) {
                    setUpInteractive(type);
                }
                return true;

            // arg1 holds the ExoPlayer playback state set by PlayerEventListener.
            case MSG_REFRESH_CONTROLLER_STATE:
                updateProgress(msg.arg1);
                updateControllerState();
                return true;

            default:
                return false;
        }
    }

    /**
     * Builds the overlay for the current element. It returns early when the fragment is detached,
     * which is possible because this runs from a delayed message. Type 8 is shown only if the
     * choice view exists. Type 7 gets a bundle and is started only after its view is added. The
     * controller is then hidden, since its toggle and progress are disabled while an overlay is
     * present.
     */
    public void setUpInteractive(int type) {
        if (!isAdded()) {
            return;
        }

        removeInteractiveViews();
        if (8 == type) {
            BaseReviewLessonView choiceView = getChoiceEntryGroupView();
            if (choiceView != null && ((ChoiceEntryGroupView) choiceView).getChoiceView() != null) {
                mInteractiveView = choiceView;
                bindingView.containerBottom.addView(((ChoiceEntryGroupView) choiceView).getChoiceView());
            }
        } else if (7 == type) {
            mInteractiveView = getReViewLessonReadWordView();
            Bundle be = new Bundle();
            be.putSerializable("key_element", mCurrentElement);
            // Passes the exact duration in milliseconds of the preceding plain video, or 0 when
            // that element is not one.
            be.putLong("key_repeat_duration", getPrevVideoDuration());
            mInteractiveView.setBundle(be);
            View view = mInteractiveView.getView();
            if (view != null) {
                bindingView.containerBottom.addView(view);
                mInteractiveView.start();
            }
        }

        // hide controller
        setControllerViewVisibility(true);
    }

    /**
     * Looks at the element before the current one, or at index 0 when the current index is 0 or
     * less. It returns that element's exact duration if it is a plain video and 0 otherwise.
     */
    private long getPrevVideoDuration() {
        final int size = mElementList.size();
        int index = mCurrentElementIndex > 0 ? mCurrentElementIndex - 1 : 0;
        if (index >= 0 && index < size) {
            Element element = mElementList.get(index);
            EntityBean entityBean = element.getEntity();
            if (entityBean == null) {
                return 0;
            }
            int type = entityBean.getType();

            if (justVideo(type)) {
                return getVideoDuration(element, true);
            }
        }
        return 0;
    }

    /**
     * Created once from the layout registered for type 7 and reused afterwards. Each use receives
     * a fresh bundle in setUpInteractive.
     */
    private BaseReviewLessonView getReViewLessonReadWordView() {
        if (mReViewLessonReadwordView == null) {
            int layoutId = LessonTags.typeLayouts.get(7);
            BwViewReadWordBinding readWordBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), layoutId, bindingView.containerBottom, false);
            mReViewLessonReadwordView = new ReViewLessonReadwordView(readWordBinding, this, null, this, mCourseId, mLessonId);
        }
        return mReViewLessonReadwordView;
    }

    /**
     * The first call creates the view and sets the current element's entries. Later calls update
     * the same instance with the new element.
     */
    private BaseReviewLessonView getChoiceEntryGroupView() {
        if (mChoiceEntryGroupView == null) {
            mChoiceEntryGroupView = new ChoiceEntryGroupView(this, this);
            mChoiceEntryGroupView.setEntriesData(mCurrentElement, mCourseId, mLessonId);
        } else {
            mChoiceEntryGroupView.updateEntriesData(mCurrentElement, mCourseId, mLessonId);
        }
        return mChoiceEntryGroupView;
    }

    /**
     * Compares the given type with the element just before the current one. The same index rule as
     * in getPrevVideoDuration applies, so at index 0 the current element itself is compared.
     */
    @Override
    public boolean isLastElementProperty(int type) {
        final int size = mElementList.size();
        int index = mCurrentElementIndex > 0
                ? mCurrentElementIndex - 1 : 0;
        if (index >= 0 && index < size) {
            Element element = mElementList.get(index);
            EntityBean entityBean = element.getEntity();
            if (entityBean == null) {
                return false;
            }
            int currentType = entityBean.getType();
            return type == currentType;
        }
        return false;
    }

    /**
     * The next and previous ids are handled here as well as the controller's play, pause and close
     * buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                tryPlayNextElement();
                break;

            case R.id.prev_button:
                tryPlayPrevElement();
                break;

            case R.id.play:
                if (mPlayer != null) {
                    mPlayer.setPlayWhenReady(true);
                }
                break;

            case R.id.pause:
                if (mPlayer != null) {
                    mPlayer.setPlayWhenReady(false);
                }
                break;

            case R.id.close:
                exit(false);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean playPrevElement() {
        return tryPlayPrevElement();
    }

    /**
     * Adds the finished element's duration to the offset, then moves to the next index. Past the
     * end, it pauses and exits with a result, but only if the player exists and is playing.
     * Otherwise it simply returns.
     */
    public void tryPlayNextElement() {
        final int size = mElementList.size();

        // update current duration offset and index
        mDurationOffset += getVideoDuration(mCurrentElement);
        mCurrentElementIndex += 1;

        int index = mCurrentElementIndex;
        // An index of 0 or less can only appear here if the index was below zero before the
        // increment.
        if (index <= 0 || index >= size) {
            if (mPlayer != null && mPlayer.getPlayWhenReady()) {
                mPlayer.setPlayWhenReady(false);
                exit(true);
            }
            return;
        }
        mCurrentElement = mElementList.get(index);

        prepareMediaSource();
    }

    /**
     * Moves back one step, staying at 0 at the start, but only when that element is a plain video.
     * Otherwise it returns false and nothing changes.
     */
    private boolean tryPlayPrevElement() {
        final int size = mElementList.size();
        int index = mCurrentElementIndex > 0
                ? mCurrentElementIndex - 1 : 0;
        if (index >= 0 && index < size) {
            Element element = mElementList.get(index);
            EntityBean entityBean = element.getEntity();
            if (entityBean == null) {
                return false;
            }
            int type = entityBean.getType();

            if (justVideo(type)) {
                mCurrentElementIndex = index;
                mCurrentElement = element;
                // Subtracts the target element's duration unless the offset is already 0. For
                // example, with A at 30 s and B at 20 s, going back from B turns an offset of
                // 30000 into 0.
                mDurationOffset -= mDurationOffset == 0
                        ? 0 : getVideoDuration(mCurrentElement);
                prepareMediaSource();
                return true;
            }
        }
        return false;
    }


    /**
     * Static, and holds only the handler, so player callbacks reach the fragment only through
     * messages.
     */
    private static class PlayerEventListener implements Player.EventListener {
        private final Handler handler;

        PlayerEventListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The state is placed in arg1 (and also in obj) for updateProgress, and every state
            // change refreshes the controller.
            Message message = handler.obtainMessage(MSG_REFRESH_CONTROLLER_STATE, playbackState);
            message.arg1 = playbackState;
            message.sendToTarget();

            // An ended clip also triggers a move to the next element.
            if (Player.STATE_ENDED == playbackState) {
                handler.obtainMessage(MSG_PLAY_END).sendToTarget();
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        /**
         * Logs the error category and stack trace, then posts MSG_PLAY_ERROR so the toast is shown
         * on the main thread.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            String errorMsg = error == null ? "Play error, but error is null"
                    : "error:" + error.getMessage();
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    Logger.error(TAG, "onPlayerError资源出错");
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    Logger.error(TAG, "onPlayerError渲染出错");
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    Logger.error(TAG, "onPlayerError播放器内部错误");
                    break;
            }
            Logger.error(TAG, Log.getStackTraceString(error));
            handler.obtainMessage(MSG_PLAY_ERROR, errorMsg).sendToTarget();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }
    }

    /**
     * Called by the overlays when an interaction finishes. It advances immediately if the fragment
     * is resumed, and otherwise defers the advance to onResume.
     */
    @Override
    public void endClick() {
        if (isAdded() && mIsResume) {
            tryPlayNextElement();
        } else {
            mResumePlayNext = true;
        }
    }

    /**
     * 需要记录学习进度上报
     */
    private void pushProgress() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // Integer percent of the combined time bar. If mTotalDuration is zero, the division
            // throws, the catch below handles it, and no report is sent.
            final long progress = mCurrentPosition * 100 / mTotalDuration;
            final long time = System.currentTimeMillis();
            // 时长
            final int duration = (int) ((time - mStartTime) / 1000);
            jsonObject.put("durationTime", duration);
            // Converts the integer percent to a ratio. For example, 45000 * 100 / 120000 = 37
            // becomes 0.37.
            jsonObject.put("progressRatio", Float.valueOf(progress / 100.0f));
            // The total is sent in whole seconds.
            jsonObject.put("totalTime", mTotalDuration / 1000);
            Logger.log(TAG, "push_progress: " + jsonObject.toString());
            // Reported with block type 8 and run on the IO scheduler. The response is ignored.
            CourseRepository.getInstance().pushProgress(mCourseId, mLessonId, 8, jsonObject.toString())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity>() {
                        @Override
                        public void onNext(BaseResultEntity data) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates the one-time block report to the host activity. It is only called from
     * tryPushReviewBlock, which sets mIsPushBlock.
     */
    private void pushReviewBlock() {
        final FragmentActivity activity = getHostActivity();
        if (activity instanceof LessonActivity) {
            ((LessonActivity) activity).pushReviewBlocks();
        }
    }

    /**
     * Forwards an end-of-audio event to the current overlay, if there is one.
     */
    public void endPlayer(int itemPosition, ResourceModel model) {
        if (mInteractiveView != null) {
            mInteractiveView.endPlay(itemPosition, model);
        }
    }

    /**
     * Saves the play flag and the clip position before releasing the player, so initializePlayer
     * can resume from the same point.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayState = mPlayer.getPlayWhenReady();
            // The position is clamped at 0 so that the later seekTo never receives a negative
            // value.
            mResumePosition = Math.max(0, mPlayer.getCurrentPosition());
            mPlayer.release();
            mPlayer = null;
        }
    }
}
