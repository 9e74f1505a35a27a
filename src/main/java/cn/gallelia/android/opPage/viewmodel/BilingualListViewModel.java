/*
 * Pages through bilingual stories in a single-column refreshable list and opens the music player
 * for a tapped story. loadData requests one page from ApiRepository, and BilingualItemListMapper
 * flattens the response into one list of BwBaseMultple. The anonymous listener then replaces or
 * extends the adapter's data and reports to the base class through onDataLoaded, onLoadError or
 * onLoadMoreError. The adapter from createAdapter registers this class as its click listener.
 * onItemClick wraps the tapped story with toSourceModels into a one-element playlist and passes it
 * in a Bundle to MusicPlayActivity.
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
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.BillingualItemList;
import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.android.opPage.view.OpMediaListActivity;
import cn.gallelia.android.opPage.view.adapter.BillingualAdapter;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 双语故事列表
 *
 */
public class BilingualListViewModel extends BaseListViewModel<RefreshPanelBinding>
        implements BaseQuickAdapter.OnItemClickListener {

    public BilingualListViewModel(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding) {
        super(activity, fragment, binding);
    }

    /**
     * Returns null for a null item; otherwise builds a one-element playlist in which the story's
     * content becomes the lyrics and its id, English title and duration are copied onto the
     * source.
     */
    private List<BwSourceModel> toSourceModels(BillingualItem item) {
        if (item == null) {
            return null;
        }
        // Capacity 1 because exactly one source is added below.
        List<BwSourceModel> sources = new ArrayList<>(1);
        BwSourceModel sourceModel = new BwSourceModel(2, item.getUrl(),
                item.getTitle(), "", item.getPosterUrl(), "", "");
        sourceModel.setLrc(item.getContent())
                .setEnName(item.getEnglishTitle())
                .setSourceId(item.getId())
                .setSourceType(-1)
                .setDuration(item.getDuration());

        sourceModel.setExtParam("双语故事");

        sources.add(sourceModel);
        return sources;
    }

    @Override
    public void loadData(int page) {
        // The listener captures page, so each callback knows whether it belongs to a first-page
        // refresh or to an append.
        HttpOnNextListener<List<BillingualItem>> onNextListener = new HttpOnNextListener<List<BillingualItem>>(activity) {

            @Override
            public void onNext(List<BillingualItem> billingualItems) {
                ((OpMediaListActivity) activity).showContentView();
                BillingualAdapter adapter = (BillingualAdapter) binding.recyclerView.getAdapter();
                // getData returns the adapter's own list, so the clear and addAll below change
                // what the adapter shows once onDataLoaded runs.
                List<BwBaseMultple> list = adapter.getData();
                // Page 1 is a refresh, so old rows are dropped first; later pages append to what
                // is already there.
                if (page == 1) {
                    list.clear();
                }
                // An empty first page switches the activity to its empty view; an empty later page
                // calls onDataLoaded with true instead of false, marking that the page brought
                // nothing.
                if (CollectionUtil.collectionIsEmpty(billingualItems)) {
                    if (page == 1) {
                        ((OpMediaListActivity) activity).showEmpty("暂无数据");
                    } else {
                        onDataLoaded(page, true);
                    }
                    return;
                } else {
                    list.addAll(billingualItems);
                }

                onDataLoaded(page, false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // First-page failures go to onLoadError and later-page failures to
                // onLoadMoreError, so the base class can tell a failed refresh from a failed
                // append.
                if (page == 1) {
                    onLoadError(true, e);
                } else {
                    onLoadMoreError(e);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only a page-1 request shows the pull-to-refresh spinner.
                if (page == 1) {
                    binding.refreshLayout.setRefreshing(true);
                }
            }
        };

        BilingualItemListMapper mapper = new BilingualItemListMapper(page);

        RxSubscriber subscriber = new RxSubscriber<>(onNextListener);
        // The response passes through the mapper before RxHelper.io_main bound to the activity, so
        // the listener receives the already flattened list.
        ApiRepository.getInstance().getBilingual(2, page)
                .flatMap(mapper)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(subscriber);
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        BillingualAdapter adapter = new BillingualAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        return adapter;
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
    protected int getSpanCount() {
        return 1;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows of any other type are ignored, so only story items start playback.
        Object object = adapter.getItem(position);
        if (!(object instanceof BillingualItem)) {
            return;
        }
        BillingualItem item = (BillingualItem) object;

        Bundle bundle = new Bundle();
        // The playlist is stored under the key "mSongList"; toSourceModels returns an ArrayList,
        // which is Serializable.
        bundle.putSerializable("mSongList", (Serializable) toSourceModels(item));

        RouterUtils.startActivityRight(activity, MusicPlayActivity.class, bundle);
    }

    /**
     * Turns one response into a single emission of a flat list. A null data object or a null item
     * list yields an empty list rather than an error, so loadData's listener takes its empty
     * branch.
     */
    private class BilingualItemListMapper implements io.reactivex.functions.Function<BaseResultEntity<BillingualItemList>,
            io.reactivex.Observable<List<BwBaseMultple>>> {

        public BilingualItemListMapper(int page) {
        }

        @Override
        public io.reactivex.Observable<List<BwBaseMultple>> apply(@NonNull BaseResultEntity<BillingualItemList> billingualItemListBaseResultEntity) throws Exception {
            List<BwBaseMultple> news = new ArrayList<>();
            BillingualItemList items = billingualItemListBaseResultEntity.getData();
            if (items != null) {
                List<BillingualItem> beans = items.getItems();
                if (beans != null) {
                    for (BillingualItem bean : beans) {
                        news.add(bean);
                    }
                }
            }
            // fromArray with one argument emits the whole list as a single item.
            return io.reactivex.Observable.fromArray(news);
        }
    }
}
