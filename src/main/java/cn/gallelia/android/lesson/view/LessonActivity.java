/*
 * Runs one lesson screen. Setup stops the global music service, loops background music from
 * assets, creates one AudioView for streamed, asset, SD-card and video playback, and builds a
 * LessonPresenter. The presenter either fetches the lesson or is seeded with a passed-in
 * LessonModel that opens the review fragment straight away. Lesson pages live in a ViewPager
 * (inside relativeLayout) whose adapter is created by setEntryView, while an entry fragment in
 * frameLayout covers it; goToLesson and goBackEntry switch between the two and tell registered
 * fragment listeners which tag is now visible. As the AudioView's PlayStateListener, the activity
 * pauses background music when a clip starts and resumes it on stop, pause or error unless the
 * review fragment is present, and forwards start/end events to the current pager fragment or the
 * review fragment. Seconds between each onResume and onPause are summed into mStudyTime and
 * reported when the activity is torn down.
 */
package cn.gallelia.android.lesson.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.databinding.ParallaxPagerBinding;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.view.adapter.LessonPagerAdapter;
import cn.gallelia.android.lesson.view.listener.OnFgVisibleChangeListener;
import cn.gallelia.android.lesson.viewmodel.LessonPresenter;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.android.model.bean.lesson.blocks.BriefOutLineDetail;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.pojo.LessonPageEvent;
import cn.gallelia.android.utils.AppUtil;
import cn.gallelia.android.utils.net.ProgressOnNextListener;
import cn.gallelia.android.view.dialog.LessonResultDialog;
import cn.gallelia.common.utils.permisson.RequestPermissionUtil;
import cn.gallelia.common.widget.varyview.VaryViewHelper;
import cn.gallelia.common.widget.varyview.VaryViewHelperController;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.constants.StorageDirs;
import cn.gallelia.framework.service.MusicPlayer;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.gallelia.framework.utils.audio.MediaPlayerHelper;
import cn.gallelia.framework.utils.audio.SoundEffectPlayer;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.player.audio.AudioView;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.player.video.VideoView;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import app.net.ApiConfig;
import cn.fendavo.player.SourceModel;
import cn.fendavo.player.listener.PlayStateListener;
import cn.dortatro.utils.log.Logger;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LessonActivity extends BwBaseToolBarActivity<ParallaxPagerBinding> implements View.OnClickListener, PlayStateListener {
    private static final String TAG = "LessonActivity";
    /**
     * 跳转到详情页的来源.
     */
    public static final String PARAM_SOURCE = "param_source";
    /**
     * Tag under which the review fragment is added to the back stack; getLessonReviewFragment
     * looks it up by this tag to decide where playback events go and whether background music may
     * resume.
     */
    private static final String TAG_LESSON_REVIEW_FRAGMENT = "tag_lesson_review_fragment";
    /**
     * Kept across calls so showResultDialog can dismiss a visible instance or reuse a hidden one
     * with new arguments; dismissed and cleared in DestroyViewAndThing.
     */
    private LessonResultDialog mResultDialog;
    private LessonPagerAdapter mAdapter;
    /**
     * Short UI sounds; created in initMediaPlayer during setUpView, so playSound guards against
     * null while playAssetFile relies on setup having run.
     */
    private SoundEffectPlayer mSoundHelper;
    /**
     * 背景音乐播放
     */
    private MediaPlayerHelper mMediaPlayerHelper;
    /**
     * The single player behind all lesson audio and video; onStart, onResume, onPause and onStop
     * use it without a null check, so it must exist before the first onStart.
     */
    private AudioView mAudioView;
    /**
     * Wall-clock milliseconds stamped in onResume and subtracted in onPause.
     */
    private long mStartTime;
    /**
     * Whole seconds summed over every resume/pause cycle, e.g. a 90 s and then a 30 s visit give
     * 120; sent by LessonUtils.reportLessonStatistics on teardown.
     */
    private int mStudyTime;
    //页面来源,如果不为空,代表跳转到回顾界面
    private LessonModel mPageSouceLessonModel;
    /**
     * Course and lesson ids come from the extras with default 0; a 0 in either makes setUpData
     * show an error instead of loading.
     */
    private long mLessonId;
    private long mCourseId;
    //页面加载事件 跳转事件，表示跳转的下标
    private int mCurrentFgIndex;
    /**
     * True from onSaveInstanceState until the next onStart or onResume; showExitDialog does
     * nothing while it is set.
     */
    private boolean isOnSaveInstanceState;
    /**
     * Fragment是否可见状态监听.
     */
    private Map<String, SoftReference<OnFgVisibleChangeListener>> mFgVisibleListenerArr = new HashMap<>();
    private LessonPresenter mLessonVM;
    /**
     * -1 until the first page selection, so the first LessonPageEvent reports -1 as the previous
     * position.
     */
    private int mLastPagePosition = -1;

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    /**
     * 有页面来源时进入回顾界面.
     */
    private boolean handleSourcePageModel(long courseId,
                                          long lessonId) {
        if (mPageSouceLessonModel == null) {
            return false;
        } else {
            mLessonVM.setupLesson(courseId, lessonId, mPageSouceLessonModel);
            enterLessonReviewFragment();
            return true;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_lesson;
    }

    /**
     * The OkHttp client comes from HttpManager with custom DNS chosen by RemoteConfig; registering
     * this activity as listener is what routes startPlaying, endPlayer, pausePlayer and
     * errorPlayer back here.
     */
    private void initAudioView2() {
        mAudioView = new AudioView(this, HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()));
        mAudioView.onCreate();
        mAudioView.setPlayStateListener(this);
    }

    public void initMediaPlayer() {
        // The background-music preference is written as true every time, so the MediaPlayerHelper
        // built right after in setUpView always reads true.
        SPUtils.putBoolean(BwApplication.getAppContext(), "lesson_background_music", true);
        // Button sounds are on unless the "lesson_button_audio" preference was stored as false.
        mSoundHelper = new SoundEffectPlayer(1, SPUtils.getBoolean(BwApplication.getAppContext(), "lesson_button_audio", true));
    }

    /**
     * 配置当前Fragment状态监听.
     *
     * @param tag 监听tag.
     */
    public void addListener(String tag, OnFgVisibleChangeListener onFgVisibleChangeListener) {
        // A second listener under the same tag replaces the first.
        mFgVisibleListenerArr.put(tag, new SoftReference<>(onFgVisibleChangeListener));
    }

    /**
     * Review lead audio is allowed only when the activity was not opened with a source
     * LessonModel.
     */
    public boolean allowStartReviewLeadAudio() {
        return mPageSouceLessonModel == null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStudyTime = 0;
    }

    @Override
    protected void setUpView(int i) {
        super.setUpView(i);
        // The global music service is paused and stopped first so it does not play over the
        // lesson's own background music.
        MusicPlayer.pause();
        MusicPlayer.stopService(this);
        Logger.debug(TAG, "lessonactivity-oncreat");
        // Must run before the MediaPlayerHelper is built, because it writes the preference that
        // helper reads.
        initMediaPlayer();
        mMediaPlayerHelper = new MediaPlayerHelper(SPUtils.getBoolean(BwApplication.getAppContext(), "lesson_background_music", true));
        mMediaPlayerHelper.setEnabled(true, "lesson_background_music");
        // Loops the asset at half volume until pause or release.
        mMediaPlayerHelper.playWithLoop(BwApplication.getAppContext(), "mp3/lesson_background_music.mp3", 0.5f, true);
        initAudioView2();
        //隐藏状态栏
        ViewUtils.hideStatusBar(this, true);
        ViewUtils.keepScreenOn(this, true);
        // Binding here wires the @OnClick and @OnTouch handlers below.
        ButterKnife.bind(this);
        mLessonVM = new LessonPresenter(this, bindingView);
        // The "param_unlock" extra (false when absent) switches the presenter to its alternate
        // API; isUnLockLesson reads it back.
        mLessonVM.setUseAltApi(getIntent().getBooleanExtra("param_unlock", false));
        // This listener posts each selection with the previous position; setEntryView adds a
        // second listener that only toggles the next arrow.
        bindingView.parallaxViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new LessonPageEvent(position, mLastPagePosition));
                mLastPagePosition = position;
            }
        });
    }


    @Override
    protected VaryViewHelperController getViewHelperController(View view) {
        // showLayout lazily builds the parent group, hides whatever child sits at mViewIndex,
        // inserts the new view there only if it has no parent yet, and shows it; nothing changes
        // when that view is already at the index.
        return new VaryViewHelperController(new VaryViewHelper(view) {
            @Override
            public void showLayout(View mCurrentView) {
                if (mParentGroup == null) {
                    setUpView();
                }
                this.mCurrentView = mCurrentView;
                if (mParentGroup.getChildAt(mViewIndex) != mCurrentView) {
                    mParentGroup.getChildAt(mViewIndex).setVisibility(View.GONE);
                    if (mCurrentView.getParent() == null) {
                        mParentGroup.addView(mCurrentView, mViewIndex, mLayoutParams);
                    }
                    mCurrentView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // A 0 id means the extra was missing, since getBundleExtras reads both with default 0.
        if (mCourseId == 0 || mLessonId == 0) {
            showEmpty("参数出错，请退出重试");
            return;
        }
        LessonUtils.bindWeChatAndFinish(this);
        // Fetching is skipped when a source model has already filled the presenter.
        if (!handleSourcePageModel(mCourseId, mLessonId)) {
            mLessonVM.fetchLesson(mCourseId, mLessonId);
        }

        Map<String, String> map = new HashMap<>();
        map.put("course_id", String.valueOf(mCourseId));
        map.put("lesson_id", String.valueOf(mLessonId));
        StatisticManager.getInstance()
                .trackEvent("page_lesson_brief_enter",
                        map);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // "jump_type_word" opens page 2, "jump_type_song_video" page 0 and "jump_type_sentence"
        // page 4; any other value leaves the index unchanged.
        String jumpType = extras.getString("param_jump_type");
        mCourseId = extras.getLong("courseId", 0);
        mLessonId = extras.getLong("lessonId", 0);
        // getSerializable yields null when the extra is absent, which selects the normal lesson
        // flow.
        mPageSouceLessonModel = (LessonModel) extras.getSerializable(PARAM_SOURCE);

        if (jumpType != null) {
            switch (jumpType) {
                case "jump_type_word":
                    mCurrentFgIndex = 2;
                    break;
                case "jump_type_song_video":
                    mCurrentFgIndex = 0;
                    break;
                case "jump_type_sentence":
                    mCurrentFgIndex = 4;
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Starts the frame animation and the Lottie text; any exception, such as the cast failing when
     * the drawable is not an AnimationDrawable, is caught so the view is still returned.
     */
    protected View createLoadingView() {
        View rootView = View.inflate(this, R.layout.ac_lesson_loading, null);
        try {
            AnimationDrawable anim = (AnimationDrawable) ((ImageView) rootView.findViewById(R.id.loading_rabbit)).getDrawable();
            anim.start();
            LottieAnimationView lottieAnimator = rootView.findViewById(R.id.loading_text);
            lottieAnimator.setAnimation("lottie/json/loading_text.json");
            lottieAnimator.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void showLoading() {
        // The cloud views are looked up after showEmpty has placed the loading layout; the stored
        // "screen_height" defaults to 0 when it was never saved.
        showEmpty(createLoadingView());
        //播放动画
        LessonAnimator.animCloud(findViewById(R.id.loading_cloud1),
                findViewById(R.id.loading_cloud2),
                SPUtils.getInt(getApplicationContext(),
                        "screen_height",
                        0));
    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        // Reports the study seconds summed by onPause together with the presenter's lesson type
        // and name.
        LessonUtils.reportLessonStatistics(mLessonVM.getLessonType(),
                String.valueOf(mCourseId),
                String.valueOf(mLessonId),
                mStudyTime,
                null,
                null,
                mLessonVM.getLessonName());
        mMediaPlayerHelper.release();
        mMediaPlayerHelper = null;
        mAdapter = null;
        // Deletes the StorageDirs.audioDir path as part of teardown.
        FileUtils.deleteFile(StorageDirs.audioDir);
        releaseSoundPool();
        // Dismissing a dialog fragment can throw once the activity state is saved, so the
        // exception is caught and the field is still cleared.
        try {
            if (mResultDialog != null && mResultDialog.isVisible()) {
                mResultDialog.dismiss();
            }
            mResultDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mMediaPlayerHelper != null) {
            mMediaPlayerHelper.release();
            mMediaPlayerHelper = null;
        }
        if (mAudioView != null) {
            mAudioView.onDestroy();
            // The listener is cleared so no playback callback reaches this activity after destroy.
            mAudioView.setPlayStateListener(null);
            mAudioView = null;
        }
        if (mLessonVM != null) {
            mLessonVM.release();
        }
        ViewUtils.keepScreenOn(this, false);
    }

    @Override
    public void onBackPressed() {
        // Back first pops any back-stack entry (the review fragment), then returns from the pager
        // to the entry view, and only then reports the click and leaves; exitLessonReviewFragment
        // resumes background music even when it returns false.
        if (exitLessonReviewFragment(false)) {
            return;
        }
        if (bindingView.relativeLayout.getVisibility() == View.VISIBLE) {
            goBackEntry();
            return;
        }
        AppStatistics.postNavClick(String.valueOf(mCourseId),
                String.valueOf(mLessonId),
                "返回",
                "互动");
        super.onBackPressed();
    }

    @OnTouch({R.id.frame_chapter})
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    @OnClick({R.id.home, R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home:
                goBackEntry();
                break;
            case R.id.next:
                nextPage();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到指定的课程页面.
     *
     * @param info 跳转类型
     */
    public void goToLesson(int tabPosition, String info) {
        Object object = getBriefContent(tabPosition);
        if (object == null) {
            ToastUtil.showShortToast(this, R.string.brief_lesson_empty);
            return;
        }
        bindingView.relativeLayout.setVisibility(View.VISIBLE);
        bindingView.frameLayout.setVisibility(View.GONE);

        triggerLessonEntryVisibility(false);

        switch (info) {
            case "jump_type_song_video":
                mCurrentFgIndex = 0;
                break;
            case "jump_type_word":
                mCurrentFgIndex = 2;
                break;
            case "jump_type_sentence":
                mCurrentFgIndex = 4;
                break;
            default:
                break;
        }

        // Listeners are told before the page changes, so the fragment for info gets onVisible and
        // every other live one gets onInVisible.
        notifyFgVisibleChanged(info);
        bindingView.parallaxViewPager.setCurrentItem(mCurrentFgIndex, false);
        // When page 0 is already current, setCurrentItem fires no onPageSelected, so the event for
        // page 0 is posted by hand with (0, 0).
        if (mCurrentFgIndex == 0) {
            EventBus.getDefault().post(new LessonPageEvent(0, 0));
        }
    }

    /**
     * A review lesson just finishes; otherwise the entry view returns, and passing null matches no
     * tag, so every registered listener gets onInVisible.
     */
    public void goBackEntry() {
        playSound("mp3/button.mp3");
        if (mLessonVM.isReviewLesson()) {
            finish();
        } else {
            bindingView.frameLayout.setVisibility(View.VISIBLE);
            bindingView.relativeLayout.setVisibility(View.INVISIBLE);
            triggerLessonEntryVisibility(true);
            notifyFgVisibleChanged(null);
        }
    }

    public Object getBriefContent(int tabPosition) {
        return mLessonVM.getBlockContent(tabPosition);
    }

    /**
     * 当前Fragment改变状态.
     *
     * @param info 当前fragment.
     */
    private void notifyFgVisibleChanged(String info) {
        // The matching entry is held until the loop ends so all onInVisible calls run before the
        // single onVisible; its reference is read again because a soft reference can be cleared in
        // between.
        Map.Entry<String, SoftReference<OnFgVisibleChangeListener>> visibleEntry = null;
        for (Map.Entry<String, SoftReference<OnFgVisibleChangeListener>> entry : mFgVisibleListenerArr.entrySet()) {
            String key = entry.getKey();
            if (key != null && entry.getValue() != null && entry.getValue().get() != null) {
                if (key.equals(info)) {
                    visibleEntry = entry;
                } else {
                    entry.getValue().get().onInVisible(key);
                }
            }
        }
        if (visibleEntry != null && visibleEntry.getValue().get() != null) {
            visibleEntry.getValue().get().onVisible(visibleEntry.getKey());
        }
    }

    /**
     * 进入到课程列表.
     *
     * @param isUnlock 是否解锁.
     */
    public void setEntryView(boolean isUnlock) {
        // Committing a fragment transaction after the state is saved throws, so the whole setup is
        // skipped in that case.
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // A locked lesson adds the entry fragment; an unlocked one has none and shows the pager at
        // once with a back icon and the next arrow hidden.
        if (!isUnlock) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.entry_container, Fragment.instantiate(this, LessonEntryFragment.class.getName()), LessonEntryFragment.class.getName()).commit();
        } else {
            bindingView.imageView.setImageResource(R.mipmap.ic_lesson_back);
            bindingView.relativeLayout.setVisibility(View.VISIBLE);
            bindingView.imageView2.setVisibility(View.GONE);
        }
        mAdapter = new LessonPagerAdapter(this, getSupportFragmentManager(), isUnlock);
        // Up to five pages on each side of the current one stay alive, keeping their fragments and
        // state.
        bindingView.parallaxViewPager.setOffscreenPageLimit(5);
        bindingView.parallaxViewPager.setAdapter(mAdapter);
        // One-shot: the listener removes itself, posts the jump to mCurrentFgIndex so it runs
        // after the first layout, and returns false to skip that one frame.
        bindingView.parallaxViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                bindingView.parallaxViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                bindingView.parallaxViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        bindingView.parallaxViewPager.setCurrentItem(mCurrentFgIndex, false);
                    }
                });
                return false;
            }
        });
        bindingView.parallaxViewPager.setBackgroundResource(R.mipmap.bg_lesson);
        bindingView.parallaxViewPager.invalidateParallax();
        bindingView.parallaxViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The next arrow (imageView2) is hidden on the last page and shown on every other
                // one.
                if (mAdapter != null && position == mAdapter.getCount() - 1) {
                    bindingView.imageView2.setVisibility(View.GONE);
                } else {
                    bindingView.imageView2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        startLeadAudio();
    }

    /**
     * Reads block 7 as the outline and plays its first lead element: its HLS URL when present,
     * else ApiConfig.hlsUrl plus the short id, e.g. an empty HLS and short id "abc" give
     * ApiConfig.hlsUrl + "abc".
     */
    private void startLeadAudio() {
        BriefOutLineDetail detail = (BriefOutLineDetail) mLessonVM.getBlockContent(7);
        if (null != detail) {
            List<Element> audios = detail.getLeadAudioOrVideoElements();
            if (!CollectionUtil.collectionIsEmpty(audios)) {
                Element element = audios.get(0);
                //元数据为空
                if (element == null) {
                    return;
                }
                String createType = element.getParsed().getHls();
                String shortId = element.getParsed().getShortId();
                if (StringUtils.isEmpty(createType)) {
                    startPlayer(ApiConfig.hlsUrl + shortId);
                } else {
                    startPlayer(createType);
                }
            }
        }
    }

    /**
     * Does nothing on the last page; otherwise stops the current clip, notifies listeners with the
     * next page's jump type and scrolls there with animation, e.g. from page 1 the index becomes 2
     * and "jump_type_word" is sent.
     */
    public void nextPage() {
        playSound("mp3/button.mp3");
        int i = bindingView.parallaxViewPager.getCurrentItem();
        if (mAdapter != null && (i < mAdapter.getCount() - 1)) {
            stopPlayer();
            notifyFgVisibleChanged(getLessonJumpType(++i));
            bindingView.parallaxViewPager.setCurrentItem(i, true);
        }
    }

    /**
     * Index 0 and any index outside 1 to 5 map to "jump_type_song_video"; indexes 0, 2 and 4 match
     * the values goToLesson and getBundleExtras map back to pages.
     */
    public String getLessonJumpType(int pageIndex) {
        switch (pageIndex) {
            case 1:
                return "jump_type_song_explain";
            case 2:
                return "jump_type_word";
            case 3:
                return "jump_type_read_word";
            case 4:
                return "jump_type_sentence";
            case 5:
                return "jump_type_read_sentence";
            default:
                return "jump_type_song_video";
        }
    }

    /**
     * Unlike nextPage, plays no button sound and sends no visibility notification.
     */
    public void previous() {
        int i = bindingView.parallaxViewPager.getCurrentItem();
        if (i > 0) {
            stopPlayer();
            bindingView.parallaxViewPager.setCurrentItem(--i, true);
        }
    }

    public void startNextGuideEffect() {
        // Clearing first lets the scale animation restart even if one is running.
        bindingView.imageView2.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(BwApplication.getAppContext(), R.anim.bt_scale);
        bindingView.imageView2.startAnimation(animation);
    }

    private void releaseSoundPool() {
        if (mSoundHelper != null) {
            mSoundHelper.releasePool();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the navigation bar is hidden again 500 ms after the change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bindingView.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.hideNavigationBar(LessonActivity.this);
                }
            }, 500);
        }
    }

    public void playAssetFile(String url) {
        // Unlike playSound, this calls the sound helper directly, so it needs setUpView to have
        // run.
        mSoundHelper.play(getApplication(), url);
    }

    public void playSound(String url) {
        if (mSoundHelper != null) {
            mSoundHelper.play(getApplication(), url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnSaveInstanceState = false;
        Logger.debug(TAG, "lessonactivity-onResume");
        // Has no effect while the review fragment is present.
        startAllBackgroundAudio();
        mAudioView.onResume();
        ViewUtils.hideNavigationBar(this);
        Logger.debug(TAG, "亮屏：" + mAudioView.getResourceList().size());
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "lessonactivity-onpause");
        pauseAllBackgroundAudio();
        // Detaching the video surface before stopping leaves the next playback to attach its own
        // view.
        mAudioView.setExoPlayerView(null);
        mAudioView.stopPlay();
        Logger.debug(TAG, "熄屏：" + mAudioView.getResourceList().size());
        // Integer division truncates, e.g. 2500 ms counts as 2 seconds.
        int du = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        Map<String, String> map = new HashMap<>();
        map.put("course_id", String.valueOf(mCourseId));
        map.put("lesson_id", String.valueOf(mLessonId));
        map.put("du", String.valueOf(du));
        StatisticManager.getInstance()
                .trackEvent("page_lesson_brief", map);
        mStudyTime += du;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof LessonFragment) {
                        ((LessonFragment) fragment).onWindowFocusChanged(hasFocus);
                    }
                }
            }
        }
        ViewUtils.hideNavigationBar(this);
    }

    public void startAllBackgroundAudio() {
        // Background music stays paused while the review fragment is present.
        if (getLessonReviewFragment() != null) {
            return;
        }
        Logger.debug(TAG, "startAllBackgroundAudio:开启背景所有音乐");
        mMediaPlayerHelper.resume();
    }

    public void pauseAllBackgroundAudio() {
        Logger.debug(TAG, "pauseAllBackgroundAudio:暂停背景所有音乐");
        mMediaPlayerHelper.pause();
    }

    /***
     * exoPlayer
     * @param url
     */
    public void playM3u8Uri(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mAudioView.getExoPlayerView() != null) {
            mAudioView.setExoPlayerView(null);
        }
        ResourceModel resourceModel = new ResourceModel(2,
                url);
        resourceModel.setCourseId(String.valueOf(mCourseId));
        resourceModel.setLessonId(String.valueOf(mLessonId));
        mAudioView.startPlayer(resourceModel);
    }

    /***
     * 播放SD卡 audio
     * @param file
     */
    public void playSDFile(File file) {
        if (file == null) {
            return;
        }
        ResourceModel resourceModel = new ResourceModel(file.getPath());
        mAudioView.startPlayer(resourceModel);
    }

    /***
     * 播放assets audio
     * @param url
     */
    public void exoPlayAssets(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mAudioView.getExoPlayerView() != null) {
            mAudioView.setExoPlayerView(null);
        }
        ResourceModel resourceModel = new ResourceModel(url);
        mAudioView.startPlayer(resourceModel);
    }

    /**
     * 播放视频
     *
     * @param videoView
     * @param resourceModel
     */
    public void playM3u8Video(VideoView videoView, ResourceModel resourceModel) {
        if (videoView != null) {
            mAudioView.setExoPlayerView(videoView);
            resourceModel.setCourseId(String.valueOf(mCourseId));
            resourceModel.setLessonId(String.valueOf(mLessonId));
            mAudioView.startPlayer(resourceModel);
        }
    }

    @Override
    public void replay() {
    }

    @Override
    public void endPlayer() {
        if (mAdapter == null || mAdapter.getCurrentFragment() == null) {
            return;
        }
        Logger.debug("Constants", "endPlayer");
        int playerPosition = mAudioView.getPlayerPosition();
        ResourceModel resource = mAudioView.getResource(mAudioView.getPlayerPosition());
        LessonReviewFragment reviewFragment = getLessonReviewFragment();
        if (reviewFragment != null) {
            if (resource != null) {
                reviewFragment.endPlayer(playerPosition, resource);
            }
        } else {
            startAllBackgroundAudio();
            if (resource != null) {
                mAdapter.getCurrentFragment().endPlayer(playerPosition, resource);
            }
        }
    }

    /**
     * Stops the clip, then resumes background music unless the review fragment is present.
     */
    public void stopPlayer() {
        if (mAudioView != null) {
            mAudioView.setExoPlayerView(null);
            mAudioView.stopPlay();
        }
        startAllBackgroundAudio();
    }

    @Override
    public void pausePlayer() {
        startAllBackgroundAudio();
    }

    @Override
    public void errorPlayer(ExoPlaybackException e) {
        startAllBackgroundAudio();
    }

    /**
     * Any existing player is rewound to 0 before the new resource is started with the course and
     * lesson ids.
     */
    public void startPlayer(String url) {
        BasePlayer player = mAudioView.getPlayer();
        if (player != null) {
            player.seekTo(0);
        }
        ResourceModel resourceModel = new ResourceModel(2,
                url);
        resourceModel.setLessonId(String.valueOf(mLessonId));
        resourceModel.setCourseId(String.valueOf(mCourseId));
        mAudioView.startPlayer(resourceModel);
    }

    @Override
    public void skippingToQueueItem(int endFlag) {
    }

    /**
     * 开始播放
     */
    @Override
    public void startPlaying(int position, ResourceModel resource) {
        LessonFragment currentFragment = mAdapter.getCurrentFragment();
        if (currentFragment == null || resource == null) {
            return;
        }
        Logger.info(TAG, "LessonActivity:-startPlaying,暂停所有背景音乐");
        currentFragment.startPlaying(position, resource);
        pauseAllBackgroundAudio();
    }

    /**
     * Recreates the AudioView if it was released, then registers a data-source chain: an OkHttp
     * factory with the player user agent, wrapped by AudioDataSourceFactory (which also gets the
     * AudioView), wrapped by a DefaultDataSourceFactory with the shared bandwidth meter.
     */
    public void setAudioViewSourceModel() {
        if (mAudioView == null) {
            initAudioView2();
        }
        AudioDataSourceFactory audioFactory = new AudioDataSourceFactory(
                new OkHttpDataSourceFactory(HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()),
                PlayerUtils.getUserAgent(this)), mAudioView);
        DefaultDataSourceFactory source = new DefaultDataSourceFactory(getApplicationContext(),
                PlayerUtils.BANDWIDTH_METER, audioFactory);
        mAudioView.addSources(new SourceModel(2, null, source));
    }

    /**
     * Pauses background music and adds the review fragment only if it is not already added; it
     * goes on the back stack so back or exitLessonReviewFragment pops it.
     */
    public void enterLessonReviewFragment() {
        mMediaPlayerHelper.pause();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_LESSON_REVIEW_FRAGMENT);
        if (fragment == null || !fragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .add(R.id.review_video,
                            LessonReviewFragment.build(),
                            TAG_LESSON_REVIEW_FRAGMENT)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Nullable
    public LessonReviewFragment getLessonReviewFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_LESSON_REVIEW_FRAGMENT);
        if (fragment instanceof LessonReviewFragment) {
            return (LessonReviewFragment) fragment;
        }
        return null;
    }

    /**
     * Resumes background music first in every case, then pops the top back-stack entry if there is
     * one; a failing pop is caught, and the call still returns true and may show the result
     * dialog.
     */
    public boolean exitLessonReviewFragment(boolean isShowRe) {
        mMediaPlayerHelper.resume();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            try {
                fragmentManager.popBackStack();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            if (isShowRe) {
                showResultDialog();
            }
            return true;
        }
        return false;
    }

    /**
     * This and the following methods delegate to the presenter or return the ids read from the
     * extras.
     */
    public void pushBlocks(int endFlag) {
        mLessonVM.openLessonBlock(endFlag);
    }


    public boolean isUnLockLesson() {
        return mLessonVM.isUseAltApi();
    }

    public void pushReviewBlocks() {
        mLessonVM.openFirstBlock();
    }

    public String getHomeWorkUrl() {
        return mLessonVM.getExamUrl();
    }

    public Blocks.ReviewBlockContent getReviewContent() {
        return mLessonVM.getReviewBlockContent();
    }

    public long getLessonId() {
        return mLessonId;
    }

    public long getCourseId() {
        return mCourseId;
    }

    @SuppressLint("CheckResult")
    public void showResultDialog() {
        if (mResultDialog != null && mResultDialog.isVisible()) {
            try {
                mResultDialog.dismissAllowingStateLoss();
                mResultDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (getLessonReviewFragment() == null) {
            stopPlayer();
        }
        Bundle bundle = new Bundle();
        bundle.putString("home_work_uri", getHomeWorkUrl());
        bundle.putLong("courseId", mCourseId);
        bundle.putLong("lessonId", mLessonId);
        bundle.putBoolean("lesson_isunlock", isUnLockLesson());
        Logger.debug(TAG, "作业地址：" + getHomeWorkUrl());
        // A dialog that exists but is not visible is reused with fresh arguments instead of being
        // recreated.
        if (mResultDialog == null) {
            mResultDialog = LessonResultDialog.newInstance(bundle);
        } else {
            mResultDialog.setArguments(bundle);
        }

        // The report request runs on its own; success is only logged and the dialog is shown
        // without waiting for it.
        CourseRepository.getInstance()
                .submitReport(String.valueOf(getCourseId()),
                        String.valueOf(getLessonId()))
                .compose(RxHelper.io_main(this))
                .subscribeWith(new RxSubscriber<BaseResultEntity<String>>(new ProgressOnNextListener<BaseResultEntity<String>>(this,
                        false) {
                    @Override
                    public void onNext(BaseResultEntity<String> lessonModelBaseResultEntity) {
                        Logger.error("LessonActivity", "createReport success");
                    }
                }));
        mResultDialog.show(getSupportFragmentManager(), LessonActivity.class.getSimpleName());
        LessonUtils.onLessonEnter(this, getCourseId(), getLessonId());
    }

    /**
     * Does nothing unless entry_container holds a LessonEntryFragment, which is never the case for
     * unlocked lessons.
     */
    private void triggerLessonEntryVisibility(boolean isUserVisible) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.entry_container);
        if (!(fragment instanceof LessonEntryFragment)) {
            return;
        }
        if (isUserVisible) {
            ((LessonEntryFragment) fragment).onVisible(null);
        } else {
            ((LessonEntryFragment) fragment).onInVisible(null);
        }
    }

    /**
     * 当前Fragment移除状态监听.
     *
     * @param info 当前Fragments.
     */
    public void removeListener(String info) {
        // Removing a tag that was never added has no effect.
        mFgVisibleListenerArr.remove(info);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both overloads set the flag so showExitDialog can skip dialogs after the state is saved.
        isOnSaveInstanceState = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        isOnSaveInstanceState = true;
    }

    public void showExitDialog() {
        // Requires a saved APK URL; shows the update dialog when install permission is granted,
        // else the permission dialog.
        String url = SPUtils.getString(this, "sp_apk_url", "");
        if (isOnSaveInstanceState || StringUtils.isEmpty(url)) {
            return;
        }
        if (RequestPermissionUtil.checkInstallApkPermissions(this)) {
            AppUtil.showSimpleUpdateDialog(this, "",
                    getResources().getString(R.string.lesson_update_tips),
                    url, true);
        } else {
            AppUtil.showInstallPermissionDialog(this, null);
        }
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        showLoading();
        mLessonVM.fetchLesson(mCourseId, mLessonId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared here as well as in onResume, so dialogs are allowed again once the
        // activity is started.
        isOnSaveInstanceState = false;
        mAudioView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAudioView.onStop();
    }

    /**
     * Fluent setter returning this for chaining.
     */
    public LessonActivity setmCourseId(long mCourseId) {
        this.mCourseId = mCourseId;
        return this;
    }

    public LessonActivity setmLessonId(long mLessonId) {
        this.mLessonId = mLessonId;
        return this;
    }
}
