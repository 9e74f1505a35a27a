/*
 * Shows one lesson as an expandable list of content blocks, filled either from a page passed in
 * the launch extras or from the presenter's network load, and plays its audio in two ways. Single
 * items play through an embedded AudioView, and the adapter's static group, child and position
 * fields mark which item is playing; playback callbacks read and reset them. A second "one-key"
 * mode binds the MusicPlayer service to play the whole audio queue, with a ValueAnimator driving
 * its progress bar. While the screen is started, the activity posts itself to the main handler
 * once a second, counting seconds and pushing learning progress every PERIOD_PUSH_PROGRESS ticks.
 * Statistics go out on enter, pause, stop and destroy, and a first-run guide overlay and a
 * clock-in share flow hang off the toolbar menu.
 */
package cn.gallelia.android.lesson.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.PopupWindowCompat;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.databinding.LessonDetailBinding;
import cn.gallelia.android.db.DatabaseHolder;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.view.adapter.LessonDetailsEListAdapter;
import cn.gallelia.android.lesson.view.holder.LessonDetailsAudioHolder;
import cn.gallelia.android.lesson.view.listener.PlayStateListenerAdapter;
import cn.gallelia.android.lesson.viewmodel.LessonDetailsPresenter;
import cn.gallelia.android.lesson.viewmodel.LessonViewModel;
import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.android.model.bean.LessonProgressStatusBean;
import cn.gallelia.android.model.bean.MaterialStatic;
import cn.gallelia.android.model.bean.OneCourseLessonProgress;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.pojo.LessonProgressEvent;
import cn.gallelia.android.model.pojo.MusicEvent;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.utils.AppUtil;
import cn.gallelia.android.utils.clockin.ClockInShareUtils;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.android.utils.share.data.ShareClockInData;
import cn.gallelia.android.view.LessonPunchActionProvider;
import cn.gallelia.common.view.guideview.BaseGuideItem;
import cn.gallelia.common.view.guideview.GuideManager;
import cn.gallelia.common.view.guideview.GuideView;
import cn.gallelia.common.view.guideview.RectFGuideItem;
import cn.gallelia.common.view.guideview.ViewGuideItem;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.model.ClockInQRBean;
import cn.gallelia.framework.service.MusicPlayer;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.player.audio.AudioView;
import cn.fendavo.player.audio.PlayPlan;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.share.Share;
import cn.gallelia.share.ShareEventBus;
import cn.gallelia.share.ShareTime;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.share.channel.ShareAction;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.ListUtils;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.view.progress.SimpleProgress;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.material.appbar.AppBarLayout;

import app.net.ApiConfig;

import cn.fendavo.player.SourceModel;
import cn.fendavo.player.listener.UpdatePlayTimeListener;
import cn.fendavo.player.listener.PlayStateListener;

import cn.dortatro.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * The activity is its own Runnable for the one-second tick on the main handler, and its own
 * ServiceConnection for the MusicPlayer binding made in startOneKeyPlay.
 */
