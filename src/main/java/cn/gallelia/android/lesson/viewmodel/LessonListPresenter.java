/*
 * Drives a single-column, refresh-only list of the lessons in one course. loadData fetches the
 * course menu, flattens the lessons of every unit into one list, fills the adapter and sets the
 * hosting activity's title. Tapping a lesson builds unlock parameters from that lesson and passes
 * them to the unlock manager. The returned strategy is kept so the host can reach it, and a
 * successful unlock reloads page 1. The course id given at construction is used both for the fetch
 * and as the course part of every unlock and navigation.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.view.MusicLessonListActivity;
import cn.gallelia.android.lesson.view.adapter.MusicLessonListAdapter;
import cn.gallelia.android.model.bean.CourseMenu;
import cn.gallelia.android.unlock.UnLockCallback;
import cn.gallelia.android.unlock.UnLockManager;
import cn.gallelia.android.unlock.UnLockParams;
import cn.gallelia.android.unlock.UnLockStrategy;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.android.model.bean.UnitCatalogues;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.ToastUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐课课时列表presenter
 */

public class LessonListPresenter extends BaseListViewModel<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Course whose catalogue is fetched and whose id goes with each lesson id into unlock
     * parameters and navigation.
     */
    private long courseId;
    /**
     * Strategy returned by the most recent showUnlock call; null until a lesson item has been
     * tapped.
     */
    private UnLockStrategy unlockTask;

    public LessonListPresenter(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding, long courseId) {
        super(activity, fragment, binding);
        this.courseId = courseId;
    }

    /**
     * With load more disabled, normally only page 1 is requested, so the page != 1 branches below
     * run only if a caller passes another page.
     */
    @Override
    protected boolean isLoadMoreEnabled() {
        //不需要加载更多
        return false;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        // Registers this presenter as the click listener, so taps on list items reach onItemClick.
        MusicLessonListAdapter lessonListAdapter = new MusicLessonListAdapter(activity);
        lessonListAdapter.setOnItemClickListener(this);
        return lessonListAdapter;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    protected SwipeRefreshLayout createSwipeRefreshLayout() {
        return binding.refreshLayout;
    }

    @Override
    public void loadData(final int page) {
        // The adapter is read back from the RecyclerView rather than from a field; if it is not a
        // MusicLessonListAdapter yet, no request is made.
        RecyclerView.Adapter recyclerViewAdapter = binding.recyclerView.getAdapter();
        if (recyclerViewAdapter instanceof MusicLessonListAdapter) {
            final MusicLessonListAdapter adapter = (MusicLessonListAdapter) recyclerViewAdapter;
            RxSubscriber<BaseResultEntity<CourseMenu>> subscriber = new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<CourseMenu>>(activity) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // A page 1 failure goes to the full error path; any other page reports a
                    // load-more error.
                    if (page == 1) {
                        onLoadError(true, e);
                    } else {
                        onLoadMoreError(e);
                    }
                }

                @Override
                public void onNext(BaseResultEntity<CourseMenu> entity) {
                    // Responses with null data, or a host that is not MusicLessonListActivity, are
                    // dropped without touching the list or calling onDataLoaded.
                    if (activity instanceof MusicLessonListActivity && entity.getData() != null) {
                        MusicLessonListActivity musicLessonListActivity = (MusicLessonListActivity) activity;
                        // A first-page load replaces the list contents; other pages append to
                        // them.
                        if (page == 1) {
                            adapter.getData().clear();
                        }
                        List<LessonCatalogues> lessonCatalogues = flattenLessons(entity.getData());
                        if (!CollectionUtil.collectionIsEmpty(lessonCatalogues)) {
                            adapter.getData().addAll(lessonCatalogues);
                        }
                        musicLessonListActivity.setMusicTitle(entity.getData().getCourseName());
                        if (page == 1) {
                            // Example: page 1 returns two units that both have empty lesson lists,
                            // so flattenLessons gives an empty list, the adapter stays empty, and
                            // the empty message is shown instead of onDataLoaded.
                            if (CollectionUtil.collectionIsEmpty(adapter.getData())) {
                                showEmptyMessage("");
                                return;
                            }
                        }
                        // The second argument is true when this response added no lessons, which
                        // includes the case where flattenLessons returned null.
                        onDataLoaded(page, CollectionUtil.collectionIsEmpty(lessonCatalogues));
                    }
                }
            });
            CourseRepository.getInstance()
                    .fetchUnlockCatalogue(courseId)
                    .compose(RxHelper.io_main(activity))
                    .subscribeWith(subscriber);
        }
    }

    /**
     * Concatenates the lesson lists of all units in the order given, skipping units whose own list
     * is empty. Returns null when the menu or its unit list is null or empty. Example: units
     * holding 3, 0 and 2 lessons give a list of 5.
     */
    private List<LessonCatalogues> flattenLessons(CourseMenu data) {
        if (data == null) {
            return null;
        }
        List<UnitCatalogues> unitCatalogues = data.getUnitCatalogues();
        if (CollectionUtil.collectionIsEmpty(unitCatalogues)) {
            return null;
        }
        List<LessonCatalogues> lessonCatalogues = new ArrayList<>();
        for (UnitCatalogues unitCatalogue : unitCatalogues) {
            if (!CollectionUtil.collectionIsEmpty(unitCatalogue.getLessonCatalogues())) {
                lessonCatalogues.addAll(unitCatalogue.getLessonCatalogues());
            }
        }
        return lessonCatalogues;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items that are not LessonCatalogues are ignored on click.
        Object item = adapter.getItem(position);
        if (item instanceof LessonCatalogues) {
            final LessonCatalogues lesson = (LessonCatalogues) adapter.getItem(position);
            final UnLockManager unLockManager = UnLockManager.getInstance();
            UnLockParams.Builder bld = new UnLockParams.Builder();
            bld.setActivity(activity);
            // The lesson's own unlock type picks the mode, while the resource type and typeCode 2
            // are the same for every lesson in this list.
            bld.setMode(lesson.getUnlockType());
            bld.setResourceType(UnLockParams.ResourceUnLockType.LessonUnLock);
            bld.setIds(courseId, lesson.getLessonId());
            bld.setSubtitle(lesson.getLessonName());
            bld.setDescription(lesson.getDescription());
            bld.setCoverUrl(activity.getString(R.string.share_lesson_des, lesson.getUnlockLessonCount()));
            bld.setShareImageUrl(lesson.getIconUrl());
            bld.setUnlockTitle(String.valueOf(lesson.getUnlockLessonCount()));
            bld.setTitle(lesson.getSummary());
            bld.setTypeCode(2);
            bld.setCallback(new UnLockCallback() {
                @Override
                public void onUnlockRequest(UnLockParams unLockParams) {
                    // When the unlock manager asks to open the lesson, starts the music lesson
                    // screen for this course and the tapped lesson.
                    ActivityNavigator.startMusicLesson(activity, courseId, lesson.getLessonId());
                }

                @Override
                public void onUnlocked() {
                    // After an unlock, page 1 is reloaded, which clears and refills the list so
                    // the lesson's new state can be shown.
                    loadData(1);
                }

                @Override
                public void onUnlockFailed(String msg) {
                    ToastUtil.showShortToast(activity, "解锁失败");
                }
            });
            // Only the latest strategy is kept; each tap replaces the previous one.
            this.unlockTask = unLockManager.showUnlock(bld.build());
        }
    }

    public UnLockStrategy getUnlockTask() {
        return unlockTask;
    }
}
