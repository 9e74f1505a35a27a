/*
 * Drives a paged, three-column grid of article items for one lesson. The base list class calls
 * loadData with a page number, and each page of 20 is fetched from the course repository. The
 * result is delivered on the main thread and appended to the adapter built in createAdapter. Page
 * 1 replaces existing data and shows an empty state when nothing comes back; later pages only
 * append and report whether the end was reached. Tapping an item opens the article detail screen
 * with the item's id.
 */
package cn.gallelia.android.opPage.viewmodel;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.model.bean.ArticleListBean;
import cn.gallelia.android.opPage.view.ArticleListActivity;
import cn.gallelia.android.opPage.view.NewsDetailActivity;
import cn.gallelia.android.opPage.view.adapter.ArticleListAdapter;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ToastUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class ArticleListPresenter extends BaseListViewModel<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Lesson whose articles are requested; it is sent as the first argument of every fetch.
     */
    private String lessonId;
    /**
     * Set in createAdapter, and loadData's callbacks write into its data list directly, so
     * createAdapter must have run before any page result arrives.
     */
    private BaseMultiItemQuickAdapter adapter2;


    public ArticleListPresenter(ArticleListActivity activity, RefreshPanelBinding binding, String lessonId) {
        super(activity, null, binding);
        this.lessonId = lessonId;
    }

    @Override
    public void loadData(final int page) {
        RxSubscriber<BaseResultEntity<ArticleListBean>> subscriber = new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<ArticleListBean>>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed first page is reported as a load error for the whole list; a failed
                // later page only marks load-more as failed and keeps the items already shown.
                if (page == 1) {
                    onLoadError(true, e);
                } else {
                    onLoadMoreFailed();
                }
            }

            @Override
            public void onNext(BaseResultEntity<ArticleListBean> entity) {
                // Page 1 is the refresh case, so old items are dropped before the new ones are
                // added.
                if (page == 1) {
                    // 下拉刷新清空数据
                    adapter2.getData().clear();
                }
                if (entity.getData() != null
                        && !CollectionUtil.collectionIsEmpty(entity.getData().getItems())) {
                    adapter2.getData().addAll(entity.getData().getItems());
                    Log.d("获取到列表数据：", String.valueOf(adapter2.getData().size()));
                }


                // The empty state is shown only when page 1 leaves the list empty; for example,
                // page 3 returning zero items goes to onDataLoaded with end set to true instead.
                if (page == 1 && adapter2.getData().size() == 0) {
                    showNoResource();
                } else {
                    // A page counts as the last one when the response has no data, no item list or
                    // an empty list; any page with at least one item is not the end.
                    boolean end = entity.getData() == null
                            || entity.getData().getItems() == null
                            || entity.getData().getItems().size() == 0;
                    onDataLoaded(page, end);
                }
            }
        });
        // The page number is sent as a string, with 20 items requested per page.
        CourseRepository.getInstance()
                .fetchArticleList(lessonId, "" + page, 20)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(subscriber);
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        adapter2 = new ArticleListAdapter((ArticleListActivity) activity, new ArrayList<BwBaseMultple>());
        // Every item spans one cell, so with getSpanCount returning 3, three articles share each
        // row.
        adapter2.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                //设置条目占用几个格子空间
                return 1;
            }
        });
        adapter2.setOnItemClickListener(this);
        return adapter2;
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
        // Items are cast to the article item type; a null item shows a toast instead of opening
        // details.
        ArticleListBean.ItemsBean data = (ArticleListBean.ItemsBean) adapter.getItem(position);
        if (data == null) {
            ToastUtil.showShortToast(activity, "无详情内容");
            return;
        }
        Bundle bundle = new Bundle();
        // The detail screen receives the entity id and a fixed title under these two keys.
        bundle.putInt("param_id", data.getEntity().getId());
        bundle.putString("param_title", "文章详情");
        RouterUtils.startActivityRight(activity, NewsDetailActivity.class, bundle);
    }

    @Override
    protected int getSpanCount() {
        return 3;
    }
}
