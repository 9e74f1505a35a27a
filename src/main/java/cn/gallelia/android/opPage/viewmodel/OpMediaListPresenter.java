/*
 * Drives a paged, single-column list of bilingual albums. loadData requests page n, flattens the
 * response into plain items and adds them to the adapter currently on the recycler view. Page 1
 * clears the list first, turns on the refresh spinner when the request starts, and switches the
 * activity to an empty view if nothing came back. Later pages append and report the end when a
 * page is empty. Tapping an album opens the video player with its id.
 */
package cn.gallelia.android.opPage.viewmodel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.BillingualItemList;
import cn.gallelia.android.opPage.view.OpMediaListActivity;
import cn.gallelia.android.opPage.view.adapter.BillingualMultiItemAdapter;
import cn.gallelia.android.player.view.VideoPlayerActivity;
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

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class OpMediaListPresenter extends BaseListViewModel<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {


    public OpMediaListPresenter(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding) {
        super(activity, fragment, binding);
    }

    @Override
    public void loadData(final int page) {
        // Raw subscriber type; onNext receives the single list that ItemListMapper emits for the
        // response.
        RxSubscriber subscriber = new RxSubscriber<>(new HttpOnNextListener<List<BwBaseMultple>>(activity) {
            @Override
            public void onNext(List<BwBaseMultple> itemList) {
                ((OpMediaListActivity) activity).showContentView();
                // The adapter's own data list is edited in place, so clearing and adding here
                // change what the adapter holds.
                List<BwBaseMultple> dataList = ((BillingualMultiItemAdapter) binding.recyclerView.getAdapter()).getData();
                if (page == 1) {
                    dataList.clear();
                }
                // An empty page 1 does not call onDataLoaded at all, while an empty later page
                // does, with end set to true; for example, page 4 with no items reports the end.
                if (CollectionUtil.collectionIsEmpty(itemList)) {
                    if (page == 1) {
                        ((OpMediaListActivity) activity).showEmpty("暂无数据");
                    } else {
                        onDataLoaded(page, true);
                    }
                } else {
                    dataList.addAll(itemList);
                    onDataLoaded(page, false);

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed page 1 is an error for the whole list; a failed later page is passed to
                // onLoadMoreError together with the exception.
                if (page == 1) {
                    onLoadError(true, e);
                } else {
                    onLoadMoreError(e);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only a refresh turns the spinner on; load-more requests leave it alone.
                if (page == 1) {
                    binding.refreshLayout.setRefreshing(true);
                }
            }
        });
        // The first argument is fixed at 3 for every page.
        ApiRepository.getInstance()
                .getBilingualAlbums(3, page)
                .flatMap(new ItemListMapper(page))
                .compose(RxHelper.io_main(activity))
                .subscribeWith(subscriber);
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        BillingualMultiItemAdapter tAdapter = new BillingualMultiItemAdapter(new ArrayList<BwBaseMultple>());
        tAdapter.setOnItemClickListener(this);
        return tAdapter;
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
     * Flattens a response into a list and returns an empty list when the data or its items are
     * null, so onNext always receives a non-null list and its empty branch covers those cases.
     */
    private class ItemListMapper implements Function<BaseResultEntity<BillingualItemList>, Observable<List<BwBaseMultple>>> {

        public ItemListMapper(int page) {
        }

        @Override
        public Observable<List<BwBaseMultple>> apply(@NonNull BaseResultEntity<BillingualItemList> billingualItemListBaseResultEntity) throws Exception {
            List<BwBaseMultple> dataList = new ArrayList<>();
            BillingualItemList data = billingualItemListBaseResultEntity.getData();
            if (data != null) {
                List<BillingualItem> items = data.getItems();
                if (items != null) {
                    dataList.addAll(items);
                }
            }
            // fromArray with a single argument emits the whole list as one item, not its elements
            // one by one.
            return Observable.fromArray(dataList);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only items of the bilingual type react to taps. Among those, a missing item or an id of
        // 0 or less shows a toast instead of opening the player.
        if (((BwBaseMultple) adapter.getData().get(position)).getItemType() == BillingualItem.TYPE_BILLINGUAL) {
            BillingualItem data = (BillingualItem) adapter.getData().get(position);
            if (data != null && data.getId() > 0) {
                Bundle bundle = new Bundle();
                // The player receives the album id as a long and a fixed source marker under these
                // keys.
                bundle.putLong("albumId", data.getId());
                bundle.putString("param_from", "from_cartoom");
                RouterUtils.startActivityRight(activity, VideoPlayerActivity.class, bundle);
            } else {
                ToastUtil.showShortToast(activity, "抱歉，未获取到专辑列表");
            }
        }
    }

    @Override
    protected int getSpanCount() {
        // One span makes the layout a single column, one item per row.
        return 1;
    }

}
