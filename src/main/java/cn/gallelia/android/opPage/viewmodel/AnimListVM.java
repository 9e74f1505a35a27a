/*
 * Drives a paged swipe-refresh list of video items. loadData requests a page from
 * BwDataRepo.getVideoList(3, page), and AnimListMapper turns the response into list rows, adding a
 * history header and history block on page 1. The subscriber then merges those rows into the
 * adapter's data and reports the paging state through onPageLoaded. Tapping a type 2 row opens
 * VideoPlayerActivity for that item's id.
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
import cn.gallelia.android.opPage.view.AnimListActivity;
import cn.gallelia.android.opPage.view.adapter.AnimListAdapter;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.android.video.view.VideoPlayerActivity;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ToastUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class AnimListVM extends BwBaseListVM<BwSwipeListBinding> implements BaseQuickAdapter.OnItemClickListener {


    public AnimListVM(BwBaseToolBarActivity activity, BaseAppFragment context, BwSwipeListBinding binding) {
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
        RxSubscriber rxSubscriber = new RxSubscriber(new ActivityBoundSubscriber<List<BwBaseMultple>>(activity) {

            @Override
            public void onNext(List<BwBaseMultple> list) {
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

            public void showList(List<BwBaseMultple> list) {
                ((AnimListActivity)activity).showContentView();
                // The adapter's own backing list is modified in place. Clearing it on page 1 makes
                // a refresh replace the earlier rows instead of appending to them.
                List<BwBaseMultple> preList = ((AnimListAdapter) binding.recyclerView.getAdapter()).getData();
                if (page == 1) {
                    preList.clear();
                }
                // An empty first page shows the empty view. An empty later page is reported to
                // onPageLoaded as empty while the rows already loaded stay in place.
                if (CollectionUtil.collectionIsEmpty(list)) {
                    if (page == 1) {
                        ((AnimListActivity)activity).showEmpty("暂无数据");
                    } else {
                        onPageLoaded(page, true);
                    }
                } else {
                    // A non-empty page is appended and reported to onPageLoaded as not empty.
                    preList.addAll(list);
                    onPageLoaded(page, false);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // First-page failures go to handleError; failures on later pages go to
                // handleLoadMoreError.
                if (page == 1) {
                    handleError(true, t);
                } else {
                    handleLoadMoreError(t);
                }
            }
        });

        // The mapper receives page, so the history lookup happens only for the first page. Mapping
        // runs before the compose step, and the compose step runs before subscription.
        BwDataRepo.getInstance().getVideoList(3, page)
                      .flatMap(new AnimListMapper(page))
                      .compose(RxHelper.io_main(activity))
                      .subscribeWith(rxSubscriber);
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        List<BwBaseMultple> items = new ArrayList<>();
        BaseMultiItemQuickAdapter adapter = new AnimListAdapter(items);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BillingualItem mBillingualItem;
        // Only rows of type 2 react to taps, so the type 3 header built by AnimListMapper is
        // ignored. The cast below relies on type 2 rows being BillingualItem instances.
        int itemType = ((BwBaseMultple)adapter.getData().get(position)).getItemType();
        if (itemType == 2) {
            mBillingualItem = (BillingualItem) adapter.getData().get(position);
            // An item with a null value or a non-positive id shows a toast instead of opening the
            // player.
            if (mBillingualItem != null && mBillingualItem.getId() > 0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAllowCollect",true);
                bundle.putLong("albumId",mBillingualItem.getId());
                RouterUtils.startActivityRight(activity, VideoPlayerActivity.class, bundle);
            } else {
                ToastUtil.showShortToast(activity, "抱歉，未获取到专辑列表");
            }
        }

    }

    @Override
    protected int getSpanCount() {
        return 1;
    }


    /**
     * Turns one response into a flat row list. loadType holds the page number that was requested.
     */
    private class AnimListMapper implements Function<BaseResultEntity<BillingualItemList>, io.reactivex.Observable<List<BwBaseMultple>>> {
        private int loadType;

        public AnimListMapper(int loadType) {
            this.loadType = loadType;
        }

        @Override
        public io.reactivex.Observable<List<BwBaseMultple>> apply(@NonNull BaseResultEntity<BillingualItemList> baseResultEntity) throws Exception {
            List<BwBaseMultple> items = new ArrayList<>();
            // On page 1 only, a non-empty result from getHistory("3", 6) adds two rows in front.
            // The first is an anonymous type 3 row whose toString is the section title, and the
            // second is an AnimHistory holding the history list. With 4 history entries and 10
            // response items, page 1 yields 12 rows: the header, the history block, then the 10
            // items.
            if (loadType == 1) {
                List<BrowseHisBean> list = BwDataRepo.getInstance().getHistory("3", 6);
                if (!CollectionUtil.collectionIsEmpty(list)) {
                    items.add(new BwBaseMultple() {
                        @Override
                        public int getItemType() {
                            return 3;
                        }

                        @Override
                        public int getSpanSize() {
                            return 1;
                        }

                        @Override
                        public String toString() {
                            return "最近播放";
                        }
                    });
                    items.add(new AnimHistory().setItemsBeanList(list));
                }
            }
            // Null data or a null item list adds nothing, so the result can be empty or can hold
            // only the history rows.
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
