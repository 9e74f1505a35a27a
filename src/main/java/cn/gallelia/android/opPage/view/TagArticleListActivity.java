/*
 * Lists articles for one tag in a pull-to-refresh recycler view. The title comes from the tag name
 * or, if that is empty, from the tag type. An ArticleViewModel built for that name and type feeds
 * paged lists into the adapter. It also reports a load state that switches the screen between the
 * loading, content and empty views. Pulling to refresh invalidates the current list's data source.
 */
package cn.gallelia.android.opPage.view;

import android.os.Bundle;
import android.text.TextUtils;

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
import cn.gallelia.android.opPage.view.adapter.TagArticleListAdapter;
import cn.gallelia.android.opPage.viewmodel.ArticleViewModel;

public class TagArticleListActivity extends BwBaseToolBarActivity<RefreshPanelBinding> {

    protected int getContentViewLayoutID() {
        return R.layout.bw_swipe_list;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String tagName = getIntent().getStringExtra("param_tag_name");
        final int tagType = getIntent().getIntExtra("param_tag_type", -1);
        // A non-empty name takes priority. Otherwise type 1 and type 2 get fixed titles, and any
        // other type, including the -1 default, keeps the default title.
        if (!TextUtils.isEmpty(tagName)) {
            setTitle(tagName);
        } else if (tagType != -1) {
            if (tagType == 1) {
                setTitle("儿歌");
            } else if (tagType == 2) {
                setTitle("绘本");
            }
        }
        // The factory runs only when this activity has no ArticleViewModel yet, so a retained
        // model keeps the name and type it was first built with.
        final ArticleViewModel viewModel = ViewModelProviders.of(this, new ViewModelProvider.NewInstanceFactory() {
            @Override
            @NonNull
            public <T extends ViewModel> T create(@NonNull Class<T> cls) {
                return (T) new ArticleViewModel(tagName, tagType);
            }
        }).get(ArticleViewModel.class);
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.bw_base_srl);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bw_base_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final TagArticleListAdapter adapter = new TagArticleListAdapter(this);
        recyclerView.setAdapter(adapter);
        viewModel.articles.observe(this, list -> adapter.submitList(list));
        // LOADED and FAILED stop the pull-to-refresh spinner. FAILED also shows the empty view.
        viewModel.loadState.observe(this, state -> {
            if (state == DataLoadState.LOADED) {
                refreshLayout.setRefreshing(false);
                showContentView();
            } else if (state == DataLoadState.LOADING) {
                showLoading();
            } else if (state == DataLoadState.FAILED) {
                refreshLayout.setRefreshing(false);
                showEmpty("暂无数据");
            }
        });
        // Invalidating the data source of the current paged list requests a fresh list; the
        // observers above then pass it to the adapter and update the spinner.
        refreshLayout.setOnRefreshListener(() -> viewModel.articles.getValue().getDataSource().invalidate());
    }
}
