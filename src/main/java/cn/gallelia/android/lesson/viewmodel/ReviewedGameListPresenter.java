/*
 * Loads review games page by page and shows them as a flat, single-column list of review elements.
 * loadData picks the system-course or the normal endpoint. Both loaders send lastLessonId as a
 * cursor, flatten each returned lesson into its elements and report to the base list view model
 * through onDataLoaded, onLoadError, onLoadMoreFailed or showNoResource. The items list is created
 * in createAdapter and shared with the adapter, so the loaders change what the list displays, and
 * createAdapter has to run before any load. Tapping an element opens its URL in a web view.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.view.adapter.ReviewedGameAdapter;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.android.model.bean.ReviewLession;
import cn.gallelia.android.model.bean.ReviewPageResult;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.RouterUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.dortatro.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 复习游戏列表
 */
public class ReviewedGameListPresenter extends BaseListViewModel<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Passed to whichever loader runs; the system loader receives it as its limit argument.
     */
    private int courseType;
    /**
     * 是否是体系课
     */
    private boolean isSystemCourse;
    /**
     * 上一个lessonID
     */
    private long lastLessonId = 0;
    /**
     * The same list instance as the adapter's data; it is null until createAdapter runs.
     */
    private List<BwBaseMultple> items;

    public ReviewedGameListPresenter(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding, int courseType, boolean isSystemCourse) {
        super(activity, fragment, binding);
        this.courseType = courseType;
        this.isSystemCourse = isSystemCourse;
    }

    public void loadNormalReviewPage(final int page, int courseType) {
        RxSubscriber<BaseResultEntity<ReviewPageResult>> rxSubscriber = new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<ReviewPageResult>>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed first page is reported as a load error, while a failed later page only
                // fails the load-more step.
                if (page == 1) {
                    onLoadError(true, e);
                } else {
                    onLoadMoreFailed();
                }
            }

            @Override
            public void onNext(BaseResultEntity<ReviewPageResult> entity) {
                if (page == 1) {
                    // Page 1 replaces the list; later pages append to it.
                    items.clear();
                }
                ReviewPageResult pageResult = entity.getData();
                List<ReviewLession> tempItems = pageResult.getItems();
                if (tempItems != null) {
                    for (int i = 0; i < tempItems.size(); i++) {
                        ReviewLession reviewLession = tempItems.get(i);
                        // Lessons with a negative index are dropped entirely and do not move the
                        // cursor.
                        if (reviewLession.getLessonIndex() < 0) {
                            continue;
                        }
                        List<ReviewElement> reviewElements = reviewLession.getReviewElements();
                        long lessonId = reviewLession.getLessonId();
                        if (reviewElements != null) {
                            for (int j = 0; j < reviewElements.size(); j++) {
                                ReviewElement reviewElement = reviewElements.get(j);
                                // Each element is stamped with its lesson's name, id and index,
                                // which it does not carry from the response.
                                reviewElement.setLessonName(reviewLession.getLessonName());
                                reviewElement.setLessonId(lessonId);
                                reviewElement.setLessonIndex(reviewLession.getLessonIndex());
                                items.add(reviewElement);
                            }
                        }
                        // The cursor advances for every kept lesson, even one with no elements, so
                        // it ends on the last lesson with a non-negative index. If lessons 7, 8
                        // and 9 come back and 9 has index -1, the next page is requested after 8.
                        lastLessonId = lessonId;
                    }
                }
                // Only an empty first page shows the no-resource state; an empty later page falls
                // through to onDataLoaded.
                if (page == 1 && items.size() == 0) {
                    showNoResource();
                    return;
                }
                // Emptiness is judged by the lessons returned, not by the elements added, so a
                // page whose lessons were all skipped still counts as non-empty.
                boolean isEmpty = tempItems == null || tempItems.size() == 0;
                onDataLoaded(page, isEmpty);
            }
        });
        // lastLessonId is read when the request is built, so it reflects the last page that
        // finished loading.
        CourseRepository.getInstance().fetchSingleGames(page, courseType, lastLessonId)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(rxSubscriber);
    }

    @Override
    public void loadData(int page) {
        Logger.log(ReviewedGameListPresenter.class.getSimpleName(), "是体系课吗？" + isSystemCourse);
        if (page == 1) {
            // A refresh restarts the cursor at 0, so stale paging from an earlier list is not
            // reused.
            lastLessonId = 0;
        }
        if (isSystemCourse) {
            // The page number is passed as offset and courseType as limit.
            loadSystemReviewPage(page, courseType);
        } else {
            loadNormalReviewPage(page, courseType);
        }
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        items = new ArrayList<>();
        ReviewedGameAdapter adapter = new ReviewedGameAdapter(fragment, items);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    protected int getSpanCount() {
        return 1;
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BwBaseMultple bwBaseMultple = items.get(position);
        // Rows that are not review elements ignore the tap.
        if (!(bwBaseMultple instanceof ReviewElement)) {
            return;
        }
        ReviewElement reviewElement = (ReviewElement) bwBaseMultple;
        Bundle args = new Bundle();
        args.putString("WEB_PARAM_URL", reviewElement.getUrl());
        RouterUtils.startActivityRight(activity, WebViewActivity.class, args);
    }

    /**
     * Follows the same merge, cursor and error rules as loadNormalReviewPage but fetches
     * system-course games; offset acts as the page number in the first-page checks.
     */
    public void loadSystemReviewPage(final int offset, int limit) {
        RxSubscriber<BaseResultEntity<ReviewPageResult>> rxSubscriber = new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<ReviewPageResult>>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (offset == 1) {
                    onLoadError(true, e);
                } else {
                    onLoadMoreFailed();
                }
            }

            @Override
            public void onNext(BaseResultEntity<ReviewPageResult> entity) {
                if (offset == 1) {
                    items.clear();
                }
                ReviewPageResult pageResult = entity.getData();
                List<ReviewLession> tempItems = pageResult.getItems();
                if (tempItems != null) {
                    for (int i = 0; i < tempItems.size(); i++) {
                        ReviewLession reviewLession = tempItems.get(i);
                        if (reviewLession.getLessonIndex() < 0) {
                            continue;
                        }
                        List<ReviewElement> reviewElements = reviewLession.getReviewElements();
                        long lessonId = reviewLession.getLessonId();
                        if (reviewElements != null) {
                            for (int j = 0; j < reviewElements.size(); j++) {
                                ReviewElement reviewElement = reviewElements.get(j);
                                reviewElement.setLessonName(reviewLession.getLessonName());
                                reviewElement.setLessonId(lessonId);
                                reviewElement.setLessonIndex(reviewLession.getLessonIndex());
                                items.add(reviewElement);
                            }
                        }
                        lastLessonId = lessonId;
                    }
                }
                if (offset == 1 && items.size() == 0) {
                    showNoResource();
                    return;
                }
                boolean isEmpty = tempItems == null || tempItems.size() == 0;
                onDataLoaded(offset, isEmpty);
            }
        });
        CourseRepository.getInstance().fetchSysGames(offset, limit, lastLessonId)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(rxSubscriber);
    }
}
