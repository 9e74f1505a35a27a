/*
 * Shows the words of one category in a two-column grid with pull-to-refresh and no load-more.
 * loadData requests the whole category by id, keeps the result in a field and copies it into the
 * adapter's own data list. Tapping a cell opens the player screen with the tapped position, the
 * full item list and the title. The items field therefore links the latest response to the click
 * handler: clicks before a successful load pass a null list.
 */
package cn.gallelia.android.opPage.viewmodel;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.gallelia.android.databinding.BwAcWordListBinding;
import cn.gallelia.android.base.BwBaseListVM;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.BillingualItemList;
import cn.gallelia.android.opPage.repo.OpPageRepository;
import cn.gallelia.android.opPage.view.WordListActivity;
import cn.gallelia.android.opPage.view.WordPlayActivity;
import cn.gallelia.android.opPage.view.adapter.WordListAdapter;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ViewUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordListVM extends BwBaseListVM<BwAcWordListBinding> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Category sent with every request; the page number is not part of the request.
     */
    private long categoryId;
    private String title;
    /**
     * Set from the latest response, possibly to null, and read by onItemClick to build the
     * player's list.
     */
    private List<BillingualItem> items;

    public WordListVM(BwBaseToolBarActivity activity, BwAcWordListBinding binding, long categoryId, String title) {
        super(activity, null, binding);
        this.categoryId = categoryId;
        this.title = title;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // With load-more off, each response replaces the grid contents instead of appending to
        // them.
        return false;
    }

    @Override
    protected SwipeRefreshLayout createRefreshLayout() {
        return binding.swipeRefreshLayout;
    }


    public void onRefresh2() {
    }

    @Override
    public void loadData(final int page) {
        RxSubscriber<BaseResultEntity<BillingualItemList>> rxSubscriber = new RxSubscriber<>(new
                ActivityBoundSubscriber<BaseResultEntity<BillingualItemList>>(activity) {
                    @Override
                    public void onNext(BaseResultEntity<BillingualItemList> jsonObjectBaseResultEntity) {
                        showResult(jsonObjectBaseResultEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the refresh spinner is stopped and the list is hidden before
                        // the activity shows its error view.
                        binding.swipeRefreshLayout.setRefreshing(false);
                        ViewUtils.goneView(binding.recyclerView);
                        ((WordListActivity) WordListVM.this.activity).showError(e);
                    }

                    public void showResult(BaseResultEntity<BillingualItemList> result) {
                        // The spinner started in loadData is stopped, and the refresh layout is
                        // made visible again in case an earlier state hid it.
                        binding.swipeRefreshLayout.setRefreshing(false);
                        ViewUtils.showView(binding.swipeRefreshLayout);
                        BillingualItemList data = result.getData();
                        if (data == null) {
                            ((WordListActivity) WordListVM.this.activity).showEmpty("暂无数据");
                        } else {
                            // Assigned straight to the field so that later clicks see exactly this
                            // response; a null item list leads to the empty placeholder.
                            items = data.getItems();
                            if (items == null) {
                                ((WordListActivity) WordListVM.this.activity).showEmpty("暂无数据");
                            } else {
                                ViewUtils.showView(binding.recyclerView);
                                // The base list logic is told about the loaded page before the
                                // adapter contents are replaced.
                                onPageLoaded(page, false);
                                BaseMultiItemQuickAdapter adapter = (BaseMultiItemQuickAdapter) binding.recyclerView.getAdapter();
                                // If no adapter is attached yet, nothing is copied; items is still
                                // set, so clicks still pass the loaded list.
                                if (adapter == null) {
                                    return;
                                }
                                // The adapter's own list is cleared and refilled in place, using a
                                // raw List so that BillingualItem objects can enter a list typed
                                // for BwBaseMultple. notifyDataSetChanged then redraws every cell.
                                List resultData = adapter.getData();
                                resultData.clear();
                                resultData.addAll(items);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
        // The spinner is turned on before the request; both showResult and onError turn it off.
        binding.swipeRefreshLayout.setRefreshing(true);
        OpPageRepository.getInstance().getWordList(categoryId).compose(RxHelper.<BaseResultEntity<BillingualItemList>>io_main(activity)).subscribeWith(rxSubscriber);
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> mAdapter = new WordListAdapter(new ArrayList<BwBaseMultple>());
        mAdapter.setOnItemClickListener(this);
        // Every cell takes one of the two spans, so the grid always holds two items per row.
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return 1;
            }
        });
        return mAdapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The adapter position matches the index in items, because the adapter data is a copy of
        // items in the same order.
        Bundle bundle = new Bundle();
        bundle.putInt("position", i);
        // The cast to Serializable throws if the runtime list type is not Serializable.
        bundle.putSerializable("words", (Serializable) items);
        bundle.putString("title", title);
        RouterUtils.startActivityRight(activity, WordPlayActivity.class, bundle);
    }
}
