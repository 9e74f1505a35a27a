/*
 * Drives a lesson detail screen. One zipped request fetches the lesson's check-in status, the
 * course progress and the lesson itself. The result is bound into the activity's expandable list
 * adapter, and child-row clicks are routed to video playback, inline audio, web pages, other
 * lessons or the one-key-play collapse animation. The fields lessonModel, configuration,
 * courseProgress, hasBriefBlocks and reviewFlag are filled by the load and read by the navigation
 * and report methods, so setReviewFlag has to be called before loadLessonDetail. The current audio
 * row is tracked in static position fields on LessonDetailsEListAdapter, which playAudioChild
 * writes and onChildClick and reportAudioEnd read.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.databinding.LessonDetailBinding;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.api.LessonRepository;
import cn.gallelia.android.lesson.view.LessonAnimator;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.lesson.view.LessonHomeWorkActivity;
import cn.gallelia.android.lesson.view.adapter.LessonDetailsEListAdapter;
import cn.gallelia.android.lesson.view.dialog.LessonShareDialog;
import cn.gallelia.android.lesson.view.dialog.LessonShareResultDialog;
import cn.gallelia.android.lesson.view.holder.LessonDetailsAudioHolder;
import cn.gallelia.android.model.bean.LessonProgressStatusBean;
import cn.gallelia.android.model.bean.LessonShareStatusBean;
import cn.gallelia.android.model.bean.OneCourseLessonProgress;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.ConfigurationBean;
import cn.gallelia.android.model.bean.lesson.LessonBean;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.pojo.LessonConcatModel;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserGrowthRepo;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.model.VideoResourceBean;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.image.FilePathCallback;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;

import app.net.ApiConfig;

import cn.dortatro.utils.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view model for LessonDetailsActivity, as the click listener for the list's groups
 * and children, and as the callback that receives the local path of the cached cover image.
 */
