/*
 * Drives a paged list shown in a RecyclerView inside a SwipeRefreshLayout. Subclasses supply the
 * views, the adapter and loadData, and report results back through onDataLoaded, onLoadError,
 * onLoadMoreError or the empty-view methods. The page counter starts at 1, is reset by refresh and
 * by a pull, and advances by one on each loaded page, so load-more asks for the next page. A
 * fragment, when present, shows the content, empty and error states; otherwise the activity shows
 * them.
 */
package cn.gallelia.android.base;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.utils.ViewUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表类ViewModel基类
 */
public abstract class BaseListViewModel<T extends ViewDataBinding> extends BaseViewModel<T>
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private int page = 1;
    private BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * The factory hooks run inside this constructor, before a subclass's own field initializers.
     * They may only use what the super constructor set.
     */
    public BaseListViewModel(BwBaseToolBarActivity activity, BaseAppFragment fragment, T binding) {
        super(activity, fragment, binding);
        recyclerView = createRecyclerView();
        swipeRefreshLayout = createSwipeRefreshLayout();
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new GridLayoutManagerWithoutScroll(activity, getSpanCount()));
        adapter = createAdapter();
        if (isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(this, recyclerView);
        }
        recyclerView.setAdapter(adapter);
    }

    protected abstract int getSpanCount();

    public abstract void loadData(int targetPage);

    protected abstract BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter();

    protected abstract RecyclerView createRecyclerView();

    protected abstract SwipeRefreshLayout createSwipeRefreshLayout();

    /**
     * Turns the spinner on itself for loads that no pull gesture started, such as the first load.
     */
    public void startLoading(int targetPage) {
        swipeRefreshLayout.setRefreshing(true);
        loadData(targetPage);
    }

    public void refresh() {
        if (fragment != null) {
            fragment.showContentView();
        }
        page = 1;
        startLoading(page);
    }

    /**
     * 数据回来了，在子ViewModel中调用，一页数据回来
     */
    protected void onDataLoaded(int pageResult, boolean isLastPage) {
        // Only the first page restores the list and the host content view and redraws the whole
        // adapter; later pages only update the load-more footer.
        if (pageResult == 1) {
            swipeRefreshLayout.setRefreshing(false);
            ViewUtils.showView(recyclerView);
            if (fragment != null) {
                fragment.showContentView();
            } else {
                if (activity != null) {
                    ((BwBaseToolBarActivity) activity).showContentView();
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (isLastPage) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // A returned first page moves page from 1 to 2, which the next onLoadMoreRequested then
        // asks for.
        page++;
    }

    /**
     * 加载失败 在子ViewModel中调用
     */
    protected void onLoadError(boolean isFirstPage, Throwable throwable) {
        // Every failure stops the spinner. Only a first-page failure hides the list and shows the
        // empty view for an APIException, or the error view otherwise.
        swipeRefreshLayout.setRefreshing(false);
        if (isFirstPage) {
            ViewUtils.goneView(recyclerView);
            if (fragment != null) {
                if (throwable instanceof APIException) {
                    fragment.showEmpty(throwable);
                } else {
                    fragment.showError(throwable);
                }
            } else {
                if (activity != null) {
                    if (throwable instanceof APIException) {
                        ((BwBaseToolBarActivity)activity).showEmpty(throwable);
                    } else {
                        ((BwBaseToolBarActivity)activity).showError(throwable);
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(page);
    }

    protected void onLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    protected void onLoadMoreError(Throwable throwable) {
        // An APIException ends paging with loadMoreEnd; other errors call loadMoreFail instead.
        if (throwable instanceof APIException) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onRefresh() {
        // A pull already shows the spinner, so unlike refresh this loads page 1 directly.
        page = 1;
        loadData(1);
    }

    protected void showNoResource() {
        swipeRefreshLayout.setRefreshing(false);
        ViewUtils.goneView(recyclerView);
        SpannableStringBuilder style = new SpannableStringBuilder("对不起，暂时没有资源\n\n先陪宝宝去其他栏目看看吧");
        // The first line (indices 0 to 10) is tinted #999999. The text from index 11, the second
        // line break, to the end is tinted #666666.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 11, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (fragment != null) {
            fragment.showEmpty(style);
        } else {
            if (activity != null) {
                ((BwBaseToolBarActivity) activity).showEmpty(style);
            }
        }
    }

    protected void showEmptyMessage(CharSequence msg) {
        swipeRefreshLayout.setRefreshing(false);
        ViewUtils.goneView(recyclerView);
        if (fragment != null) {
            fragment.showEmpty(msg);
        } else {
            if (activity != null) {
                ((BwBaseToolBarActivity)activity).showEmpty(msg);
            }
        }
    }

    /**
     * 是否开启加载更多
     */
    protected boolean isLoadMoreEnabled() {
        // Read in the constructor, so an override must not depend on subclass fields.
        return true;
    }
}
