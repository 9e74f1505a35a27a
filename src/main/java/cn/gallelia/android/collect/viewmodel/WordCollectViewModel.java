/*
 * Lists collected items of type 2 in a two-column grid with load-more turned off. It passes no
 * fragment, so the base class gets null for it. loadData clears the list on page 1, appends only
 * type-2 items, then reports either an empty message or the loaded page. A tap turns every row
 * into a Word in list order and opens WordPlayActivity at the tapped index. reload simply calls
 * the base class's refresh. onCollectChanged and release keep the list in step with outside
 * collect changes through a CollectStore.
 */
package cn.gallelia.android.collect.viewmodel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.collect.CollectStore;
import cn.gallelia.android.collect.adapter.WordCollectAdapter;
import cn.gallelia.android.databinding.RefreshRecyclerBinding;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.android.model.bean.Word;
import cn.gallelia.android.collect.view.WordCollectActivity;
import cn.gallelia.android.opPage.view.WordPlayActivity;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * 收藏的单词（type 2），两列、不加载更多；点击从这个词开始播放整个列表
 */
public class WordCollectViewModel extends BaseListViewModel<RefreshRecyclerBinding> implements BaseQuickAdapter.OnItemClickListener {
    private static final int TYPE = 2;
    private final CollectStore store = new CollectStore();
    /**
     * Assigned in createAdapter and null until that has run.
     */
    private WordCollectAdapter adapter;

    public WordCollectViewModel(WordCollectActivity activity, RefreshRecyclerBinding binding) {
        super(activity, null, binding);
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // With this returning false, the base class is not asked to request further pages when the
        // list is scrolled to the end.
        return false;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        adapter = new WordCollectAdapter();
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
                // A first-page load replaces the rows; any other page appends to them.
                if (targetPage == 1) {
                    adapter.getData().clear();
                }
                CollectStore.addOfType(TYPE, data, adapter.getData());
                // The empty check runs after filtering, so a first page holding only other types
                // still shows the empty message.
                if (targetPage == 1 && adapter.getData().isEmpty()) {
                    String name = "单词";
                    showEmptyMessage(String.format("您没有收藏%s\r\n\n收藏宝宝喜欢的%s，记录美好记忆", name, name));
                } else {
                    // The last-page flag is judged on the unfiltered response: there is no data,
                    // or its item list is empty.
                    onDataLoaded(targetPage, data == null || CollectionUtil.collectionIsEmpty(data.getItems()));
                }
            }

            @Override
            public void onError(Throwable e) {
                // The listener's own error handling runs before the base class is told whether the
                // first page failed.
                super.onError(e);
                onLoadError(targetPage == 1, e);
            }
        }));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ArrayList<Word> words = new ArrayList<>();
        // Words are built from every row in adapter order, so the clicked position is also that
        // word's index in the list that is passed on.
        for (Object item : adapter.getData()) {
            CollectResourceModel.ParsedBean parsed = ((CollectResourceModel) item).getParsed();
            Word word = new Word();
            // The cast to int keeps only the low 32 bits of the long source id.
            word.setId((int) parsed.getSourceId());
            word.setChinese(parsed.getChName());
            word.setEnglish(parsed.getEnName());
            word.setImgUrl(parsed.getImage());
            word.setVoiceUrl(parsed.getUrl());
            words.add(word);
        }
        Bundle bundle = new Bundle();
        // The player receives the whole word list plus the index to start from.
        bundle.putInt(WordPlayActivity.PARAM_POSITION, position);
        bundle.putSerializable(WordPlayActivity.PARAM_WORDS, words);
        RouterUtils.startActivityRight(activity, WordPlayActivity.class, bundle);
    }

    public void reload() {
        // Delegates to the base class refresh, for callers outside this class.
        refresh();
    }

    public void onCollectChanged(long sourceId, boolean isAdd) {
        if (isAdd) {
            // A row returns, at the top, only if this list removed it earlier through the store;
            // the grid is redrawn either way.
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