@SuppressLint("CheckResult")
public class LessonDetailsPresenter extends BaseViewModel<LessonDetailBinding>
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, FilePathCallback {
    /**
     * Starts from setLessonId and is overwritten by the loaded entity id in bindLesson. The share
     * dialog and the video resource list use this value, not the activity's lesson id string.
     */
    private int lessonId;
    private LessonModel lessonModel;
    private String coverUrl;
    /**
     * Audio length in milliseconds, summed again from zero on each getAudioResources call; for
     * example, audios of 60 s and 90 s give 150000.
     */
    private double totalDuration = 0;
    /**
     * Filled from the remote shopping mall JSON in loadLessonDetail. hasShoppingMallInfo needs
     * this title and the url below to both be non-empty.
     */
    private String shoppingMallTitle;
    private String shoppingMallUrl;
    /**
     * Written by both loadLessonDetail and loadOneCourseProgress. Read by isBriefAndExamFinished
     * and exposed through getCourseProgress.
     */
    private OneCourseLessonProgress courseProgress;
    //是否进入复习
    private boolean reviewFlag;
    /**
     * Entity type of the loaded lesson; stays 0 when the response has no lesson entity.
     */
    private int lessonType;
    /**
     * Stays null until bindLesson succeeds, and showShareDialog does nothing while it is null.
     */
    private ConfigurationBean configuration;
    private String lessonName;
    /**
     * Check-in status from the last zipped load. loadLessonProgressStatus reads it to decide the
     * check-in dot.
     */
    public LessonProgressStatusBean lessonProgressStatus;

    /**
     * Returning true marks the group click as handled, so the list does not expand or collapse
     * groups when they are tapped.
     */
    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
        return true;
    }

    /**
     * True when the loaded lesson has a non-empty brief block list. It gates the report URL and is
     * passed on to the homework page.
     */
    private boolean hasBriefBlocks;
    /**
     * The same activity that is passed to the base class, kept with its concrete type so
     * activity-specific methods can be called.
     */
    private LessonDetailsActivity detailsActivity;

    public LessonDetailsPresenter(LessonDetailsActivity lessonDetailsActivity, LessonDetailBinding lessonDetailBinding) {
        super(lessonDetailsActivity, lessonDetailBinding);
        detailsActivity = lessonDetailsActivity;
    }

    /**
     * With fewer than three titles the block menu is hidden. Otherwise a tap on a title scrolls
     * the list to the first block with that name, or passes -1 to jumpGroup when none matches, and
     * logs the click.
     */
    private void showBlockTitles(List<String> names) {
        if (names.size() < 3) {
            binding.lessonDetailMenu.setVisibility(View.GONE);
        } else {
            binding.lessonDetailMenu.setVisibility(View.VISIBLE);
            binding.lessonDetailMenu.setData(names).setItemClickListener(name -> {
                int position = findBlockIndex(name);
                detailsActivity.jumpGroup(position);
                detailsActivity.onLessonClickStatistic(name);//打统计日志
            });
        }
    }

    /**
     * Nothing is bound while the activity has no adapter. If the lesson has no configuration, the
     * method stops after lessonName and lessonId are updated, so no blocks are added and the
     * previous lessonModel is kept.
     */
    private void bindLesson(LessonModel lesson) {
        if (detailsActivity.getLessonAdapter() == null) {
            return;
        }
        // The flag from removeInvalidateBlocks stops the "no content" empty view from showing when
        // the block list ends up empty after invalid blocks were removed.
        boolean showWarning = lesson.removeInvalidateBlocks();
        LessonBean lessonBean = lesson.getLesson();
        LessonBean.EntityBean entity = lessonBean.getEntity();
        lessonName = entity.getName();
        String des = entity.getDescription();
        lessonId = entity.getId();

        configuration = lesson.getConfiguration();
        if (configuration == null) {
            return;
        }

        // The cover image is chosen from the blocks before addLessonDetailExtraData changes them.
        loadCoverImage(lesson);
        lesson.addLessonDetailExtraData();
        if (!CollectionUtil.collectionIsEmpty(lesson.getBlocks())) {
            detailsActivity.getLessonAdapter().addData(lesson.getBlocks());
            detailsActivity.getLessonAdapter().notifyDataSetChanged();
        } else if (!showWarning) {
            detailsActivity.showEmpty("暂无课程内容");
        }
        showBlockTitles(lesson.getBlockTitles());
        //处理版块序列
        updateGroupPositions();
        // Stored only at the end, so an early return leaves whatever model was loaded before.
        this.lessonModel = lesson;
    }

    /**
     * 更新Group序列
     */
    private void updateGroupPositions() {
        // Gives group numbers starting at 1 to named blocks, skipping null blocks, unnamed blocks
        // and types -1 and -4. For blocks A (type 2), B (type -1) and C (type 3), A gets 1, C gets
        // 2 and B keeps its old value.
        if (detailsActivity.getLessonAdapter() == null || detailsActivity.getLessonAdapter().getData() == null) {
            return;
        }
        int index = 1;
        for (int parentIndex = 0; parentIndex < detailsActivity.getLessonAdapter().getData().size(); parentIndex++) {
            Blocks blocks = detailsActivity.getLessonAdapter().getData().get(parentIndex);
            if (blocks == null || blocks.getBlock() == null || StringUtils.isEmpty(blocks.getBlock().getName())) {
                continue;
            }
            int type = blocks.getBlock().getType();
            if (-1 == type || -4 == type) {  //底部黑边不需要计数
                continue;
            }
            blocks.getBlock().setGroupPostion(index++);
        }
    }

    /**
     * Plays the element's HLS stream, resumes at its saved play time when that is positive and
     * switches the row's holder to its playing state. It then records the flat, group and child
     * positions in the adapter's static fields, which later clicks and reportAudioEnd use to find
     * the current audio.
     */
    private void playAudioChild(View v, int parentIndex, int childIndex, Element e) {
        detailsActivity.playerUri(ApiConfig.hlsUrl + e.getParsed().getShortId());
        //seek
        if (e.getEntity().getPlayTime() > 0) {
            detailsActivity.seekTo(e.getEntity().getPlayTime());
        }
        Object tag = v.getTag();
        if (tag instanceof LessonDetailsAudioHolder) {
            ((LessonDetailsAudioHolder) tag).setPlayState();
        }
        LessonDetailsEListAdapter.position = detailsActivity.getLessonAdapter().getPosition(parentIndex, childIndex);
        LessonDetailsEListAdapter.childPosition = childIndex;
        LessonDetailsEListAdapter.groupPosition = parentIndex;
    }

    /**
     * Stops one-key play, then opens the player with every video in the lesson plus the clicked
     * stream and its ids. param_cycle is set to true.
     */
    private void startVideoPlayer(Element e) {
        detailsActivity.stopOneKeyPlay();
        Bundle bundle = new Bundle();
        // The list is built once per presenter and then reused from the cache.
        bundle.putParcelableArrayList("resouceList", getVideoResources());
        bundle.putString("videoPlayUri", ApiConfig.hlsUrl + e.getParsed().getShortId());
        bundle.putString("param_short_id", e.getParsed().getShortId());
        bundle.putString("param_course_id", detailsActivity.getCourseId());
        bundle.putString("param_lesson_id", detailsActivity.getLessonId());
        bundle.putString("param_from", "from_lesson");
        bundle.putBoolean("param_cycle", true);
        RouterUtils.startActivity(detailsActivity, VideoPlayerActivity.class, bundle);
    }

    /**
     * Detaches the floating one-key view from the window content root once its flight animation
     * ends.
     */
    private void removeViewFromRoot(View oneKeyFloatView) {
        View root = activity.findViewById(android.R.id.content);
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).removeView(oneKeyFloatView);
        }
    }


    /**
     * True only when the lesson has brief blocks, the progress configuration has its brief-end
     * flag set, and either the exam-end or the review flag is also set.
     */
    private boolean isBriefAndExamFinished() {
        if (hasBriefBlocks) { //简版复习作业解锁
            if (courseProgress != null && courseProgress.getConf() != null
                    && courseProgress.getConf().isBriefEndFlag()
                    && (courseProgress.getConf().isExamEndFlag() || courseProgress.getConf()
                    .isReviewFlag())) { // 简版完成
                return true;
            }
        }
        return false;
    }

    /**
     * Type 1 shows the result dialog without an exchange option. Type 2 uses the builder defaults.
     * Type 3 adds carrot counts, notes and an exchange entry when mall info exists. Any other type
     * shows nothing. Within this class, showShareSuccess is the only caller, and it passes type 1.
     */
    private void showShareResultDialog(int showType, int carrotCount,int extraCarrotCount, String shareNotes) {
        switch (showType) {
            case 1:
                new LessonShareResultDialog.Builder()
                        .setCourseId(detailsActivity.getCourseId())
                        .setShowType(showType)
                        .setShowExchange(false)
                        .build().show(detailsActivity.getSupportFragmentManager(), "lessonDetailsActivity");
                break;
            case 2:
                new LessonShareResultDialog.Builder()
                        .setCourseId(detailsActivity.getCourseId())
                        .setShowType(showType)
                        .build().show(detailsActivity.getSupportFragmentManager(), "lessonDetailsActivity");
                break;
            case 3:
                new LessonShareResultDialog.Builder()
                        .setCourseId(detailsActivity.getCourseId())
                        .setShowType(showType)
                        .setShowExchange(hasShoppingMallInfo())
                        .setCarrotNumber(carrotCount)
                        .setExtraCarrotNumber(extraCarrotCount)
                        .setShareNotes(shareNotes)
                        .setExchangeName(getShoppingMallTitle())
                        .build().show(detailsActivity.getSupportFragmentManager(), "lessonDetailsActivity");
                break;
            default:
                break;
        }
    }

    /**
     * Starts three 400 ms animations together: the row collapses, a floating copy of it flies to
     * the anchor view, and the app bar expands. The adapter is flagged as invoked when the
     * collapse starts, and the row is collapsed in the activity when it ends.
     */
    private void startOneKeyCollapse(View childView, int childGroupPosition) {
        LessonAnimator.startOneKeyCollapseAnim(childView, 400, () -> detailsActivity.getLessonAdapter().setOneKeyInvoked(true),
                () -> detailsActivity.collapseOneKeyItemView(childGroupPosition)
        );
        View oneKeyFloatView = addOneKeyFloatView(childView);
        View content = childView.findViewById(R.id.content);
        // The row's own content is hidden so only the floating copy is seen moving.
        content.setVisibility(View.INVISIBLE);
        LessonAnimator.startFloatOneKeyViewAnimation(oneKeyFloatView, 400, activity.findViewById(R.id.anchor),
                () -> {
                    removeViewFromRoot(oneKeyFloatView);
                    detailsActivity.showToolBarOneKeyItem();
                });
        LessonAnimator.startAppBarExpandAnimation(detailsActivity.getAppBarLayout(),
                detailsActivity.getPlaceHolder(),
                detailsActivity.getToolBar(), 400);
    }

    /**
     * 去详情页
     */
    private void openCourseLesson(long courseId, long lessonId) {
        detailsActivity.stopOneKeyPlay();
        ActivityNavigator.startLessonDetailsWithUnlock(activity, courseId, lessonId, reviewFlag);
    }

    /**
     * Reopens this lesson together with the already loaded model. The course and lesson ids must
     * be numeric strings, because Long.parseLong throws NumberFormatException otherwise.
     */
    private void openPracticeLesson() {
        detailsActivity.stopOneKeyPlay();
        String courseId = detailsActivity.getCourseId();
        String lessonId = detailsActivity.getLessonId();
        ActivityNavigator.startLessonWithModel(activity, Long.parseLong(courseId),
                Long.parseLong(lessonId), lessonModel);
    }

    /**
     * Returns null when the content root is not a FrameLayout. Otherwise it returns an inflated
     * one-key view sized to the item's measured size and placed at the item's on-screen position.
     */
    private View addOneKeyFloatView(View item) {
        View oneKeyFloatView = null;
        View root = activity.findViewById(android.R.id.content);
        if (root instanceof FrameLayout) {
            FrameLayout rootFrame = (FrameLayout) root;
            int[] loc = new int[2];
            item.getLocationOnScreen(loc);
            int w = item.getMeasuredWidth();
            int h = item.getMeasuredHeight();
            oneKeyFloatView = LayoutInflater.from(activity).inflate(R.layout.layout_lesson_onekeyplay, null, false);
            oneKeyFloatView.setX(loc[0]);
            // The content root begins below the status bar, so its height is subtracted. An item
            // at screen y 500 with a 60 px status bar is placed at y 440.
            oneKeyFloatView.setY(loc[1] - PhoneUtils.getStatusBarHeight(activity));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            lp.gravity = Gravity.LEFT;
            rootFrame.addView(oneKeyFloatView, lp);
        }
        return oneKeyFloatView;
    }

    /**
     * Sends the end event for the audio that the static adapter positions point to. It is called
     * before switching to another audio, and it exits quietly if the audio view, the adapter, the
     * list data or either index is not usable.
     */
    private void reportAudioEnd() {
        if (detailsActivity == null || detailsActivity.getAudioView() == null) {
            return;
        }

        if (detailsActivity.getLessonAdapter() == null) {
            return;
        }

        List<Blocks> blocks = detailsActivity.getLessonAdapter().getData();
        if (blocks != null && !blocks.isEmpty() && LessonDetailsEListAdapter.groupPosition >= 0
                && LessonDetailsEListAdapter.groupPosition < blocks.size()) {
            List<Element> elementList = blocks.get(LessonDetailsEListAdapter.groupPosition).getElements();
            if (elementList != null && !elementList.isEmpty() && LessonDetailsEListAdapter.childPosition >= 0 &&
                    LessonDetailsEListAdapter.childPosition < elementList.size()) {
                Element element = elementList.get(LessonDetailsEListAdapter.childPosition);
                if (element == null) {
                    return;
                }
                // Reports only when the element has a positive total duration, which also keeps
                // the progress division below from dividing by zero.
                if (element.getParsed() != null && element.getParsed().getTotalDuration() > 0) {
                    int replayCount = element.getEntity().getCurrentReplayCount();
                    Map<String, String> statisticParams = new HashMap<>();
                    statisticParams.put("lesson_id", detailsActivity.getLessonId());
                    statisticParams.put("course_id", detailsActivity.getCourseId());
                    statisticParams.put("length", String.valueOf((long) element.getParsed().getTotalDuration() * 1000));
                    // Progress is the player time plus completed replays, divided by the total,
                    // all in milliseconds. Player time 30000, duration 60 s, one replay and total
                    // 120 s give (30000 + 60000) / 120000 = 0.75.
                    double aa = (detailsActivity.getAudioView().getPlayerTime()
                            + (element.getParsed().getDuration() * 1000.0) * replayCount)
                            /
                            (element.getParsed().getTotalDuration() * 1000.0);
                    // Formatted with the default locale, so the decimal separator follows the
                    // device's language settings.
                    statisticParams.put("progress", String.format(Locale.getDefault(), "%.2f", aa));
                    statisticParams.put("key_id", String.valueOf(element.getParsed().getShortId()));
                    statisticParams.put("end_by", "切换");
                    StatisticManager.getInstance().onEvent("lesson_audio_end", statisticParams);
                }
            }
        }
    }

    /**
     * Returns the index of the first adapter block whose name equals the given title. Otherwise it
     * shows a "no such block" toast and returns -1.
     */
    private int findBlockIndex(String block) {
        for (int i = 0; i < detailsActivity.getLessonAdapter().getData().size(); i++) {
            if (block.equals(detailsActivity.getLessonAdapter().getData().get(i).getBlock().getName())) {
                return i;
            }
        }
        ToastUtil.showShortToast(detailsActivity, "抱歉,本课节暂无此版块");
        return -1;
    }

    /**
     * Cache for getVideoResources. Nothing in this class clears it, so later changes to the
     * adapter's data do not reach it.
     */
    private ArrayList<VideoResourceBean> videoResources;

    /**
     * Walks every block's elements in adapter order and collects on-demand (type 1) and live (type
     * 8) videos as player resources. Null elements and elements without an entity are skipped.
     */
    private ArrayList<VideoResourceBean> getVideoResources() {
        if (videoResources != null) {
            return videoResources;
        }
        videoResources = new ArrayList<>();
        //处理视频
        for (int i = 0; i < detailsActivity.getLessonAdapter().getData().size(); i++) {
            Blocks group = detailsActivity.getLessonAdapter().getData().get(i);
            List<Element> list = group.getElements();
            if (list == null) {
                continue;
            }
            for (int j = 0; j < list.size(); j++) {
                Element e = list.get(j);
                if (e == null || e.getEntity() == null) {
                    continue;
                }
                int type = e.getEntity().getType();
                if (type == 1 || type == 8) {//点播是1，直播是8
                    VideoResourceBean bean = new VideoResourceBean();
                    bean.setResourcesBean(new ResourceModel(2,
                            ApiConfig.hlsUrl + e.getParsed().getShortId(), e.getParsed().getName(),
                            lessonName, e.getParsed().getUrl(), lessonId + "", detailsActivity.getCourseId(),
                            e.getParsed().getDuration()));
                    videoResources.add(bean);
                }
            }
        }
        return videoResources;
    }

    ////////////////////////////////////////////////////

    public void updateBlockTitles(List<Blocks> newBlocks) {
        // Recomputes the menu titles from a replacement block list, using the same three-title
        // visibility rule.
        showBlockTitles(LessonModel.getBlockTitles(newBlocks));
    }

    /**
     * Returns true for a param_type extra of 1 or 2. A missing extra reads as 0 and returns false.
     */
    public boolean isValidParamType(Intent intent) {
        int type = intent.getIntExtra("param_type", 0);
        return type == 1 || type == 2;
    }

    /**
     * False while no lesson has been bound.
     */
    public boolean isReviewLesson() {
        return lessonModel != null && lessonModel.isReviewLesson();
    }

    /**
     * Unlock is granted by an explicit param_unlock extra or by a valid param_type.
     */
    public boolean hasUnlockPermission(Intent intent) {
        if (intent.getBooleanExtra("param_unlock", false)) {
            return true;
        }
        if (isValidParamType(intent)) {
            return true;
        }
        return false;
    }

    /**
     * Clears the list, then requests progress status, course progress and the lesson, using the
     * topic endpoint when reviewFlag is set. zip emits once all three have emitted and merges them
     * into one LessonConcatModel. The progress call uses Long.valueOf, so both ids must be
     * numeric.
     */
    public void loadLessonDetail(String courseId, String lessonId) {
        detailsActivity.getLessonAdapter().clearData();
        io.reactivex.Observable<BaseResultEntity<LessonModel>> lessonObservable;
        if (reviewFlag) {
            lessonObservable = LessonRepository.getInstance()
                    .fetchTopicLesson(String.valueOf(courseId), String.valueOf(lessonId));
        } else {
            lessonObservable = LessonRepository.getInstance()
                    .fetchLesson(String.valueOf(courseId), String.valueOf(lessonId));
        }
        io.reactivex.Observable.zip(CourseRepository.getInstance().fetchProgressStatus(courseId, lessonId),
                CourseRepository.getInstance().fetchLessonProgress(Long.valueOf(courseId),
                        Long.valueOf(lessonId)),
                lessonObservable, (lessonProgressStatusBeanBaseResultEntity, oneCourseLessonBaseResultEntity,
                                   lessonModelBaseResultEntity) -> {
                    LessonConcatModel lessonConcatModel = new LessonConcatModel();
                    // Each part is set only when its response succeeds. For a failed lesson
                    // response, its message is kept for the empty view instead.
                    if (lessonProgressStatusBeanBaseResultEntity.isSuccess()) {
                        lessonConcatModel.setLessonProgressStatusBean(lessonProgressStatusBeanBaseResultEntity.getData());
                    }
                    if (oneCourseLessonBaseResultEntity.isSuccess()) {
                        lessonConcatModel.setOneCourseLessonProgress(oneCourseLessonBaseResultEntity.getData());
                    }
                    if (lessonModelBaseResultEntity.isSuccess()) {
                        lessonConcatModel.setLessonModel(lessonModelBaseResultEntity.getData());
                    } else {
                        lessonConcatModel.setErrorMsg(lessonModelBaseResultEntity.getMsg());
                    }
                    return lessonConcatModel;
                })
                .compose(RxHelper.io_main(detailsActivity))
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<LessonConcatModel>() {
                    @Override
                    public void onNext(LessonConcatModel lessonConcatModel) {
                        LessonModel lessonModel = lessonConcatModel.getLessonModel();
                        // Without a lesson, the empty view shows the server message and the method
                        // returns before the status and progress fields are updated.
                        if (lessonModel != null) {
                            hasBriefBlocks = !CollectionUtil.collectionIsEmpty(lessonModel.getBriefBlocks());
                            // The audio view's source model is set before bindLesson fills the
                            // adapter.
                            detailsActivity.setAudioViewSourceModel();
                            if (lessonModel.getLesson() != null && lessonModel.getLesson().getEntity() != null) {
                                lessonType = lessonModel.getLesson().getEntity().getType();
                            }
                            bindLesson(lessonModel);
                            detailsActivity.showContentView();
                        } else {
                            detailsActivity.showEmpty(lessonConcatModel.getErrorMsg());
                            return;
                        }

                        lessonProgressStatus = lessonConcatModel.getLessonProgressStatusBean();
                        if (detailsActivity != null && lessonProgressStatus != null) {
                            // A check-in state above 1 shows the dot.
                            boolean showDot = lessonProgressStatus.getCheckInstate() > 1;
                            detailsActivity.showClockin(showDot);
                        }
                        courseProgress = lessonConcatModel.getOneCourseLessonProgress();
                        detailsActivity.updateLessonProgress(courseProgress);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // API errors show their server message in the empty view. Any other
                        // throwable goes to the error view.
                        super.onError(e);
                        if (e instanceof APIException) {
                            APIException ee = (APIException) e;
                            detailsActivity.showEmpty(ee.getMsg());
                        } else {
                            detailsActivity.showError(e);
                        }
                    }
                }));
        // The remote value "none", like an empty value, means no mall. optString yields an empty
        // string for missing keys, which keeps hasShoppingMallInfo false. Parsing happens right
        // after subscribing, so it usually finishes before the network reply. Malformed JSON keeps
        // the earlier title and url.
        String mallinfo = RemoteConfig.getShoppingMallInfo();
        if (!TextUtils.isEmpty(mallinfo) && !"none".equals(mallinfo)) {
            try {
                JSONObject jo = new JSONObject(mallinfo);
                shoppingMallTitle = jo.optString("title");
                shoppingMallUrl = jo.optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes only the course progress and pushes it to the activity. Errors are only logged.
     */
    public void loadOneCourseProgress(String courseId, String lessonId) {
        CourseRepository.getInstance().fetchLessonProgress(Long.valueOf(courseId), Long.valueOf(lessonId))
                .compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<OneCourseLessonProgress>>(activity, false, false) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseResultEntity<OneCourseLessonProgress> entity) {
                        // Guards the activity reference before the stored progress is replaced.
                        if (detailsActivity == null) {
                            return;
                        }
                        courseProgress = entity.getData();
                        detailsActivity.updateLessonProgress(entity.getData());
                    }
                }));
    }

    /**
     * Returns this so it can be chained with other setup calls.
     */
    public LessonDetailsPresenter setLessonId(int lessonId) {
        this.lessonId = lessonId;
        return this;
    }

    /**
     * Decides which endpoint loadLessonDetail uses and is passed to every lesson navigation, so it
     * must be set before loading.
     */
    public void setReviewFlag(boolean reviewFlag) {
        this.reviewFlag = reviewFlag;
    }

    public boolean hasShoppingMallInfo() {
        return !TextUtils.isEmpty(shoppingMallTitle) && !TextUtils.isEmpty(shoppingMallUrl);
    }

    /**
     * Opens the share dialog with the course type and subtype from the bound configuration. Before
     * a lesson is bound it does nothing.
     */
    public void showShareDialog() {
        if (configuration == null) {
            return;
        }
        new LessonShareDialog.Builder()
                .setCourseType(configuration.getCourseType())
                .setCourseSubType(configuration.getCourseSubType())
                .setCourseId(detailsActivity.getCourseId())
                .setLessonId(lessonId)
                .build().show(detailsActivity.getSupportFragmentManager(),
                "lessonDetailsActivity");
    }

    /**
     * Shows the result dialog in its plain form (type 1), with no carrot counts and no notes.
     */
    public void showShareSuccess() {
        //分享成功还没拿到奖励
        showShareResultDialog(1, 0, 0,null);
    }

    /**
     * Navigates first, then logs the nav click as review or courseware. This needs a bound
     * lessonModel, because its isReviewLesson is called without a null check.
     */
    public void openInteractionPage() {
        detailsActivity.stopOneKeyPlay();
        ActivityNavigator.startLessonWithUnlock(activity, Long.parseLong(detailsActivity.getCourseId()),
                Long.parseLong(detailsActivity.getLessonId()), reviewFlag);
        if (lessonModel.isReviewLesson()) {
            AppStatistics.postNavClick(detailsActivity.getCourseId(), detailsActivity.getLessonId(), "互动", "复习");
        } else {
            AppStatistics.postNavClick(detailsActivity.getCourseId(), detailsActivity.getLessonId(), "互动", "课件");
        }
    }

    /**
     * Does nothing until a lesson with a configuration is loaded. It then opens the homework page
     * with the exam URL, the brief-block flag and the review flag, and logs the click.
     */
    public void openHomeWork() {
        if (lessonModel == null || lessonModel.getConfiguration() == null) {
            return;
        }
        detailsActivity.stopOneKeyPlay();
        String examUrl = lessonModel.getConfiguration().getExamUrl();
        LessonHomeWorkActivity.start(activity,
                examUrl,
                Long.parseLong(detailsActivity.getCourseId()),
                Long.parseLong(detailsActivity.getLessonId()),
                hasBriefBlocks, reviewFlag);
        if (lessonModel.isReviewLesson()) {
            AppStatistics.postNavClick(detailsActivity.getCourseId(), detailsActivity.getLessonId(), "作业", "复习");
        } else {
            AppStatistics.postNavClick(detailsActivity.getCourseId(), detailsActivity.getLessonId(), "作业", "课件");
        }
    }

    /**
     * Opens the configured mall URL in the in-app web view; only a null URL skips this.
     */
    public void openShoppingMall() {
        if (shoppingMallUrl == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("WEB_PARAM_URL", shoppingMallUrl);
        RouterUtils.startActivityRight(detailsActivity, WebViewActivity.class, bundle);
    }

    ////////////////////////////////////////////////////
    @Override
    public void getFilePath(String url, String filePath) {
        coverUrl = filePath;
    }

    /**
     * Scans blocks from last to first, and each block's elements from last to first, and takes the
     * URL of the first element whose entity type is 0. A null block or element ends the whole
     * method.
     */
    public void loadCoverImage(LessonModel lessonModel) {
        String url = null;
        // 从最后一个版块倒序查找第一个图片元素
        outer:
        for (int i = lessonModel.getBlocks().size() - 1; i >= 0; i--) {
            Blocks blocks = lessonModel.getBlocks().get(i);
            if (blocks == null) {
                return;
            }
            for (int j = blocks.getElements().size() - 1; j >= 0; j--) {
                Element element = blocks.getElements().get(j);
                if (element == null) {
                    return;
                }
                if (element.getEntity().getType() == 0) {
                    url = element.getParsed().getUrl();
                    break outer;
                }
            }
        }
        // Skips loading when no URL was found or when it equals the current cover value.
        if (TextUtils.isEmpty(url) || url.equals(coverUrl)) {
            return;
        }
        coverUrl = url;
        // The window width is appended as an image-resize query. A width of 1080 gives
        // url?imageView2/2/w/1080.
        String path = url + "?imageView2/2/w/" + PhoneUtils.getWindowWidth(detailsActivity);
        ImageLoader.cacheImageFile((Application) (BwApplication.getAppContext()), path,
                PhoneUtils.getWindowWidth(detailsActivity), PhoneUtils.getWindowHight(detailsActivity),
                this);
    }

    /**
     * Builds one audio source per audio element of the bound lesson and sums their durations into
     * totalDuration. A bound lessonModel is required, and no audio elements gives an empty list
     * with a total of 0.
     */
    @NotNull
    public ArrayList<ResourceModel> getAudioResources() {
        totalDuration = 0;
        ArrayList<ResourceModel> resouceList = new ArrayList<>();
        List<Element> elements = lessonModel.getAudioElements(lessonModel.getBlocks());
        if (elements.size() == 0) return resouceList;

        String courseId = detailsActivity.getCourseId();
        String lessonId = detailsActivity.getLessonId();

        for (Element element : elements) {
            //生成资源列表
            Element.ParsedBean parsed = element.getParsed();
            BwSourceModel resourcesBean = new BwSourceModel(2, ApiConfig.hlsUrl + parsed.getShortId(),
                    parsed.getName(), lessonName, parsed.getUrl(), lessonId, courseId);
            resourcesBean.setDuration(parsed.getDuration());
            totalDuration += (parsed.getDuration() * 1000.0);
            resourcesBean.setShortId(parsed.getShortId());
            resourcesBean.setSourceType(5);
            resouceList.add(resourcesBean);
        }
        return resouceList;
    }

    /**
     * Runs only when canCheckIn is true.
     */
    public void loadLessonProgressStatus(String courseId, String lessonId) {
        if (!canCheckIn()) return;
        CourseRepository.getInstance().fetchProgressStatus(courseId, lessonId)
                .compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<LessonProgressStatusBean>>() {
                    @Override
                    public void onNext(BaseResultEntity<LessonProgressStatusBean> entity) {
                        // The dot state is read from the lessonProgressStatus field, where a value
                        // above 1 shows it.
                        boolean showDot = lessonProgressStatus != null && lessonProgressStatus.getCheckInstate() > 1;
                        detailsActivity.showClockin(showDot);
                    }
                }));
    }

    public String getShoppingMallTitle() {
        return shoppingMallTitle;
    }

    /**
     * Null unless the brief and exam steps are finished. A lesson entity of type 2 gets the review
     * report, a course type accepted by LessonCatalogueUtils.isTypeTwo gets the single report, and
     * any other lesson gets the learning report. The course and lesson ids are appended as query
     * parameters directly after the base URL.
     */
    public String getLessonWebUrl() {
        if (!isBriefAndExamFinished()) {
            return null;
        }

        String url;
        if (lessonModel.getLesson().getEntity().getType() == 2) {
            url = ApiConfig.learningReportReviewUrl + "course_id=" + detailsActivity.getCourseId() + "&lesson_id=" + detailsActivity.getLessonId();
        } else if (LessonCatalogueUtils.isTypeTwo(configuration.getCourseType())) {
            url = ApiConfig.singleReportUrl + "course_id=" + detailsActivity.getCourseId() + "&lesson_id=" + detailsActivity.getLessonId();
        } else {
            url = ApiConfig.learningReportUrl + "course_id=" + detailsActivity.getCourseId() + "&lesson_id=" + detailsActivity.getLessonId();
        }
        return url;
    }

    /**
     * Dispatches on the adapter's child type and always returns true, so the list does no default
     * child handling.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Logger.log("点击课程详情 element" + groupPosition + "----" + childPosition);
        Blocks parentEntity = detailsActivity.getLessonAdapter().getData().get(groupPosition);
        Element e = parentEntity.getElements().get(childPosition);
        switch (detailsActivity.getLessonAdapter().getChildType(groupPosition, childPosition)) {
            case 1://视频
            case 8://直播
                startVideoPlayer(e);
                break;
            case 2://音频
                Logger.log(Thread.currentThread().getName());
                // A position of -1 means no audio has been started yet, so the clicked one plays
                // at once.
                if (LessonDetailsEListAdapter.position == -1) {
                    playAudioChild(v, groupPosition, childPosition, e);
                    break;
                }
                // Tapping the row that is already current pauses the player instead of restarting
                // it.
                if (LessonDetailsEListAdapter.childPosition == childPosition &&
                        LessonDetailsEListAdapter.groupPosition == groupPosition) {
                    detailsActivity.setPlayWhenReady(false);//暂停播放
                    break;
                }
                // Any other audio row first closes the statistics of the previous one, then starts
                // the new one and refreshes the rows without changing which groups are expanded.
                reportAudioEnd();
                playAudioChild(v, groupPosition, childPosition, e);
                detailsActivity.getLessonAdapter().notifyDataSetChangedWithoutExpand();
                break;
            case 3://互动游戏h5或者H5
                Bundle bundle = new Bundle();
                bundle.putString("WEB_PARAM_URL", e.getParsed().getUrl());
                // The activity's game list is created on first use and records each opened URL.
                if (detailsActivity.getGame() == null)
                    detailsActivity.setGame(new ArrayList<>());
                Map<String, String> maps = new HashMap<>();
                maps.put("url", e.getParsed().getUrl());
                detailsActivity.getGame().add(maps);
                detailsActivity.readyGo(WebViewActivity.class, bundle);
                break;
            case 6://活动课
                // A parsed lesson id of 0 counts as no target lesson and only shows a toast.
                if (e == null || e.getParsed() == null || e.getParsed().getLessonId() == 0L) {
                    ToastUtil.showShortToast(activity, "无效的课程");
                } else {
                    detailsActivity.stopOneKeyPlay();
                    // Parsing or navigation exceptions are caught and printed, so the click still
                    // returns true.
                    try {
                        ActivityNavigator.startLessonDetailsWithUnlock(activity,
                                Long.parseLong(detailsActivity.getCourseId()),
                                e.getParsed().getLessonId(),
                                reviewFlag);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 7://底部去发音课
                Element.ParsedBean parsed = e.getParsed();
                openCourseLesson(parsed.getCourseId(), parsed.getLessonId());
                ((LessonDetailsActivity) activity).onLessonClickStatistic("底部去发音课");
                break;
            // Type 9 reopens this lesson as practice, and type 10 runs the one-key collapse
            // animation on the clicked row.
            case 9:
                openPracticeLesson();
                break;
            case 10:
                startOneKeyCollapse(v, groupPosition);
                break;
            default:
                break;
        }
        return true;
    }

    public LessonModel getLessonModel() {
        return lessonModel;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getLessonType() {
        return lessonType;
    }

    public boolean canCheckIn() {
        return false;
    }

    public OneCourseLessonProgress getCourseProgress() {
        return courseProgress;
    }

    /**
     * Holds the mini-program QR code value. It is set to an empty string when the request fails or
     * the server reports failure.
     */
    MutableLiveData<String> invitationCashbackText = new MutableLiveData<>();

    /**
     * 加载识别小程序二维码
     */
    public void loadInvitationCashback() {
        // Requests the code only when remote config enables it and a local user exists. postValue
        // lets the result be delivered whatever thread the subscriber runs on.
        if (!RemoteConfig.isShowInvitationCashback()) {
            // 关闭投放
            return;
        }

        if (AppUserInfo.getInstance().getUserFromLocal() == null) {
            // 未登录
            return;
        }

        UserGrowthRepo.Companion.getInstance()
                .getMiniQrCodeUrl(380, 131)
                .compose(RxHelper.io_main())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        invitationCashbackText.postValue("");
                    }

                    @Override
                    public void onNext(BaseResultEntity<String> entity) {
                        if (entity.isSuccess()) {
                            invitationCashbackText.postValue(entity.getData());
                        } else {
                            invitationCashbackText.postValue("");
                        }
                    }
                }));
    }

    /**
     * Receives the share flag from loadShareStatus; it is called only on a successful response.
     */
    public interface ShareStatusCallback {
        void onStatusLoaded(int flag);
    }

    /**
     * Fetches the share status for the activity's course and lesson. On failure or an unsuccessful
     * response the callback is not invoked.
     */
    public void loadShareStatus(final ShareStatusCallback callback) {
        CourseRepository.getInstance().fetchShareStatus(detailsActivity.getCourseId(), detailsActivity.getLessonId())
                .compose(RxHelper.io_main(detailsActivity))
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<LessonShareStatusBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseResultEntity<LessonShareStatusBean> entity) {
                        if(entity != null && entity.isSuccess()) {
                            LessonShareStatusBean statusBean = entity.getData();
                            callback.onStatusLoaded(statusBean.getFlag());
                        }
                    }
                }));
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public double getTotalDuration() {
        return totalDuration;
    }

    public boolean hasBriefBlocks() {
        return hasBriefBlocks;
    }

    /**
     * True only when a bound lesson has a configuration with a non-empty exam URL.
     */
    public boolean hasExamUrl() {
        return lessonModel != null && lessonModel.getConfiguration() != null
                && !TextUtils.isEmpty(lessonModel.getConfiguration().getExamUrl());
    }

}
