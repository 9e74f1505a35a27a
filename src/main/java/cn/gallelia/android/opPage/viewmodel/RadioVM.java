/*
 * Loads paged audio items from BwDataRepo.getAudioList(2, page). RadioListMapper turns each
 * response into list rows, adding a recent-history block on page 1. The subscriber merges those
 * rows into the RadioListAdapter data and reports the paging state through onPageLoaded. Tapping a
 * BillingualItem opens MusicPlayActivity with that item as a one-song list.
 */
package cn.gallelia.android.opPage.viewmodel;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.gallelia.android.databinding.BwSwipeListBinding;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseListVM;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.AnimHistory;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.BillingualItemList;
import cn.gallelia.android.model.bean.BrowseHisBean;
import cn.gallelia.android.opPage.data.BwDataRepo;
import cn.gallelia.android.opPage.view.MusicPlayActivity;
import cn.gallelia.android.opPage.view.RadioStationActivity;
import cn.gallelia.android.opPage.view.adapter.RadioListAdapter;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class RadioVM extends BwBaseListVM<BwSwipeListBinding> implements BaseQuickAdapter.OnItemClickListener {

    public RadioVM(BwBaseToolBarActivity activity, BaseAppFragment context, BwSwipeListBinding binding) {
        super(activity, context, binding);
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
        // Each callback captures page to choose between first-load and load-more handling. The
        // subscriber is bound to the activity and wrapped in RxSubscriber.
        RxSubscriber rxSubscriber = new RxSubscriber(new ActivityBoundSubscriber<List<BillingualItem>>(activity) {

            @Override
            public void onNext(List<BillingualItem> list) {
                showList(list);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only the first page turns on the pull-to-refresh indicator.
                if (page == 1) {
                    binding.swipeRefresh.setRefreshing(true);
                }
            }

            public void showList(List<BillingualItem> list) {
                ((RadioStationActivity) activity).showContentView();
                // The adapter's backing list is modified in place. Page 1 clears it so a refresh
                // replaces the earlier rows.
                List<BwBaseMultple> preList = ((RadioListAdapter) binding.recyclerView.getAdapter()).getData();
                if (page == 1) {
                    preList.clear();
                }
                // An empty first page shows the empty view. An empty later page is reported as
                // empty through onPageLoaded, and the rows already loaded are kept.
                if (CollectionUtil.collectionIsEmpty(list)) {
                    if (page == 1) {
                        ((RadioStationActivity) activity).showEmpty("暂无数据");
                    } else {
                        onPageLoaded(page, true);
                    }
                } else {
                    preList.addAll(list);
                    onPageLoaded(page, false);
                }
            }

            @Override
            public void onError(Throwable t) {
                // First-page failures go to handleError; failures on later pages go to
                // handleLoadMoreError.
                super.onError(t);
                if (page == 1) {
                    handleError(true, t);
                } else {
                    handleLoadMoreError(t);
                }
            }
        });

        // The mapper receives page, so the history lookup happens only when the first page is
        // loaded.
        BwDataRepo.getInstance().getAudioList(2, page)
                      .flatMap(new RadioListMapper(page))
                      .compose(RxHelper.io_main(activity))
                      .subscribeWith(rxSubscriber);
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        List<BwBaseMultple> items = new ArrayList<>();
        BaseMultiItemQuickAdapter adapter = new RadioListAdapter(items);
        adapter.setOnItemClickListener(this);
        return adapter;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows that are not BillingualItem instances, such as the history block, do nothing when
        // tapped.
        Object item = adapter.getItem(position);
        if (!(item instanceof BillingualItem)) {
            return;
        }
        BillingualItem bih = (BillingualItem) item;
        Bundle b = new Bundle();
        // The player receives type "1" and a one-element array that holds only the tapped item.
        b.putString("type", "1");
        b.putParcelableArray("mSongList", new BillingualItem[]{bih});
        RouterUtils.startActivityRight(activity, MusicPlayActivity.class, b);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    /**
     * Turns one response into a flat row list. loadType holds the requested page number.
     */
    private class RadioListMapper implements Function<BaseResultEntity<BillingualItemList>, io.reactivex.Observable<List<BwBaseMultple>>> {
        private int loadType;

        public RadioListMapper(int loadType) {
            this.loadType = loadType;
        }

        @Override
        public io.reactivex.Observable<List<BwBaseMultple>> apply(@NonNull BaseResultEntity<BillingualItemList> baseResultEntity) throws Exception {
            List<BwBaseMultple> items = new ArrayList<>();
            // On page 1 only, a non-empty result from getHistory("1", 6) adds a single AnimHistory
            // row at the top, with no separate header row.
            if (loadType == 1) {
                List<BrowseHisBean> list = BwDataRepo.getInstance().getHistory("1", 6);
                if (!CollectionUtil.collectionIsEmpty(list)) {
                    items.add(new AnimHistory().setItemsBeanList(list));
                }
            }
            // Null data or a null item list adds nothing, so page 1 can end up holding only the
            // history row.
            BillingualItemList result = baseResultEntity.getData();
            if (result != null) {
                List<BillingualItem> mAnims = result.getItems();
                if (mAnims != null) {
                    for (BillingualItem item : mAnims) {
                        items.add(item);
                    }
                }
            }
            // fromArray with a single argument emits the whole list as one element, so onNext
            // receives one list per page.
            return io.reactivex.Observable.fromArray(items);
        }
    }
}
