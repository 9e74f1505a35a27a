/*
 * Base for paged grid lists. Its constructor asks the subclass for the RecyclerView, the refresh
 * layout, the adapter and the span count, and wires them together. A pull-to-refresh resets to
 * page 1, and a load-more request asks for the stored next page; both go through the subclass's
 * loadData. The subclass reports back through onPageLoaded, handleError, onLoadMoreFailed or
 * showDefaultEmpty. Those methods switch the refresh spinner, the list visibility and the
 * load-more footer. Content, empty and error states go to the fragment when there is one,
 * otherwise to the activity cast to BwBaseToolBarActivity.
 */
package cn.gallelia.android.base;

import cn.gallelia.framework.model.BwBaseMultple;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.utils.ViewUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 分页列表 ViewModel 基类（BwBaseMultple 列表）：下拉刷新重载第 1 页，上拉加载下一页；子类在一页数据返回后调用
 * onPageLoaded，失败时调用 handleError / onLoadMoreFailed
 */
public abstract class BwBaseListVM<B extends ViewDataBinding> extends BaseViewModel<B>
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Next page to request: 1 after a refresh, one more after each loaded page.
     */
    private int page = 1;
    private final BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> adapter;
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;

    public BwBaseListVM(BwBaseToolBarActivity activity, BaseAppFragment fragment, B binding) {
        super(activity, fragment, binding);
        // These abstract factories run inside the superclass constructor, before the subclass's
        // own field initializers and constructor body have run. Implementations must not rely on
        // subclass fields set there.
        recyclerView = createRecyclerView();
        refreshLayout = createRefreshLayout();
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new GridLayoutManagerWithoutScroll(activity, getSpanCount()));
        adapter = createAdapter();
        // When load-more is disabled, no load-more listener is attached, so the adapter never
        // calls onLoadMoreRequested.
        if (isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(this, recyclerView);
        }
        recyclerView.setAdapter(adapter);
    }

    protected abstract RecyclerView createRecyclerView();

    protected abstract SwipeRefreshLayout createRefreshLayout();

    protected abstract BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter();

    protected abstract int getSpanCount();

    public abstract void loadData(int page);

    /**
     * 是否开启加载更多
     */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * 一页数据回来了：第 1 页收起刷新并显示内容，之后的页按 isLastPage 结束或继续加载更多
     */
    protected void onPageLoaded(int pageResult, boolean isLastPage) {
        // Only the first page hides the spinner, shows the list and content state, and redraws the
        // whole adapter. Later pages only update the load-more footer.
        if (pageResult == 1) {
            refreshLayout.setRefreshing(false);
            ViewUtils.showView(recyclerView);
            showContent();
            adapter.notifyDataSetChanged();
        }
        if (isLastPage) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // The next page comes from the page that was reported, not from the stored counter. For
        // example, onPageLoaded(3, false) sets page to 4, so the next load-more asks for page 4.
        page = pageResult + 1;
    }

    /**
     * 第 1 页失败时隐藏列表：APIException 显示空页面，其它错误显示错误页面；之后的页只标记加载更多失败
     */
    protected void handleError(boolean isFirstPage, Throwable throwable) {
        // The spinner is stopped for both first-page and later-page failures.
        refreshLayout.setRefreshing(false);
        if (!isFirstPage) {
            adapter.loadMoreFail();
            return;
        }
        // A first-page failure hides the list. The fragment wins over the activity when both are
        // set, and an APIException is shown as empty rather than as an error.
        ViewUtils.goneView(recyclerView);
        if (fragment != null) {
            if (throwable instanceof APIException) {
                fragment.showEmpty(throwable);
            } else {
                fragment.showError(throwable);
            }
        } else if (activity != null) {
            if (throwable instanceof APIException) {
                ((BwBaseToolBarActivity) activity).showEmpty(throwable);
            } else {
                ((BwBaseToolBarActivity) activity).showError(throwable);
            }
        }
    }

    protected void onLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    /**
     * 没有资源时的默认空页面
     */
    protected void showDefaultEmpty() {
        refreshLayout.setRefreshing(false);
        ViewUtils.goneView(recyclerView);
        SpannableStringBuilder style = new SpannableStringBuilder("对不起，暂时没有资源\n\n先陪宝宝去其他栏目看看吧");
        // The gray span covers characters 0 to 9, which is the first line. The darker span starts
        // at index 11, skipping the first line break at index 10, and runs to the end.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 11, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (fragment != null) {
            fragment.showEmpty(style);
        } else if (activity != null) {
            ((BwBaseToolBarActivity) activity).showEmpty(style);
        }
    }

    private void showContent() {
        if (fragment != null) {
            fragment.showContentView();
        } else if (activity != null) {
            ((BwBaseToolBarActivity) activity).showContentView();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // This requests the page that the last onPageLoaded stored, or 1 after a refresh.
        loadData(page);
    }

    @Override
    public void onRefresh() {
        // The counter is reset before loading so page counting starts over from the first page.
        page = 1;
        loadData(1);
    }
}
