/*
 * Loads the user's collected courses page by page through getCollectList with category 3 into a
 * single-column swipe-refresh list. Page 1 clears and replaces the list and later pages append to
 * it. A first page that leaves the list empty shows the course empty view instead. Tapping a row
 * opens lesson details with the course and lesson ids.
 */
package cn.gallelia.android.collect.viewmodel;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.gallelia.android.databinding.BwSwipeListBinding;
import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.collect.adapter.CourseCollectAdapter;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class CourseCollectVM extends BaseCollectVM<BwSwipeListBinding> implements BaseQuickAdapter.OnItemClickListener {

    private CourseCollectAdapter adapter;
    /**
     * -1 until a response with data arrives, then the total page count from the most recent such
     * response.
     */
    private int totalPages = -1;

    public CourseCollectVM(BwBaseToolBarActivity activity, BaseAppFragment fragment, BwSwipeListBinding binding) {
        super(activity, fragment, binding);
    }

    /**
     * Returns null until createAdapter has run.
     */
    BaseQuickAdapter getAdapter(){
        return adapter;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    protected SwipeRefreshLayout createRefreshLayout() {
        return binding.swipeRefreshLayout;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    public void loadData(int page) {
        // Once the total is known, any page after the first beyond it is reported finished without
        // sending a request.
        if (page > 1 && page > totalPages && totalPages != -1) {
            onPageLoaded(page, true);
            return;
        }

        AccountHelper.getCollectList(activity, 3, page, new RxSubscriber(new ActivityBoundSubscriber(activity) {
            @Override
            public void onNext(Object data) {
                handleResult((BaseResultEntity<CollectResourceListModel>) data);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only a first-page load turns on the pull-to-refresh spinner.
                if (page == 1) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                }
            }

            public void handleResult(BaseResultEntity<CollectResourceListModel> resultModel) {
                ((BwBaseToolBarActivity) activity).showContentView();
                if (page == 1) {
                    // Clearing on page 1 makes a refresh replace the list instead of appending to
                    // it.
                    adapter.getData().clear();
                }
                if (resultModel.getData() != null) {
                    totalPages = resultModel.getData().getTotalPage();
                    if (!CollectionUtil.collectionIsEmpty(resultModel.getData().getItems())) {
                        adapter.getData().addAll(resultModel.getData().getItems());
                    }
                }

                // The empty view is used only when the first page leaves the list empty; later
                // empty pages go through onPageLoaded.
                if (page == 1 && CollectionUtil.collectionIsEmpty(adapter.getData())) {
                    showCustomEmpty(createEmptyView(3));
                } else {
                    // The flag is true only when data is present and its item list is empty: a
                    // page with 10 items gives false, a page with no items gives true, and null
                    // data gives false.
                    onPageLoaded(page, !(resultModel.getData() == null || !CollectionUtil.collectionIsEmpty(resultModel.getData().getItems())));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // First-page failures go to handleError and later pages to handleLoadMoreError, so
                // a failed load-more leaves the rows already shown.
                if (page == 1) {
                    handleError(true, e);
                } else {
                    handleLoadMoreError(e);
                }
            }
        }));
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        // Kept in a field so getAdapter and handleResult use the same instance the list shows.
        adapter = new CourseCollectAdapter();
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data directly and is not checked.
        CollectResourceModel collect = (CollectResourceModel) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        // Both ids are passed as strings, the lesson id coming from the collected item's source
        // id.
        bundle.putString("courseId", String.valueOf(collect.getParsed().getCourse_id()));
        bundle.putString("lessonId", String.valueOf(collect.getParsed().getSourceId()));
        RouterUtils.startActivityRight(activity, LessonDetailsActivity.class, bundle);
    }

}