public class LessonDetailsActivity extends BwBaseToolBarActivity<LessonDetailBinding>
        implements LessonDetailsEListAdapter.playerTimeListener, UpdatePlayTimeListener,
        PlayStateListener, DialogInterface.OnKeyListener, Toolbar.OnMenuItemClickListener, View.OnClickListener,
        ServiceConnection, Runnable {
    /**
     * Keys read from the launching intent. The course and lesson ids arrive as strings and are
     * later parsed as integers or longs, so they must hold decimal numbers for those paths to
     * work.
     */
    public static final String COURSEID = "courseId";
    public static final String LESSONID = "lessonId";
    public static final String LESSONCATALOGUES = "LessonCatalogues";
    public static final String TITLE_NAME = "titleName";

    /**
     * Values for the PARAM_TYPE extra, which defaults to the lesson type; only types 1 and 2
     * trigger the extra enter and exit statistics.
     */
    public static final int DATASOURCE_TYPE_LESSON = 0;   // 课件
    public static final int DATASOURCE_TYPE_OBJECTIVE = 1; // 课程目标
    public static final int DATASOURCE_TYPE_EXPLAINING = 2; // 重点讲解

    private static final String TAG = "LessonDetailsActivity";
    /**
     * Seconds between progress pushes, never below 10: a remote value of 5 gives 10, and a remote
     * value of 30 gives 30.
     */
    private static final int PERIOD_PUSH_PROGRESS = Math.max(10, RemoteConfig.getPushProgressInterval());
    /**
     * Only a MusicLesson.HomePage stored under PARAM_DATA is used; any other serializable is
     * ignored.
     */
    public static final String PARAM_DATA = "param_data";
    public static final String PARAM_TYPE = "param_type";
    private ShareAction mShareAction;
    private long mStartTime;

    /**
     * Set from outside through setGame and handed to reportLessonStatistics when the activity is
     * destroyed.
     */
    private List<Map<String, String>> game;

    private LessonDetailsEListAdapter mLessonAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Play-time records per material, created lazily and kept to one entry per material id by
     * isItemExist; reported on destroy.
     */
    private List<MaterialStatic> mMaterialStatics;
    /**
     * Set once in setUpView; getTimeOfLearn measures from here.
     */
    private long mEnterTimeStamp;
    private int mShareChannel;
    /**
     * Non-null only when the intent carried a HomePage page; in that case no lesson detail is
     * loaded from the network.
     */
    private List<Blocks> mList;
    private StringBuilder mTimeBuilder;
    private Formatter mTimeFormatter;

    /**
     * Non-null while the one-key queue is bound to the music service; releaseAudioPlay unbinds it
     * and clears it.
     */
    private MusicPlayer.BindingHandle mToken;

    private LessonNavigation mLessonNavigation;
    private LessonDetailsPresenter lessonViewModel;
    private View itemView;
    private String courseId;
    private String lessonId;
    /**
     * Animated value, in milliseconds of the one-key animation, at which the progress bar was last
     * updated; zero means no update yet.
     */
    private float mLastDuration;   // 用于限制一键播放进度条的刷新频率
    private AudioView mAudioView;
    private GuideManager mGuideManager;

    /**
     * Size of the inflated menu guide, read after its first layout pass to reposition it.
     */
    private int mGuideViewHeight;
    private int mGuideViewWidth;
    /**
     * Spans the lesson's total audio duration. It is created on the first start, paused and
     * resumed with playback, and set back to null when it reaches the end.
     */
    private ValueAnimator mOneKeyProgressAnimator;
    // 滑动停止时记录的最大学习进度
    private int mMaxProgress;

    // 一键播放的播放位置
    private PlayState mAudioPlayState;
    // 学习时长（秒），用于上传进度
    private int mRemainTimeInSeconds = 0;

    /**
     * Layout resource that the base class inflates as the content view.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_lessondetails;
    }

    /**
     * Skeleton placeholder that showLoading displays through showEmpty until the lesson detail
     * arrives.
     */
    protected View createLoadingView() {
        return View.inflate(this, R.layout.layout_lesson_details_skeleton, null);
    }

    @Override
    public void showLoading() {
        showEmpty(createLoadingView());
    }

    /**
     * Wraps the page's elements in a single Blocks, so the adapter shows the passed page as one
     * group.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        Object data = extras.getSerializable(PARAM_DATA);
        if (data instanceof MusicLesson.HomePage) {
            MusicLesson.HomePage pageData = (MusicLesson.HomePage) data;
            Blocks block = new Blocks();
            block.setElements(pageData.getElements());
            mList = new ArrayList<>();
            mList.add(block);
        }
    }

    /**
     * Builds the presenter and navigation, wires the toolbar and app bar, and creates the adapter
     * over either the preloaded blocks or an empty list, so mLessonAdapter is set from here until
     * DestroyViewAndThing.
     */
    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);
        lessonViewModel = new LessonDetailsPresenter(this, bindingView);
        bindingView.setLessonViewModel(lessonViewModel);
        mLessonNavigation = new LessonNavigation(lessonViewModel, bindingView.getRoot());
        bindingView.toolbar.inflateMenu(R.menu.menu_lesson_detail);
        bindingView.toolbar.setOnMenuItemClickListener(this);
        bindingView.toolbar.setNavigationOnClickListener(view -> onBackPressed());
        bindingView.collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        setToolBarHeight(false, PhoneUtils.dip2px(this, 100));
        if (lessonViewModel.isValidParamType(getIntent())) {
            bindingView.appBar.setExpanded(false);
        }

        // Navigation switches to collapsed mode only once the bar is fully collapsed: with a total
        // scroll range of 200, an offset of -200 gives false and -150 gives true.
        bindingView.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                mLessonNavigation.switchMode(false);
            } else {
                mLessonNavigation.switchMode(true);
            }
        });
        mEnterTimeStamp = System.currentTimeMillis();
        lessonViewModel.setReviewFlag(getIntent().getBooleanExtra("param_unlock", false));
        // With preloaded data the block titles come from that list; otherwise they are cleared and
        // the adapter starts empty, waiting for the presenter's load.
        if (!CollectionUtil.collectionIsEmpty(mList)) {
            lessonViewModel.updateBlockTitles(mList);
            mLessonAdapter = new LessonDetailsEListAdapter(this, mList);
            bindingView.lessonList.setAdapter(mLessonAdapter);
        } else {
            lessonViewModel.updateBlockTitles(null);
            List<Blocks> list = new ArrayList<>();
            mLessonAdapter = new LessonDetailsEListAdapter(this, list);
            bindingView.lessonList.setAdapter(mLessonAdapter);
        }
        // When the intent carries a valid param type, the first toolbar menu item stays hidden,
        // matching the collapsed app bar above.
        if (lessonViewModel.isValidParamType(getIntent())) {
            bindingView.toolbar.getMenu().getItem(0).setVisible(false);
        }
        bindingView.lessonList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Recording the maximum at each scroll stop means scrolling back up never lowers
                // the progress reported later.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 滑动停止
                    // 取最大值
                    mMaxProgress = Math.max(mMaxProgress, getProgressOfLearn());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forwards the first visible item to the menu view, so the menu can follow the
                // section being read.
                if (totalItemCount > 0 && firstVisibleItem >= 0) {
                    bindingView.lessonDetailMenu.onScroll(bindingView.lessonList.getItemAtPosition(firstVisibleItem));
                }
            }
        });
        // Adds 200dp of blank space under the list; addFooterView returns early when a footer
        // exists, so at most one is added.
        addFooterView();
        mLessonAdapter.setPlayerTimeListener(this);
        // Pauses and stops any MusicPlayer service playback on entry, so queue audio from
        // elsewhere does not run alongside this screen's audio.
        MusicPlayer.pause();
        MusicPlayer.stopService(this);
    }

    public View getToolBar() {
        return bindingView.toolbar;
    }

    public View getAppBarLayout() {
        return findViewById(R.id.app_bar);
    }

    public View getPlaceHolder() {
        return findViewById(R.id.view_placeholder);
    }

    public void addFooterView() {
        if (bindingView.lessonList.getFooterViewsCount() > 0) {
            return;
        }
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtils.dip2px(this, 200)));
        bindingView.lessonList.addFooterView(view);
    }

    /**
     * Reads the ids, then either shows the preloaded page at once or validates the ids and loads
     * the lesson. A missing presenter or missing ids finish the activity before any audio setup.
     */
    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);

        courseId = getIntent().getStringExtra(COURSEID);
        lessonId = getIntent().getStringExtra(LESSONID);
        if (lessonViewModel == null) {
            LessonDetailsActivity.this.finish();
            return;
        }
        if (!CollectionUtil.collectionIsEmpty(mList)) {
            // Integer.parseInt throws if lessonId is null or not a decimal number, so the
            // preloaded path needs a numeric lesson id.
            lessonViewModel.setLessonId(Integer.parseInt(lessonId));
            bindingView.toolbar.getMenu().setGroupVisible(0, false); // 按钮不可见
            mLessonAdapter.notifyDataSetChanged();
        } else {
            if (StringUtils.isEmpty(courseId) || StringUtils.isEmpty(lessonId)) {
                ToastUtil.showShortToast(this, "参数错误");
                finish();
                return;
            }
        }

        if (mTimeBuilder == null) {
            mTimeBuilder = new StringBuilder();
        }
        if (mTimeFormatter == null) {
            mTimeFormatter = new Formatter(mTimeBuilder, Locale.getDefault());
        }
        // Creates the AudioView first, then registers its HTTP audio source;
        // setAudioViewSourceModel would create the view itself if it were still null.
        initAudioView2();
        setAudioViewSourceModel();
        LessonUtils.bindWeChatAndFinish(this);
        // The skeleton stays visible until the presenter answers the loadLessonDetail call.
        if (CollectionUtil.collectionIsEmpty(mList)) {
            showLoading();
            if (lessonViewModel != null) {
                lessonViewModel.loadLessonDetail(courseId, lessonId);
            }
        } else {
            showContentView();
        }

        // Enter statistics are sent only when a lesson id is present; objective and explanation
        // pages also report the title passed in TITLE_NAME.
        if (!TextUtils.isEmpty(lessonId)) {
            AppStatistics.enterLesson(courseId, lessonId);
            int dataType = getIntent().getIntExtra(PARAM_TYPE, DATASOURCE_TYPE_LESSON);
            if (dataType == DATASOURCE_TYPE_OBJECTIVE || dataType == DATASOURCE_TYPE_EXPLAINING) {
                String titleName = getIntent().getStringExtra(TITLE_NAME);
                AppStatistics.enterObjectiveAndExplain(courseId, lessonId, titleName);
            }
        }

        if (lessonViewModel != null) {
            lessonViewModel.loadInvitationCashback();
        }
    }

    /**
     * With at most one navigation icon visible, the app bar is fixed at 50dp and the title goes
     * into titleView, using the lesson name, then the intent's title, then a default label.
     * Otherwise the collapsing toolbar shows the lesson name.
     */
    @Override
    public void showContentView() {
        super.showContentView();
        if (lessonViewModel != null) {
            mLessonNavigation.loadVisibilityStatus(lessonViewModel.isReviewLesson());
            if (mLessonNavigation.getIconVisibleCount() <= 1) {
                bindingView.appBar.setExpanded(false);
                int appBarHeight = PhoneUtils.dip2px(this, 50);
                bindingView.appBar.getLayoutParams().height = appBarHeight;
                setToolBarHeight(false, appBarHeight);
                String lessonTitle = lessonViewModel.getLessonName();
                if (TextUtils.isEmpty(lessonTitle)) {
                    String titleName = getIntent().getStringExtra(TITLE_NAME);
                    bindingView.titleView.setText(TextUtils.isEmpty(titleName) ? "课件详情" : titleName);
                } else {
                    bindingView.titleView.setText(lessonTitle);
                }
            } else {
                bindingView.collapsingToolbar.setTitle(lessonViewModel.getLessonName());
            }
        }
        // 首次进入时显示菜单引导
        if (!SPUtils.getBoolean(this, "lesson_detail_guide", Boolean.FALSE)
                && bindingView.lessonDetailMenu.getVisibility() == View.VISIBLE
                && lessonViewModel.canCheckIn()) {
            // The flag is stored before the guide is shown, so the guide appears at most once,
            // even if the screen closes while it is open.
            SPUtils.putBoolean(this, "lesson_detail_guide", Boolean.TRUE);
            // The idle handler runs once the message queue drains, when the menu icon has been
            // laid out, so getLocationOnScreen returns its real position.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    Looper.myQueue().removeIdleHandler(this);
                    int[] location = new int[2];
                    ImageView menuIcon = bindingView.lessonDetailMenu.findViewById(R.id.menu);
                    menuIcon.getLocationOnScreen(location);
                    View guideView = showGuideView(menuIcon, null,
                            getResources().getString(R.string.guide_lesson_detail_menu),
                            R.id.guide_lesson_detail_menu, -location[0], -location[1]);
                    // The first call only inflates the guide so it can be measured. After layout,
                    // it is shown again with the x offset set to minus its width and the y offset
                    // to minus the icon height plus its height: a 300x120 guide beside a 48px icon
                    // gets -300 and -168.
                    guideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            guideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mGuideViewHeight = guideView.getHeight();
                            mGuideViewWidth = guideView.getWidth();
                            // 拿到引导布局尺寸后重新定位
                            showGuideView(menuIcon, null,
                                    getResources().getString(R.string.guide_lesson_detail_menu),
                                    R.id.guide_lesson_detail_menu, -mGuideViewWidth,
                                    -menuIcon.getHeight() - mGuideViewHeight);
                        }
                    });
                    // Returning false also drops the idle handler after this single run.
                    return false;
                }
            });
        }
    }

    /**
     * Delegates to the presenter; the result comes back through the given callback.
     */
    public void getShareStatue(LessonDetailsPresenter.ShareStatusCallback callback) {
        lessonViewModel.loadShareStatus(callback);
    }

    /**
     * Reloads this lesson's progress when the user comes back from another screen, so the
     * navigation reflects work done there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (lessonViewModel != null) {
            lessonViewModel.loadOneCourseProgress(getCourseId(), getLessonId());
        }
    }

    /**
     * Reads MusicPlayer's playing state before touching the lesson AudioView. The AudioView
     * resumes without auto play unless it is already playing, and the service's auto play is
     * switched back on only if it was playing. mStartTime starts the visit measured in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean autoPlay = MusicPlayer.isPlaying();
        if (!mAudioView.isPlaying()) {
            mAudioView.setShouldAutoPlay(false);
            mAudioView.onResume();
        }
        if (autoPlay) {
            MusicPlayer.setAutoPlay(true);
        }

        mStartTime = System.currentTimeMillis();
    }

    /**
     * Shows the skeleton again and repeats the same detail load that setUpData started.
     */
    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        showLoading();
        lessonViewModel.loadLessonDetail(courseId, lessonId);
    }

    /**
     * Releases the share action and drops the reference, so a second call does nothing.
     */
    private void clearShareAction() {
        if (mShareAction != null) {
            mShareAction.release();
            mShareAction = null;
        }
    }

    private void dismissImgHandleDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The share progress dialog is not cancelable, so this key listener is the only way out: a
     * back key-down dismisses it and consumes the event, and every other key passes through.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            dismissImgHandleDialog();
            return true;
        }
        return false;
    }

    /**
     * The AudioView uses the shared media OkHttp client, with the custom-DNS choice from remote
     * config, and reports play time and state changes back to this activity.
     */
    private void initAudioView2() {
        mAudioView = new AudioView(this, HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()));
        mAudioView.onCreate();
        mAudioView.setUpdatePlayTimeListener(this);
        mAudioView.setPlayStateListener(this);
    }

    /**
     * On a playback error, shows a toast and clears the adapter's playing positions so no item
     * stays in the playing state.
     */
    @Override
    public void errorPlayer(ExoPlaybackException e) {
        ToastUtil.showShortToast(this, "抱歉，该音频不可播放");
        recoveryAduio();
    }

    /**
     * Linear scan by material id. A null list or an empty id always gives false, so such records
     * are never treated as duplicates.
     */
    private boolean isItemExist(String materialId) {
        if (mMaterialStatics == null) {
            return false;
        }
        for (int i = 0; i < mMaterialStatics.size(); i++) {
            MaterialStatic materialStatic = mMaterialStatics.get(i);
            if (materialStatic != null && !StringUtils.isEmpty(materialId) && materialId.equals(materialStatic.getMid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: last visible position 9 in a count of 20 gives (0.45 + 0.05) × 100 = 50. The added
     * 0.05 lifts the ratio by five points before flooring.
     */
    public int getProgressOfLearn() {
        // 按最后可见位置占列表总数的比例估算学习进度
        return (int) Math.floor(((float) bindingView.lessonList.getLastVisiblePosition()
                / bindingView.lessonList.getCount() + 0.05f) * 100);
    }

    /**
     * Never lower than the maximum recorded when scrolling stopped, so it reflects the furthest
     * point reached.
     */
    public int getRealProgressOfLearn() {
        return Math.max(mMaxProgress, getProgressOfLearn());
    }

    /**
     * Whole seconds since setUpView ran; a stay of 59.9 seconds gives 59.
     */
    public int getTimeOfLearn() {
        return (int) ((System.currentTimeMillis() - mEnterTimeStamp) / 1000);
    }


    /**
     * Runs the AudioView's pause, stop and destroy steps in lifecycle order, releases the one-key
     * binding and cancels the animator before the references are cleared.
     */
    @Override
    protected void DestroyViewAndThing() {
        if (mAudioView != null) {
            mAudioView.onPause();
            mAudioView.onStop();
            mAudioView.onDestroy();
        }
        releaseAudioPlay();
        if (mOneKeyProgressAnimator != null) {
            mOneKeyProgressAnimator.cancel();
        }
        super.DestroyViewAndThing();
        mMaterialStatics = null;
        if (game != null) {
            game = null;
        }
        mLessonAdapter = null;
        mAudioView = null;
        mOneKeyProgressAnimator = null;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The statistics report runs first, while lessonViewModel is still set, because it reads
        // the lesson name; the presenter is cleared further down.
        int durationOfLearn = getTimeOfLearn();
        if (lessonViewModel != null) {
            LessonUtils.reportLessonStatistics(1, courseId, lessonId, durationOfLearn, mMaterialStatics, game, lessonViewModel.getLessonName());
        }
        // 统计 课程目标和重点讲解 退出。
        int dataType = getIntent().getIntExtra(PARAM_TYPE, DATASOURCE_TYPE_LESSON);
        if (dataType == DATASOURCE_TYPE_OBJECTIVE) {
            AppStatistics.exitObjectiveAndExplain(courseId, lessonId, "课程目标");
        } else if (dataType == DATASOURCE_TYPE_EXPLAINING) {
            AppStatistics.exitObjectiveAndExplain(courseId, lessonId, "重点讲解");
        }

        // The ratio is formatted with one decimal in the default locale: last visible 9 of 20
        // gives 0.45 + 0.05 = "0.5".
        if (bindingView.lessonList != null) {
            String progress = String.format(Locale.getDefault(), "%.1f",
                    (float) bindingView.lessonList.getLastVisiblePosition() / bindingView.lessonList.getCount()
                            + 0.05);
            AppStatistics.postLessonProgress(courseId, lessonId, progress);
        }

        clearShareAction();
        lessonViewModel = null;
        if (mLessonNavigation != null) {
            mLessonNavigation.destroy();
        }
        if (mGuideManager != null) {
            mGuideManager.recycler();
        }
        // The pending tick is removed here, and the home-key receiver registered in onCreate is
        // unregistered, so neither outlives the activity.
        super.onDestroy();
        BwApplication.getMainHandler().removeCallbacks(this);
        unregisterReceiver(mHomeKeyEventReceiver);
        mHomeKeyEventReceiver = null;
    }

    /**
     * Every menu click is consumed; only menu_more opens the popup, after a click statistic.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_more) {
            this.onLessonClickStatistic("...");
            showMorePopupWindow();
        }
        return true;
    }

    public void onLessonClickStatistic(String btnName) {
        AppStatistics.postLessonClick(getCourseId(), getLessonId(), btnName);
    }

    /**
     * The popup is shown from a post on the toolbar, so the menu_more anchor view exists when it
     * is looked up, and the background is dimmed to half alpha.
     */
    private void showMorePopupWindow() {
        String pdfUrl = lessonViewModel.getLessonWebUrl();
        LessonDetailsMorePopupWindow popupWindow = new LessonDetailsMorePopupWindow(this, pdfUrl);
        bindingView.toolbar.post(() -> {
            PopupWindowCompat.showAsDropDown(popupWindow, findViewById(R.id.menu_more), 0, 0, Gravity.START);
            popupWindow.backgroundAlpha(0.5f);
        });
    }

    /**
     * After a share of a growth report or a courseware page, the grade dialog opens 2 seconds
     * later on the main handler; other titles do nothing.
     */
    @Share(shareTime = ShareTime.ON_SHARE)
    public void onShare(int channel, ShareEntity shareInfo) {
        if (shareInfo == null) {
            return;
        }
        switch (shareInfo.getTitle()) {
            case "成长报告":
            case "课件":
                BwApplication.getMainHandler().postDelayed(() -> AppUtil.showGradeDialog(LessonDetailsActivity.this,
                        false), 2000);
                break;
            default:
                break;
        }
    }

    @Share(shareTime = ShareTime.POST_SHARE)
    public void onPostShare(int channel) {
    }

    /**
     * Reads the element through the adapter's static group and child positions, and reports the
     * audio's short id only when both are set.
     */
    @Override
    public void startPlaying(int placeNum, ResourceModel resourceModel) {
        Logger.debug(TAG, "startPlaying, type: " + resourceModel.getResourceType());
        if (LessonDetailsEListAdapter.groupPosition != -1 && LessonDetailsEListAdapter.childPosition != -1) {
            Element element = mLessonAdapter.getData().get(LessonDetailsEListAdapter.groupPosition)
                    .getElements().get(LessonDetailsEListAdapter.childPosition);
            if (element.getParsed() != null) {
                AppStatistics.postLessonAudio(getCourseId(), getLessonId(),
                        String.valueOf(element.getParsed().getShortId()));
            }
        }
    }

    @Override
    public void replay() {
    }

    /**
     * Bounds-checks the static positions before indexing. It saves the current play time on the
     * element so the item can resume from there, resets the visible row's holder, clears all three
     * positions to -1, and then reports a pause statistic.
     */
    @Override
    public void pausePlayer() {
        Logger.debug(TAG, "pausePlayer");
        if (LessonDetailsEListAdapter.groupPosition != -1 && LessonDetailsEListAdapter.groupPosition < mLessonAdapter.getData().size()
                && LessonDetailsEListAdapter.childPosition != -1 && LessonDetailsEListAdapter.childPosition < mLessonAdapter.getData().get(LessonDetailsEListAdapter.groupPosition).getElements().size()) {
            Element element = mLessonAdapter.getData().get(LessonDetailsEListAdapter.groupPosition).getElements().get(LessonDetailsEListAdapter.childPosition);
            element.getEntity().setPlayTime(mAudioView.getPlayerTime());
            //  外层子项是否可见
            boolean re1 = ListUtils.itemIsVisiblen(bindingView.lessonList, LessonDetailsEListAdapter.position);
            if (re1) {
                // ListView child indices count from the first visible row, so a row at position 12
                // with row 10 first on screen is child 2.
                itemView = bindingView.lessonList.getChildAt(LessonDetailsEListAdapter.position - bindingView.lessonList.getFirstVisiblePosition());
                Object object = itemView.getTag();
                if (object instanceof LessonDetailsAudioHolder) {
                    ((LessonDetailsAudioHolder) object).setStopState();
                }
            }
            LessonDetailsEListAdapter.position = -1;
            LessonDetailsEListAdapter.groupPosition = -1;
            LessonDetailsEListAdapter.childPosition = -1;
            audioPlayStatistic(element, "暂停");
        }
    }


    /**
     * Progress counts finished replays: a 60 s clip with a 180 s total, one replay done and 30000
     * ms played gives (30000 + 60000) / 180000 = "0.50". The total sent is cast to long before
     * multiplying, so 180.7 s becomes 180000.
     */
    private void audioPlayStatistic(Element element, String strEnd) {
        if (element == null) {
            return;
        }
        if (mAudioView.getPlayerTime() < 0) {
            return;
        }

        if (element.getParsed() != null && element.getParsed().getTotalDuration() > 0) {
            int replayCount = element.getEntity().getCurrentReplayCount();
            String progress = String.format(Locale.getDefault(), "%.2f",
                    ((mAudioView.getPlayerTime() + element.getParsed().getDuration() * 1000 * replayCount) / (element.getParsed().getTotalDuration() * 1000)));
            AppStatistics.postLessonAudioEndPlayer(getCourseId(), getLessonId(),
                    String.valueOf(element.getParsed().getShortId()),
                    String.valueOf((long) element.getParsed().getTotalDuration() * 1000), progress, strEnd);
        }
    }

    // 恢复组件
    public void recoveryAduio() {
        LessonDetailsEListAdapter.position = -1;
        LessonDetailsEListAdapter.groupPosition = -1;
        LessonDetailsEListAdapter.childPosition = -1;
        mLessonAdapter.notifyDataSetChangedWithoutExpand();
    }


    /**
     * Called when a clip ends. With replayNum 0 the clip plays once; otherwise it plays replayNum
     * + 1 times. With replayNum 2, the first end replays with the count set to 1, the second
     * replays with the count set to 2, and the third finishes.
     */
    @Override
    public void endPlayer() {
        Logger.debug(TAG, "endPlayer");

        if (LessonDetailsEListAdapter.groupPosition < 0 || LessonDetailsEListAdapter.groupPosition >= mLessonAdapter.getData().size()) {
            return;
        }
        int size = mLessonAdapter.getData().get(LessonDetailsEListAdapter.groupPosition).getElements().size();
        if (LessonDetailsEListAdapter.childPosition < 0 || LessonDetailsEListAdapter.childPosition >= size) {
            return;
        }
        Element element = mLessonAdapter.getData().get(LessonDetailsEListAdapter.groupPosition).getElements().get(LessonDetailsEListAdapter.childPosition);
        int replayNum = element.getParsed().getReplayNum();
        int replayCount = element.getEntity().getCurrentReplayCount();
        // 判断播放次数
        if (replayNum == 0 || replayCount >= replayNum) { // 播放结束
            //  复读结束后才做此统计
            audioPlayStatistic(element, "结束");
            element.getEntity().setPlayTime(0);
            element.getEntity().setCurrentReplayCount(0);
            recoveryAduio();
        } else {
            playerUri(ApiConfig.hlsUrl + element.getParsed().getShortId());
            replayCount++;
            element.getEntity().setCurrentReplayCount(replayCount);
        }

        //  判断时间是否达到180秒
        int time;
        // Time counts the plays so far, using the local replayCount, which keeps its value even
        // after the entity's count is reset. A 100 s clip with replayNum 2 gives 100 after one
        // replay and 200 after two.
        if (replayNum == 0) {
            time = (int) Math.ceil(element.getParsed().getDuration());
        } else {
            time = (int) Math.ceil(element.getParsed().getDuration() * replayCount);
        }
        // Only playback of 180 seconds or more is recorded, with type 2, and only the first time a
        // material id crosses that mark.
        if (time >= 180) {
            if (mMaterialStatics == null) {
                mMaterialStatics = new ArrayList<>();
            }
            String mid = String.valueOf(element.getParsed().getMaterialId());
            if (!isItemExist(mid)) {
                MaterialStatic materialStatic = new MaterialStatic(mid, 2, time);
                mMaterialStatics.add(materialStatic);
                Logger.debug("统计音频播放时长：" + element.getParsed().getMaterialId() + "   音频时长：" + time);
            }
        }
    }

    @Override
    public void skippingToQueueItem(int index) {
        Logger.debug(TAG, "skippingToQueueItem");
    }

    @Override
    public void onPositionDiscontinuity(int i) {
    }

    /**
     * Builds a ResourceModel of type 2, the same type as the source added in
     * setAudioViewSourceModel, tagged with this lesson's ids.
     */
    public void playerUri(String url) {
        Logger.debug(TAG, "播放音频：" + url);
        ResourceModel videoBean = new ResourceModel(2, url);
        videoBean.setLessonId(lessonId);
        videoBean.setCourseId(courseId);
        mAudioView.startPlayer(videoBean);
    }

    /**
     * Current position of the lesson AudioView, as reported to the adapter.
     */
    @Override
    public long getPlayerTim() {
        return mAudioView.getPlayerTime();
    }

    /**
     * Passes isReset false, so updateTextView only looks up the visible row and logs.
     */
    @Override
    public void updatePlayingProgress(long position, long bufferedPosition, String currentPos) {
        Logger.debug(TAG, "更新视频播放进度:" + position + "  str:" + currentPos);
        updateTextView(position, currentPos, false, bufferedPosition);
    }

    /**
     * Finds the playing row only when it is on screen; its holder is set to the stopped state only
     * when isReset is true.
     */
    private void updateTextView(long playerTime, String str, boolean isReset, long bufferedPosition) {
        boolean re1 = ListUtils.itemIsVisiblen(bindingView.lessonList, LessonDetailsEListAdapter.position);
        if (re1) {
            Logger.debug("在屏幕之中，更新播放时间：" + (isReset ? "00:00" : str) + "可见itemPosition:" + (LessonDetailsEListAdapter.position - bindingView.lessonList.getFirstVisiblePosition()));
            itemView = bindingView.lessonList.getChildAt(LessonDetailsEListAdapter.position - bindingView.lessonList.getFirstVisiblePosition());
            if (isReset) {
                Object object = itemView.getTag();
                if (object instanceof LessonDetailsAudioHolder) {
                    ((LessonDetailsAudioHolder) object).setStopState();
                }
            }
        }
    }

    /**
     * Ignores positions of zero or less, and does nothing while the player has no valid window
     * index.
     */
    public void seekTo(long newPosition) {
        if (newPosition > 0 && mAudioView != null) {
            int currentWindowIndex = mAudioView.getPlayerPosition();
            if (currentWindowIndex >= 0) {
                mAudioView.seekTo(currentWindowIndex, newPosition);
            }
        }
    }

    public AudioView getAudioView() {
        return mAudioView;
    }

    public LessonDetailsEListAdapter getLessonAdapter() {
        return mLessonAdapter;
    }

    public void showShareDialog() {
        lessonViewModel.showShareDialog();
    }

    /**
     * Collapses the group with the given flat group index.
     */
    public void collapseOneKeyItemView(int position) {
        bindingView.lessonList.collapseGroup(position);
    }

    /**
     * Out-of-range or negative group indices are ignored, as is a call before the adapter exists.
     */
    public void jumpGroup(int groupPosition) {
        if (mLessonAdapter != null && mLessonAdapter.getData() != null
                && groupPosition >= 0
                && groupPosition < mLessonAdapter.getData().size()) {
            bindingView.lessonList.setSelectedGroup(groupPosition);
        }
    }

    /**
     * Removing before posting leaves exactly one pending tick, even if onStart runs again before
     * onStop.
     */
    protected void onStart() {
        super.onStart();
        mAudioView.onStart();
        BwApplication.getMainHandler().removeCallbacks(this);
        BwApplication.getMainHandler().postDelayed(this, 1000);
        ShareEventBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pushProgress();
        BwApplication.getMainHandler().removeCallbacks(this);
        ShareEventBus.getInstance().unregister(this);
    }

    /**
     * Sends the cumulative seconds counted by run, which are never reset, and the learning ratio:
     * progress 50 becomes 0.5. Lesson type 2 uses code 8, and any other type uses 7. Long.valueOf
     * throws on a missing or non-numeric id; the catch only prints it, and nothing is sent.
     */
    @SuppressLint("CheckResult")
    private void pushProgress() {
        if (lessonViewModel == null) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("durationTime", mRemainTimeInSeconds);
            jsonObj.put("progressRatio", Float.valueOf(getRealProgressOfLearn() / 100f));
            CourseRepository.getInstance().pushProgress(Long.valueOf(courseId), Long.valueOf(lessonId),
                    lessonViewModel.getLessonType() == 2 ? 8 : 7, jsonObj.toString())
                    .compose(RxHelper.io_main(this))
                    .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<OneCourseLessonProgress>>() {
                        @Override
                        public void onNext(BaseResultEntity<OneCourseLessonProgress> oneCourseLessonProgressBaseResultVo) {
                            // A successful response is broadcast as a LessonProgressEvent and
                            // applied to the navigation bar; errors are ignored.
                            if (oneCourseLessonProgressBaseResultVo == null || oneCourseLessonProgressBaseResultVo.getData() == null) {
                                return;
                            }
                            LessonProgressEvent.sendEvent(oneCourseLessonProgressBaseResultVo.getData());
                            updateLessonProgress(oneCourseLessonProgressBaseResultVo.getData());
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CLOSE_SYSTEM_DIALOGS with reason "homekey" means the Home key was pressed. Progress is
     * pushed and the tick stopped at once, and onStart posts the tick again when the screen
     * returns.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // 表示按了home键
                    pushProgress();
                    BwApplication.getMainHandler().removeCallbacks(LessonDetailsActivity.this);
                }
            }
        }
    };

    /**
     * Registers the Home-key receiver for the activity's whole life; onDestroy unregisters it.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mHomeKeyEventReceiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Each tick adds one second and schedules the next. With a period of 10, pushes happen at 10,
     * 20, 30 and so on.
     */
    @Override
    public void run() {
        mRemainTimeInSeconds++;
        BwApplication.getMainHandler().postDelayed(this, 1000);
        if (mRemainTimeInSeconds % PERIOD_PUSH_PROGRESS == 0) {
            pushProgress();
        }
    }

    /**
     * The back-click statistic is labelled review or courseware depending on the presenter;
     * without a presenter, only the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (lessonViewModel != null) {
            if (lessonViewModel.isReviewLesson()) {
                AppStatistics.postNavClick(getCourseId(), getLessonId(), "返回", "复习");
            } else {
                AppStatistics.postNavClick(getCourseId(), getLessonId(), "返回", "课件");
            }
        }
        super.onBackPressed();
    }

    /**
     * Receives the clock-in share result through a weak reference, so a pending share does not
     * keep the activity alive, and does nothing once it is gone.
     */
    public static class MyPerHandler implements ClockInShareUtils.ClockInCallback {
        WeakReference<LessonDetailsActivity> myWeakReference;

        public MyPerHandler(WeakReference<LessonDetailsActivity> weakReference) {
            this.myWeakReference = weakReference;
        }

        /**
         * Always dismisses the image-processing dialog; showShareSuccess is called only when
         * success is false and the presenter still exists.
         */
        @Override
        public void processed(boolean success) {
            if (myWeakReference == null || myWeakReference.get() == null) {
                return;
            }
            LessonDetailsActivity my = myWeakReference.get();
            my.dismissImgHandleDialog();
            if (!success && my.lessonViewModel != null) {
                my.lessonViewModel.showShareSuccess();
            }
        }
    }

    /**
     * Runs once the one-key service binding is up. The listeners are registered under TAG. The
     * controller icon is selected while the queue plays, and the progress animation pauses on end,
     * pause or error and starts or resumes on playing.
     */
    public void onServiceConnected(ComponentName name, final IBinder service) {
        ImageView controllerIcon = bindingView.onekeyPlayLayout.findViewById(R.id.iv_controller);
        SimpleProgress progressView = bindingView.onekeyPlayLayout.findViewById(R.id.progress);
        MusicPlayer.registerPlayStateListener(TAG, new PlayStateListenerAdapter() {
            @Override
            public void skippingToQueueItem(int index) {
                super.skippingToQueueItem(index);
                // Remembers the queue index, so a later startOneKeyPlay can seek back to it.
                if (mAudioPlayState != null) {
                    mAudioPlayState.setIndex(index);
                }
            }

            @Override
            public void endPlayer() {
                super.endPlayer();
                pauseOneKeyProgressAnimation();
            }

            @Override
            public void pausePlayer() {
                super.pausePlayer();
                controllerIcon.setSelected(false);
                pauseOneKeyProgressAnimation();
            }

            @Override
            public void errorPlayer(@Nullable ExoPlaybackException error) {
                super.errorPlayer(error);
                controllerIcon.setSelected(false);
                pauseOneKeyProgressAnimation();
            }

            @Override
            public void startPlaying(int placeNum, @Nullable ResourceModel resourceModel) {
                super.startPlaying(placeNum, resourceModel);
                controllerIcon.setSelected(true);
                startOneKeyProgressAnimation(progressView);
            }

        });
        MusicPlayer.registerProgressListener(TAG, new UpdatePlayTimeListener() {
            @Override
            public void updatePlayingProgress(long position, long bufferedPosition, String currentPos) {

                if (mAudioPlayState != null) {
                    // Stores a position clamped between 0 and the buffered position: 5000 with
                    // 4000 buffered stores 4000, and -1 stores 0.
                    mAudioPlayState.setProgress(Math.min(Math.max(position, 0), bufferedPosition));
                }
            }

            @Override
            public void onPositionDiscontinuity(int i) {

            }
        });
        // Queue playback starts only after both listeners are registered, so the first callbacks
        // are not missed.
        MusicPlayer.play(PlayPlan.QUEUE);
    }

    /**
     * Expands every group; it does nothing when the adapter is missing or empty.
     */
    public void setExpandGroup() {
        if (mLessonAdapter != null && mLessonAdapter.getGroupCount() != 0) {
            for (int i = 0; i < mLessonAdapter.getData().size(); i++) {
                bindingView.lessonList.expandGroup(i);
            }
        }
    }

    /**
     * Makes room for the one-key bar: with at most one navigation icon the toolbar gets a bottom
     * margin of the bar height; otherwise its height becomes 100dp plus that height. Tapping
     * toggles playback, and playback starts right away.
     */
    public void showToolBarOneKeyItem() {
        if (mLessonNavigation.getIconVisibleCount() <= 1) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bindingView.toolbar.getLayoutParams();
            layoutParams.bottomMargin = (int) this.getResources().getDimension(R.dimen.bw_onekey_group_height);
        } else {
            setToolBarHeight(true, PhoneUtils.dip2px(this, 100));
        }
        bindingView.onekeyPlayLayout.setVisibility(View.VISIBLE);
        bindingView.onekeyPlayLayout.setOnClickListener(v -> {
            if (MusicPlayer.isPlaying()) {
                pauseOneKeyPlay();
            } else {
                startOneKeyPlay();
            }
        });
        startOneKeyPlay();
    }

    /**
     * Example: at a density of 3, 100dp is 300px, and drawOneKey adds the one-key group dimension
     * on top before the layout is requested.
     */
    private void setToolBarHeight(boolean drawOneKey, int height) {
        float oneKeyExtroHeight = drawOneKey ? this.getResources().getDimension(R.dimen.bw_onekey_group_height) : 0;
        bindingView.toolbar.getLayoutParams().height = (int) (height + oneKeyExtroHeight);
        bindingView.toolbar.requestLayout();
    }

    /**
     * The progress bar stops advancing when the service connection drops.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        pauseOneKeyProgressAnimation();
    }

    /**
     * The animated value equals elapsed milliseconds, since the animation runs from 0 to the total
     * duration over that same number of milliseconds.
     */
    private void startOneKeyProgressAnimation(SimpleProgress progressView) {
        if (mOneKeyProgressAnimator == null) {
            double duration = lessonViewModel.getTotalDuration();
            mOneKeyProgressAnimator = ValueAnimator.ofFloat(0, (float) duration);
            mOneKeyProgressAnimator.setDuration((long) duration);
            mOneKeyProgressAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                float progress = (float) (value / duration);
                // The last frame lands exactly on the end value, so progress 1.0 means the queue's
                // time is used up: the bar is reset, playback stops, and the next start builds a
                // new animator.
                if (progress == 1.0F) {
                    progressView.setTargetProgress(0.0F);
                    stopOneKeyPlay();
                    mLastDuration = 0.0F;
                    mOneKeyProgressAnimator = null;
                } else {
                    // The bar is redrawn on the first frame and then only after at least 500 ms of
                    // animated time, such as at 0, 510 and 1020.
                    if (mLastDuration == 0.0F || value - mLastDuration >= 500.0F) {
                        mLastDuration = value;
                        progressView.setTargetProgress(progress);
                    }
                }
            });
            mOneKeyProgressAnimator.start();
        } else {
            mOneKeyProgressAnimator.resume();
        }
    }

    public void setGame(List<Map<String, String>> game) {
        this.game = game;
    }

    public List<Map<String, String>> getGame() {
        return game;
    }

    /**
     * Only turns off the service's auto play; the icon and animator follow through the pausePlayer
     * callback registered in onServiceConnected.
     */
    public void pauseOneKeyPlay() {
        MusicPlayer.setAutoPlay(false);
    }

    /**
     * Does nothing unless the one-key queue was bound. It unbinds, stops the service and posts a
     * STOP music event before clearing the token.
     */
    private void releaseAudioPlay() {
        if (mToken != null) {
            MusicPlayer.unbind(mToken);
            MusicPlayer.pause();
            MusicPlayer.stopService(this);
            MusicEvent.postEvent(MusicEvent.STOP);
            mToken = null;
        }
    }

    private void saveMusicPlayModel() {
        MusicPlayer.setPlayMode(1);
    }

    /**
     * Clears the single-item positions so no list item shows as playing. The first call binds the
     * service with the audio list and auto play; later calls seek to the saved index and position
     * and resume. With no audio resources it returns before any animation starts.
     */
    public void startOneKeyPlay() {
        //  先存储播放模式
        saveMusicPlayModel();
        // 内部子项还原
        LessonDetailsEListAdapter.groupPosition = -1;
        LessonDetailsEListAdapter.childPosition = -1;
        if (mLessonAdapter != null) {
            mLessonAdapter.notifyDataSetChangedWithoutExpand();
        }
        if (mAudioPlayState == null) {
            ArrayList<ResourceModel> audioList = lessonViewModel != null ? lessonViewModel.getAudioResources() : new ArrayList<>();
            if (CollectionUtil.collectionIsEmpty(audioList)) {
                return;
            }
            mAudioPlayState = new PlayState();
            Bundle bundle = new Bundle();
            bundle.putSerializable("resources", audioList);
            bundle.putBoolean("auto_play", true);
            mToken = MusicPlayer.bindWithExtras(this, this, bundle);
        } else {
            MusicPlayer.seekTo(mAudioPlayState.getIndex(), mAudioPlayState.getProgress());
            MusicPlayer.setAutoPlay(true);
        }
        startOneKeyProgressAnimation(bindingView.onekeyPlayLayout.findViewById(R.id.progress));
    }

    /**
     * Clears the saved queue state so the next startOneKeyPlay takes the binding path again, and
     * deselects the controller icon. It does nothing while the binding is missing.
     */
    public void stopOneKeyPlay() {
        if (bindingView != null && bindingView.onekeyPlayLayout != null) {
            MusicPlayer.setAutoPlay(false);
            if (mAudioPlayState != null) {
                mAudioPlayState.setIndex(0);
                mAudioPlayState.setProgress(0L);
            }
            bindingView.onekeyPlayLayout.findViewById(R.id.iv_controller).setSelected(false);
            mAudioPlayState = null;
        }
    }

    /**
     * Pausing keeps the animated value, so resume continues the bar where it stopped.
     */
    private void pauseOneKeyProgressAnimation() {
        if (mOneKeyProgressAnimator != null) {
            mOneKeyProgressAnimator.pause();
        }
    }

    public String getCourseId() {
        return courseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    /**
     * Reports whole seconds since the last onResume, so each visible stretch is sent separately.
     */
    @Override
    protected void onPause() {
        super.onPause();
        int durationOfLearn = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        AppStatistics.postLessonDetailDuration(courseId, lessonId, String.valueOf(durationOfLearn));
    }

    public void updateLessonProgress(OneCourseLessonProgress oneCourseLessonProgress) {
        if (mLessonNavigation != null) {
            mLessonNavigation.updateProgress(oneCourseLessonProgress);
        }
    }

    /**
     * Registers a type-2 source whose data source chain wraps the media OkHttp client and user
     * agent in AudioDataSourceFactory and DefaultDataSourceFactory.
     */
    public void setAudioViewSourceModel() {
        if (mAudioView == null) {
            initAudioView2();
        }
        mAudioView.addSources(new SourceModel(2, null,
                new DefaultDataSourceFactory(getApplicationContext(), PlayerUtils.TRANSFER_LISTENER,
                        new AudioDataSourceFactory(
                                new OkHttpDataSourceFactory(HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()),
                                        PlayerUtils.getUserAgent(this))))));
    }

    /**
     * Does nothing when the presenter is gone or check-in is not allowed. The exposure statistic
     * is sent only when not yet punched, and the provider's click opens the clock-in screen with
     * the ids parsed as longs.
     */
    public void showClockin(boolean punch) {
        if (lessonViewModel == null) {
            return;
        }
        if (!lessonViewModel.canCheckIn()) {
            return;
        }
        if (!punch) {
            AppStatistics.exposeLessonElement("去打卡");
        }
        MenuItem item = bindingView.toolbar.getMenu().getItem(0);
        item.setVisible(true);
        LessonPunchActionProvider punchActionProvider = (LessonPunchActionProvider) MenuItemCompat.getActionProvider(item);
        punchActionProvider.setPunched(punch);
        punchActionProvider.setClickListener(v -> {
            AppStatistics.postCardClick(getCourseId(), getLessonId(), "学习打卡");
            LessonClockInActivity.build(this, Long.parseLong(courseId), Long.parseLong(lessonId), lessonViewModel.getLessonModel());
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mAudioView != null) {
            mAudioView.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * False whenever the presenter, the progress or its configuration is missing.
     */
    public boolean getWareState() {
        if (lessonViewModel != null) {
            OneCourseLessonProgress oneCourseLessonProgress = lessonViewModel.getCourseProgress();
            if (oneCourseLessonProgress != null && oneCourseLessonProgress.getConf() != null) {
                return oneCourseLessonProgress.getConf().isCourseWareFlag();
            }
        }
        return false;
    }

    /**
     * Opens the shopping mall through the presenter.
     */
    public void toExchange() {
        lessonViewModel.openShoppingMall();
    }

    /**
     * Request 10002 reloads the lesson progress status. Request 103 adds a returned video play
     * record, only on RESULT_OK with data, and only once per material id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10002:
                lessonViewModel.loadLessonProgressStatus(courseId, lessonId);
                break;
            case 103:
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (data == null) {
                    break;
                }
                Logger.debug("视频统计结果返回");
                MaterialStatic materialStatic = (MaterialStatic) data.getSerializableExtra("VIDEO_INFO");
                if (materialStatic != null) {
                    if (mMaterialStatics == null) {
                        mMaterialStatics = new ArrayList<>();
                    }
                    if (!isItemExist(materialStatic.getMid())) {
                        Logger.debug("统计视频播放时长：" + materialStatic.getMid() + "   音频时长：" + materialStatic.getTime());
                        mMaterialStatics.add(materialStatic);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.tv_i_know) {
            int type = (int) v.getTag();
            if (type == R.id.guide_lesson_detail_menu) { // 方向为左下
                int left = PhoneUtils.getWindowWidth(this) - PhoneUtils.dip2px(this, 130);
                int top = PhoneUtils.getStatusBarHeight(this);
                RectF rectF = new RectF(left, top, PhoneUtils.getWindowWidth(this) - PhoneUtils.dip2px(this, 12),
                        top + PhoneUtils.dip2px(this, 50));
                // The x offset moves the tip back to 20dp from the screen's left edge: at a window
                // width of 1080 and a density of 3, left is 690, so the offset is -690 + 60 =
                // -630.
                showGuideView(null, rectF, this.getResources().getString(R.string.guide_lesson_detail_clock),
                        0, (int) (-rectF.left + PhoneUtils.dip2px(this.getApplicationContext(), 20)), 0);
            } else {
                mGuideManager.clearView();
            }
        }
    }

    // 点击打卡获取二维码
    public void shareWX(int channal) {
        // 获取二维码，生成图片进行分享
        new LessonViewModel(getApplication()).loadClockInQr(983, message -> {
            shareWX(channal, (ClockInQRBean) message.obj);
            return true;
        });
    }

    /**
     * Requires a logged-in user with local user data, otherwise starts login. The progress dialog
     * is shown before the share image is built and is dismissed by MyPerHandler.
     */
    private void shareWX(int channal, ClockInQRBean clockInQRBean) {
        if (!AppUserInfo.getInstance().isLogin()) {
            AppUserInfo.getInstance().doLogin(this);
            return;
        }
        mShareChannel = channal;

        String bgIcon = lessonViewModel.lessonProgressStatus == null ? null : lessonViewModel.lessonProgressStatus.getShareImgUrl();
        UserBean userInfo = AppUserInfo.getInstance().getUserFromLocal();
        if (userInfo == null) {
            AppUserInfo.getInstance().doLogin(this);
            return;
        }
        showImgHandleDialog();
        String nickNameShow = userInfo.getName();
        String photoShow = "";
        // A name starting with the placeholder prefix is replaced with the default nickname before
        // the baby and user fallbacks are tried.
        if (nickNameShow != null && nickNameShow.startsWith("示例")) {
            nickNameShow = "宝贝";
        }
        // The first stored baby supplies the avatar, and supplies the name only when the user has
        // none; the user's photo and then the default nickname fill what is still empty.
        List<BabyBean> babyBeans = DatabaseHolder.getInstance().getBabyDao().getAll();
        // 有宝宝数据时，头像显示第一个宝宝的
        if (!CollectionUtil.collectionIsEmpty(babyBeans)) {
            BabyBean babyBean = babyBeans.get(0);
            photoShow = babyBean.getPhoto();
            if (TextUtils.isEmpty(nickNameShow)) {
                nickNameShow = babyBean.getName();
            }
        }
        // 没有宝宝头像，默认显示用户头像
        if (TextUtils.isEmpty(photoShow)) {
            photoShow = userInfo.getPhoto();
        }
        // 还是没有昵称，显示默认昵称
        if (TextUtils.isEmpty(nickNameShow)) {
            nickNameShow = "宝贝";
        }
        ShareClockInData clockInData = new ShareClockInData();
        // The background image URL goes in through setShareText and the avatar through setSlogan;
        // the word, sentence and check-in counts are added only when a progress status is loaded.
        clockInData.setShareText(bgIcon);
        clockInData.setSlogan(photoShow);
        clockInData.setUsername(nickNameShow);
        clockInData.setClockInQr(clockInQRBean);
        LessonProgressStatusBean lessonStatus = lessonViewModel.lessonProgressStatus;
        if (lessonStatus != null) {
            clockInData.setWordCount(lessonStatus.getWordCount() + "");
            clockInData.setSentenceCount(lessonStatus.getSentenceCount() + "");
            clockInData.setDays(lessonStatus.getCheckInCount() + "");
        }
        ClockInShareUtils.shareClockIn(this, clockInData, mShareChannel, getCourseId(), getLessonId(), "课件"
                , new MyPerHandler(new WeakReference<>(this)));
    }

    /**
     * Queue position for one-key playback: the item index and the position within it, updated by
     * the service listeners. Setters return this so calls can be chained.
     */
    private class PlayState {
        private int index;
        private long progress;

        public int getIndex() {
            return index;
        }

        public PlayState setIndex(int index) {
            this.index = index;
            return this;
        }

        public long getProgress() {
            return progress;
        }

        public PlayState setProgress(long progress) {
            this.progress = progress;
            return this;
        }
    }

    // 显示引导视图
    private View showGuideView(View ancherView, RectF ancherRecF, String text, int type, int offHeight, int offWidht) {
        if (mGuideManager == null) {
            mGuideManager = new GuideManager(this, new GuideView.Builder().build(this));
        }
        View view = getLayoutInflater().inflate(R.layout.guide_defult_left_bottom, null, false);
        View tvKnow = view.findViewById(R.id.tv_i_know);
        tvKnow.setOnClickListener(this);
        tvKnow.setTag(type);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        tvTips.setText(text);
        final BaseGuideItem guideItem;
        if (ancherView != null) {
            guideItem = new ViewGuideItem.ViewGuideBuilder()
                    .buildRelyView(ancherView) // 设置依赖的View
                    .buildAddView(view) //添加显示View
                    .buildOffSetX(offHeight)
                    .buildOffSetY(offWidht)
                    .buildStrokeSize(PhoneUtils.dip2px(this, 1))
                    .buildStrokeColor(Color.parseColor("#FFE9AF4B"))
                    .buildViewShape(BaseGuideItem.ViewShape.TYPE_OVAL)
                    .build();
        } else {
            guideItem = new RectFGuideItem.RectFGuideBuilder()
                    .buildrelyRectF(ancherRecF)
                    .buildAddView(view) //添加显示View
                    .buildOffSetX(offHeight)
                    .buildOffSetY(offWidht)
                    .buildViewShape(BaseGuideItem.ViewShape.TYPE_ROUND_RECT)
                    .buildStrokeSize(PhoneUtils.dip2px(this, 1))
                    .buildStrokeColor(Color.parseColor("#FFE9AF4B"))
                    .buildRadius(PhoneUtils.dip2px(this, 6))
                    .build();
        }
        // Once laid out, the button's screen rectangle is added to the touch whitelist, so taps on
        // it pass through the overlay; the listener removes itself so the rectangle is added only
        // once.
        tvKnow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvKnow.getViewTreeObserver().removeOnGlobalLayoutListener(this);  // 避免多次执行
                int[] recF = new int[2];
                tvKnow.getLocationOnScreen(recF);
                guideItem.addTouchWhiteListRectF(new RectF(recF[0],
                        recF[1], recF[0] + tvKnow.getWidth(), recF[1] + tvKnow.getHeight()));
            }
        });
        mGuideManager.show(guideItem);
        // Returns the inflated tip view, so callers can measure it after layout.
        return view;
    }

    /**
     * The dialog is created once and is not cancelable; back-key handling comes from onKey. The
     * custom content view is set after show on every call.
     */
    private void showImgHandleDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.hintDialogStyle);
            mProgressDialog.setMessage(getString(R.string.share_img_progress_message));
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.view_share_lesson_loading);
        mProgressDialog.setOnKeyListener(this);
    }
}
