/*
 * Loads the user's collected word items (category 2) into a two-column grid and opens a word
 * player when one is tapped. loadData and its subscriber clear the list on page 1, append items,
 * store the server's page count and show an empty view when nothing comes back, but load-more is
 * switched off for this screen. Errors hide the list and are passed to the hosting activity, which
 * must be a WordCollectActivity. A tap turns the whole list into BillingualItem objects and hands
 * them to WordPlayActivity together with the tapped index.
 */
package cn.gallelia.android.collect.viewmodel;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.gallelia.android.databinding.BwAcWordListBinding;
import cn.gallelia.android.account.api.AccountHelper;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.collect.adapter.WordCollectAdapter;
import cn.gallelia.android.collect.view.WordCollectActivity;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.android.opPage.view.WordPlayActivity;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ViewUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordCollectVM extends BaseCollectVM<BwAcWordListBinding> implements BaseQuickAdapter.OnItemClickListener{
    private WordCollectAdapter wordAdapter;
    /**
     * Stays -1 until a response carrying data arrives; loadData uses it to answer requests past
     * the last page without a network call.
     */
    private int totalPage = -1;
    public WordCollectVM(BwBaseToolBarActivity activity,BwAcWordListBinding recBinding) {
        // No fragment is passed to the base class; this screen is hosted directly by the activity.
        super(activity,null, recBinding);
    }
    @Override
    protected RecyclerView createRecyclerView() {
        return binding.a;
    }

    @Override
    protected SwipeRefreshLayout createRefreshLayout() {
        return binding.b;
    }

    @Override
    public void loadData(int page) {
        // past the last known page: report that there is nothing more to load
        if (page > 1 && page > totalPage && totalPage != -1) {
            onPageLoaded(page, true);
            return;
        }
        // Requests collected resources of category 1 here as category 2 for the given page; the
        // subscriber handles the result asynchronously.
        AccountHelper.fetchCollects(activity, 2, page, new RxSubscriber(new ActivityBoundSubscriber(activity) {
            @Override
            public void onNext(Object baseResultEntity) {
                handleResult((BaseResultEntity<CollectResourceListModel>) baseResultEntity);
            }

            public void handleResult(BaseResultEntity<CollectResourceListModel> baseResultEntity) {

                // Unlike the audio list, there is no selection to reset, so a refresh only clears
                // the items.
                if (page == 1) {
                    wordAdapter.getData().clear();
                }
                if (baseResultEntity.getData() != null) {
                    totalPage = baseResultEntity.getData().getTotalPage();
                    if (!CollectionUtil.collectionIsEmpty(baseResultEntity.getData().getItems())) {
                        wordAdapter.getData().addAll(baseResultEntity.getData().getItems());
                    }
                }
                if (page == 1 && CollectionUtil.collectionIsEmpty(wordAdapter.getData())) {
                    showCustomEmpty(createEmptyView(2));
                } else {
                    // only a returned page without items marks the end of the list
                    onPageLoaded(page, baseResultEntity.getData() != null && CollectionUtil.collectionIsEmpty(baseResultEntity.getData().getItems()));
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Turns off the refresh indicator that loadData switched on.
                binding.b.setRefreshing(false);
                ViewUtils.goneView(binding.a);
                // The cast throws ClassCastException if this view model is ever hosted by a
                // different activity type.
                WordCollectActivity activity1 = (WordCollectActivity) WordCollectVM.this.activity;
                activity1.showError(e);
            }
        }));
        // Shows the refresh indicator while the request is pending; the error path above turns it
        // off again.
        binding.b.setRefreshing(true);

    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
            wordAdapter= new WordCollectAdapter();
            wordAdapter.setOnItemClickListener(this);
            // Every item takes one cell, so with a span count of 2 the items are laid out two per
            // row.
            wordAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    return 1;
                }
            });
            return wordAdapter;
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List globalWordList = adapter.getData();
        List<BillingualItem> cateWordList = new ArrayList<>();
        for (int i = 0; i < globalWordList.size(); i++) {
            CollectResourceModel  collectResourceModelModel= (CollectResourceModel) globalWordList.get(i);
            CollectResourceModel.ParsedBean parsedBean=collectResourceModelModel.getParsed();
            BillingualItem word = new BillingualItem();
            word.setId(parsedBean.getSourceId());
            word.setTitle(parsedBean.getChName());
            word.setEnglishTitle(parsedBean.getEnName());
            word.setPosterUrl(parsedBean.getImage());
            word.setUrl(parsedBean.getUrl());
            cateWordList.add(word);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The list is an ArrayList, which is Serializable, so the cast succeeds.
        bundle.putSerializable("words", (Serializable) cateWordList);
        RouterUtils.startActivityRight(activity, WordPlayActivity.class, bundle);
    }

    @Override
    BaseQuickAdapter getAdapter() {
        return wordAdapter;
    }
}
