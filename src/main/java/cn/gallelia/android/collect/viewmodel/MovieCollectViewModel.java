/*
 * Shows collected items of type 4 as a single-column list on BaseListViewModel. loadData fetches a
 * page of the collect list for that type and clears the list on page 1. It appends only type-4
 * items, then reports either an empty message or the loaded page to the base class. A tap builds a
 * player resource from that one row and opens VideoPlayerActivity with it alone. onCollectChanged
 * keeps the list in step with collect changes made elsewhere through a CollectStore, and release
 * forgets any rows it holds.
 */
package cn.gallelia.android.collect.viewmodel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseListFragment;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.collect.CollectStore;
import cn.gallelia.android.collect.adapter.MovieCollectAdapter;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.android.collect.view.MovieCollectActivity;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.player.audio.ResourceModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 收藏的动画列表（type 4），点击单独播放这一集
 */
public class MovieCollectViewModel extends BaseListViewModel<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The same value is sent as the request type and used to filter the returned items.
     */
    private static final int TYPE = 4;
    private final CollectStore store = new CollectStore();
    /**
     * Assigned in createAdapter and null until that has run.
     */
    private MovieCollectAdapter adapter;

    public MovieCollectViewModel(MovieCollectActivity activity, BwBaseListFragment fragment, RefreshPanelBinding binding) {
        super(activity, fragment, binding);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        adapter = new MovieCollectAdapter();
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
    public void loadData(int targetPage) {
        AccountHelper.getCollectList((BwBaseToolBarActivity) activity, TYPE, targetPage, new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<CollectResourceListModel>>(activity) {
            @Override
            public void onNext(BaseResultEntity<CollectResourceListModel> result) {
                CollectResourceListModel data = result.getData();
                if (targetPage == 1) {
                    // Only a first-page load replaces the list; later pages append.
                    adapter.getData().clear();
                }
                CollectStore.addOfType(TYPE, data, adapter.getData());
                // The empty check runs after filtering, so a first page with only other types
                // still counts as empty.
                if (targetPage == 1 && adapter.getData().isEmpty()) {
                    String name = "动画片";
                    showEmptyMessage(String.format("您没有收藏%s\r\n\n收藏宝宝喜欢的%s，记录美好记忆", name, name));
                } else {
                    // The last-page flag is judged on the unfiltered response: there is no data,
                    // or its item list is empty.
                    onDataLoaded(targetPage, data == null || CollectionUtil.collectionIsEmpty(data.getItems()));
                }
            }

            @Override
            public void onError(Throwable e) {
                // The listener handles the error first, then the base class gets the first-page
                // flag.
                super.onError(e);
                onLoadError(targetPage == 1, e);
            }
        }));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows come only from addOfType and the store, both of which add CollectResourceModel, so
        // the cast holds.
        CollectResourceModel.ParsedBean parsed = ((CollectResourceModel) adapter.getData().get(position)).getParsed();
        Bundle args = new Bundle();
        // The resource is built from the parsed row's url, names, image, source id (as a string)
        // and duration, with the literal 2 and an empty string passed as they stand.
        args.putParcelable(VideoPlayerActivity.RESOURCE_MODEL, new ResourceModel(2, parsed.getUrl(), parsed.getChName(), parsed.getEnName(),
                parsed.getImage(), "", String.valueOf(parsed.getSourceId()), parsed.getDuration()));
        RouterUtils.startActivityRight(activity, VideoPlayerActivity.class, args);
    }

    public void onCollectChanged(long sourceId, boolean isAdd) {
        if (isAdd) {
            // Puts back a row only if this list removed it earlier; the whole list is redrawn
            // either way.
            store.onCollected(sourceId, adapter.getData());
        } else {
            store.onUncollected(sourceId, adapter.getData());
        }
        adapter.notifyDataSetChanged();
    }

    public void release() {
        store.clear();
    }
}
