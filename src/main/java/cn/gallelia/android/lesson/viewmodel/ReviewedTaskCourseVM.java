/*
 * Loads a course's reviewed lessons page by page into a single-column refreshable list and opens a
 * lesson task screen when an entry is tapped. createAdapter creates the backing list and registers
 * this class as the click listener. loadData forwards each page number to requestReviewList with
 * the course id. The response handler flattens each lesson with a non-negative index into its
 * review elements, stamps each element with its lesson's name, id and index, and then reports the
 * page to the base list class as empty, loaded or failed. onItemClick reads the tapped element
 * back from the same list to build the screen's arguments.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseListVM;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.lesson.api.LessonRepository;
import cn.gallelia.android.lesson.view.LessonTaskActivity;
import cn.gallelia.android.lesson.view.adapter.ReviewedTaskAdapter;
import cn.gallelia.android.model.bean.ResourcesBean;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.android.model.bean.ReviewLession;
import cn.gallelia.android.model.bean.ReviewPageResult;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.RouterUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReviewedTaskCourseVM extends BwBaseListVM<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Course whose reviews are listed; it is sent as the request tag and copied into the resource
     * passed to the opened screen.
     */
    private int courseId;
    /**
     * Rows shown by the adapter. It is created in createAdapter and rewritten by handleResult, so
     * handleResult and onItemClick depend on createAdapter having run first.
     */
    private List<BwBaseMultple> reviewList;

    public ReviewedTaskCourseVM(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding, int courseId) {
        super(activity, fragment, binding);
        this.courseId = courseId;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    protected SwipeRefreshLayout createRefreshLayout() {
        return binding.refreshLayout;
    }

    @Override
    public void loadData(int page) {
        requestReviewList(page, courseId);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        reviewList = new ArrayList<>();
        final BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> adapter = new ReviewedTaskAdapter(fragment, reviewList);
        // With a span count of 1, every row fills the single column.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return 1;
            }
        });
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    /**
     * Builds a new observer for each call. Page 1 replaces the rows and higher pages append. tag
     * carries the course id, and the third argument to getReviewList is fixed at 1.
     */
    public void requestReviewList(final int page, int tag) {
        RxSubscriber<BaseResultEntity<ReviewPageResult>> observer = new RxSubscriber<>(
                new ActivityBoundSubscriber<BaseResultEntity<ReviewPageResult>>(activity) {
                    @Override
                    public void onNext(BaseResultEntity<ReviewPageResult> baseListEntity) {
                        handleResult(baseListEntity);
                    }

                    public void handleResult(BaseResultEntity<ReviewPageResult> baseListEntity) {
                        // Clearing only on the first page keeps earlier pages during load-more,
                        // while a refresh starts from an empty list.
                        if (page == 1) {
                            reviewList.clear();
                        }
                        List<ReviewLession> items = baseListEntity.getData().getItems();
                        if (items != null) {
                            for (int i = 0; i < items.size(); i++) {
                                ReviewLession reviewLession = items.get(i);
                                // Lessons with a negative index add no rows.
                                if (reviewLession.getLessonIndex() < 0) {
                                    continue;
                                }
                                List<ReviewElement> reviewElements = reviewLession.getReviewElements();
                                if (reviewElements != null) {
                                    for (int j = 0; j < reviewElements.size(); j++) {
                                        ReviewElement reviewElement = reviewElements.get(j);
                                        // Copying the lesson fields onto each element lets
                                        // onItemClick read the lesson name and id from the element
                                        // alone.
                                        reviewElement.setLessionName(reviewLession.getLessonName());
                                        reviewElement.setLessionId(reviewLession.getLessonId());
                                        reviewElement.setLessonIndex(reviewLession.getLessonIndex());
                                        reviewList.add(reviewElement);
                                    }
                                }
                            }
                        }
                        // An empty first page shows the empty view instead of calling
                        // onPageLoaded. noMore looks only at the raw item count, so a later page
                        // with two lessons that are both skipped adds no rows but still reports
                        // that more may follow.
                        if (page == 1 && reviewList.size() == 0) {
                            showDefaultEmpty();
                        } else {
                            boolean noMore = items == null || items.size() == 0;
                            onPageLoaded(page, noMore);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A first-page failure goes to the full error handler. A later page's
                        // failure only marks load-more as failed and leaves reviewList as it was.
                        if (page == 1) {
                            handleError(true, e);
                        } else {
                            onLoadMoreFailed();
                        }
                    }
                });
        LessonRepository.getInstance().getReviewList(page, tag, 1)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(observer);

    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

        // Position i indexes reviewList directly, and entries that are not ReviewElement are
        // ignored.
        BwBaseMultple listItem = reviewList.get(i);
        if (!(listItem instanceof ReviewElement)) {
            return;
        }
        ReviewElement item = (ReviewElement) listItem;
        Bundle bundle = new Bundle();
        // Lesson id and course id are passed as strings, with an empty fourth argument between the
        // short id and the image URL.
        ResourcesBean resourcesBean = new ResourcesBean(String.valueOf(item.getLessionId()), String.valueOf(courseId), item.getShortId(), "", item.getImgUrl());
        bundle.putString("acticityTitle", item.getLessionName());
        bundle.putSerializable("resourcesModel", resourcesBean);

        RouterUtils.startActivityRight(activity, LessonTaskActivity.class, bundle);
    }
}
