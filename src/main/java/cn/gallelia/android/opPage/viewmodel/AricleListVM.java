/*
 * Pages the articles of one category into a three-span list. Each page requests 20 articles from
 * BrowseHistoryManager.getArticleList. The default empty view appears when page 1 leaves the list
 * empty; otherwise each page is reported through onPageLoaded. Tapping an article opens
 * NewsDetailActivity with that article's entity id. The adapter field is assigned in createAdapter
 * and read by the loadData callbacks, so createAdapter must run before any result arrives.
 */
package cn.gallelia.android.opPage.viewmodel;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.gallelia.android.databinding.BwSwipeListBinding;
import cn.gallelia.android.base.BwBaseListVM;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.lesson.data.BrowseHistoryManager;
import cn.gallelia.android.model.bean.ArticleListBean;
import cn.gallelia.android.opPage.view.ArticleListActivity;
import cn.gallelia.android.opPage.view.NewsDetailActivity;
import cn.gallelia.android.opPage.view.adapter.AricleListAdapter;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ToastUtil;
import cn.dortatro.utils.log.Logger;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class AricleListVM  extends BwBaseListVM<BwSwipeListBinding> implements BaseQuickAdapter.OnItemClickListener{

    /**
     * Holds the constructor's articleId argument and is sent as the category of every request.
     */
    private String categoryId;
    private BaseMultiItemQuickAdapter adapter;

    public AricleListVM(ArticleListActivity activity, BwSwipeListBinding binding, String articleId) {
        // Passes null for the fragment, so this view model is tied only to the activity.
        super(activity, null, binding);
        this.categoryId = articleId;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    protected SwipeRefreshLayout createRefreshLayout() {
        return binding.swipeRefresh;
    }

    @Override
    public void loadData(final int page) {

        // The page number is sent as a string, with a page size of 20.
        BrowseHistoryManager.getInstance().getArticleList(categoryId, page + "", 20)
                      .compose(RxHelper.io_main(activity))
                      .subscribeWith(new RxSubscriber(new ActivityBoundSubscriber(activity) {
                          @Override
                          public void onNext(Object o) {
                              // The subscriber is untyped, so the result is cast to the article
                              // response type here.
                              handleResult((BaseResultEntity<ArticleListBean>) o);
                          }

                          public void handleResult(BaseResultEntity<ArticleListBean> baseResultEntity) {
                              Logger.showLogCompletion("BW", "文章列表数据："+baseResultEntity);

                              // Clearing on page 1 makes a refresh replace the earlier rows
                              // instead of appending to them.
                              if (page == 1) {
                                  adapter.getData().clear();
                              }
                              if (baseResultEntity.getData() != null && !CollectionUtil.collectionIsEmpty(baseResultEntity.getData().getItems())) {
                                  adapter.getData().addAll(baseResultEntity.getData().getItems());
                                  Logger.e("获取到列表数据："+adapter.getData().size());
                              }
                              // The empty view appears only when page 1 leaves the adapter empty.
                              // Otherwise isEmpty reflects only this response: an empty page 3
                              // passes true while the rows from pages 1 and 2 stay shown.
                              if (page == 1 && adapter.getData().size() == 0) {
                                  showDefaultEmpty();
                              } else {
                                  boolean isEmpty = baseResultEntity.getData() == null || baseResultEntity.getData().getItems() == null ||
                                                            baseResultEntity.getData().getItems().size() == 0;
                                  onPageLoaded(page, isEmpty);
                              }

                          }

                          @Override
                          public void onError(Throwable t) {
                              super.onError(t);
                              // First-page failures go to handleError; failures on later pages go
                              // to onLoadMoreFailed.
                              if (page == 1) {
                                  handleError(true, t);
                              } else {
                                  onLoadMoreFailed();
                              }
                          }
                      }));
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        List<BwBaseMultple> items = new ArrayList<>();
        adapter = new AricleListAdapter((ArticleListActivity)activity, items);
        // Every item takes one of the three spans that getSpanCount returns.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return 1;
            }
        });
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The cast relies on every adapter item being an ArticleListBean.ItemsBean. A null item
        // shows a toast instead of opening the detail screen.
        ArticleListBean.ItemsBean bean = (ArticleListBean.ItemsBean) adapter.getItem(position);

        if (bean == null) {
            ToastUtil.showShortToast(activity, "无详情内容");
        } else {
            Bundle bundle = new Bundle();
            // The detail screen receives the entity id and a fixed title.
            bundle.putInt("param_id", bean.getEntity().getId());
            bundle.putString("param_title", "文章详情");
            RouterUtils.startActivityRight(activity, NewsDetailActivity.class, bundle);
        }
    }

    @Override
    protected int getSpanCount() {
        return 3;
    }
}
