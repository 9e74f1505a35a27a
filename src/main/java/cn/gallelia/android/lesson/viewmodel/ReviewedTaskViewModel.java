/*
 * Shows the task-type review entries of one unit as a single-column list that can be refreshed,
 * and opens the lesson task screen for an entry that is tapped. The base list view model asks for
 * pages through loadData. createAdapter builds the items list that the adapter and the server
 * callback share. loadReviewPage fetches a page with review type 1 and flattens its lessons into
 * their elements. It copies each lesson's name, id and index onto the elements, so a tap can build
 * the launch arguments from the element alone.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.view.LessonTaskActivity;
import cn.gallelia.android.lesson.view.adapter.ReviewedTaskAdapter;
import cn.gallelia.android.model.bean.ResourcesBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 任务类型的复习
 */

public class ReviewedTaskViewModel extends BaseListViewModel<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {
    private int unitId;
    /**
     * The same list backs the adapter. onNext writes into it, so createAdapter must have run
     * before any page arrives.
     */
    private List<BwBaseMultple> items;

    public ReviewedTaskViewModel(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding, int unitId) {
        super(activity, fragment, binding);
        this.unitId = unitId;
    }

    @Override
    public void loadData(int page) {
        loadReviewPage(page, unitId);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        items = new ArrayList<>();
        ReviewedTaskAdapter taskAdapter = new ReviewedTaskAdapter(fragment, items);

        // Every row takes one span, which matches the span count of 1.
        taskAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return 1;
            }
        });
        taskAdapter.setOnItemClickListener(this);
        return taskAdapter;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    protected SwipeRefreshLayout createSwipeRefreshLayout() {
        return binding.refreshLayout;
    }

    /**
     * The position indexes items directly, which works because the adapter was built on this same
     * list. Only ReviewElement entries open a screen.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BwBaseMultple multple = items.get(position);
        if (multple instanceof ReviewElement) {
            ReviewElement element = (ReviewElement) multple;
            Bundle bundle = new Bundle();
            // The lesson id and name come from the values copied onto the element during loading.
            // The ids are passed as decimal strings, so lessonId 12 becomes "12".
            ResourcesBean resourcesBean = new ResourcesBean(String.valueOf(element.getLessonId()), String.valueOf(unitId), element.getShortId(), "", element.getImgUrl());
            bundle.putString("acticityTitle", element.getLessonName());
            bundle.putSerializable("resourcesModel", resourcesBean);
            RouterUtils.startActivityRight(activity, LessonTaskActivity.class, bundle);
        }
    }

    public void loadReviewPage(int page, int unitId) {
        RxSubscriber rxSubscriber = new RxSubscriber<BaseResultEntity<ReviewPageResult>>(new HttpOnNextListener<BaseResultEntity<ReviewPageResult>>(activity) {

            // A failed first page is reported as a load error for the whole list. A failed later
            // page only marks load-more as failed and keeps the rows already shown.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (page == 1) {
                    onLoadError(true, e);
                } else {
                    onLoadMoreFailed();
                }
            }

            @Override
            public void onNext(BaseResultEntity<ReviewPageResult> model) {
                // Page 1 replaces the list and later pages append, so a refresh does not duplicate
                // rows.
                if (page == 1) {
                    items.clear();
                }
                List<ReviewLession> reviewLessions = model.getData().getItems();
                if (reviewLessions != null) {
                    for (int i = 0; i < reviewLessions.size(); i++) {
                        ReviewLession reviewLession = reviewLessions.get(i);
                        // A lesson with a negative index is skipped along with all of its
                        // elements.
                        if (reviewLession.getLessonIndex() >= 0) {
                            List<ReviewElement> reviewTasks = reviewLession.getReviewElements();
                            if (reviewTasks != null) {
                                for (int j = 0; j < reviewTasks.size(); j++) {
                                    ReviewElement reviewElement = reviewTasks.get(j);
                                    reviewElement.setLessonName(reviewLession.getLessonName());
                                    reviewElement.setLessonId(reviewLession.getLessonId());
                                    reviewElement.setLessonIndex(reviewLession.getLessonIndex());
                                    items.add(reviewElement);
                                }
                            }
                        }
                    }
                }
                // An empty first page shows the no-resource view and returns without calling
                // onDataLoaded.
                if (page == 1 && items.size() == 0) {
                    showNoResource();
                    return;
                }
                // The end of the list is reached only when the server returns no lessons at all. A
                // page whose lessons were all skipped still counts as having more: two lessons
                // with index -1 add no rows, yet isLoadEnd stays false.
                boolean isLoadEnd = reviewLessions == null || reviewLessions.size() == 0;
                onDataLoaded(page, isLoadEnd);
            }
        });
        // Review type 1 selects the task entries. The request is composed with RxHelper's io_main
        // for this activity before the subscriber is attached.
        CourseRepository.getInstance().fetchReviewPage(page, unitId, 1)
                .compose(RxHelper.<BaseResultEntity<ReviewPageResult>>io_main(activity))
                .subscribeWith(rxSubscriber);
    }
}
