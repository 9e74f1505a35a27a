/*
 * Shows a pull-to-refresh, paged list of videos for one tag within one course, both read from the
 * launching intent. A view model built from those two values exposes a paged list and a load state
 * as LiveData. The paged list feeds the adapter, and the load state switches the screen between
 * loading, content and empty views. Pulling to refresh invalidates the current data source, so the
 * list reloads and the state observer later stops the spinner.
 */
package cn.gallelia.android.lesson.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.DataLoadState;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.lesson.view.adapter.TagVideoListAdapter;
import cn.gallelia.android.lesson.viewmodel.PagedReviewViewModel;

public class TagVideoListActivity extends BwBaseToolBarActivity<RefreshPanelBinding> {

    public static final String PARAM_TAG_NAME = "param_tag_name";
    public static final String PARAM_COURSE_ID = "param_course_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String tagName = getIntent().getStringExtra(PARAM_TAG_NAME);
        // A missing course id falls back to 0, and that value goes unchanged to both the view
        // model and the adapter.
        final int courseId = getIntent().getIntExtra(PARAM_COURSE_ID, 0);
        setTitle("教具合集");
        // A custom factory is needed because the view model takes constructor arguments.
        // ViewModelProviders keeps the instance across configuration changes, so create runs only
        // when this activity has no instance yet.
        PagedReviewViewModel viewModel = ViewModelProviders.of(this, new ViewModelProvider.NewInstanceFactory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new PagedReviewViewModel(tagName, courseId);
            }

        }).get(PagedReviewViewModel.class);
        SwipeRefreshLayout refreshLayout = findViewById(R.id.bw_base_srl);
        RecyclerView recyclerView = findViewById(R.id.bw_base_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TagVideoListAdapter adapter = new TagVideoListAdapter(this, courseId);
        recyclerView.setAdapter(adapter);
        viewModel.pagedElements.observe(this, pagedList -> adapter.submitList(pagedList));
        // LOADING only shows the loading view and leaves the spinner as it is. Any state other
        // than these three is ignored.
        viewModel.loadState.observe(this, dataLoadState -> {
            // LOADED and FAILED stop the refresh spinner.
            if (dataLoadState == DataLoadState.LOADED) {
                refreshLayout.setRefreshing(false);
                showContentView();
            } else if (dataLoadState == DataLoadState.LOADING) {
                showLoading();
            } else if (dataLoadState == DataLoadState.FAILED) {
                refreshLayout.setRefreshing(false);
                showEmpty("暂无数据");
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            // Invalidation marks the current data source as stale so paging can replace it. The
            // spinner stays up until the load state reports LOADED or FAILED.
            viewModel.pagedElements.getValue().getDataSource().invalidate();
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_swipe_list;
    }
}
