/*
 * Lists collected items of type 1 for BaseListViewModel, one column. Rows come in pages from the
 * collect list, filtered to that type, and page 1 also clears the selection. The adapter reports
 * per-position pick counts through onCountChanged. That method sums the picks and their rounded-up
 * durations into the selection bar. getSongList turns every row into play sources in list order.
 * onCollectChanged drops or restores rows through a CollectStore, and release forgets the held
 * rows.
 */
package cn.gallelia.android.collect.viewmodel;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.collect.CollectStore;
import cn.gallelia.android.collect.adapter.MusicCollectAdapter;
import cn.gallelia.android.collect.view.MusicCollectActicity;
import cn.gallelia.android.databinding.BwAcSongListBinding;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.android.opPage.utils.PlaySourceHelper;
import cn.gallelia.android.utils.DurationFormatter;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.ViewUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.ArrayList;

/**
 * 收藏的儿歌（type 1）。每首可加减遍数，选择栏显示选了几首、共多长；全部播放交给播放页整个列表
 */
public class MusicCollectViewModel extends BaseListViewModel<BwAcSongListBinding> implements MusicCollectAdapter.OnCountChangeListener {
    private static final int TYPE = 1;
    private final CollectStore store = new CollectStore();
    /**
     * Assigned in createAdapter and null until that has run.
     */
    private MusicCollectAdapter adapter;

    public MusicCollectViewModel(MusicCollectActicity activity, BaseAppFragment fragment, BwAcSongListBinding binding) {
        super(activity, fragment, binding);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        adapter = new MusicCollectAdapter(this);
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
                    // The selection is cleared together with the rows on a first-page load, so the
                    // counts keyed by position do not outlive the rows they pointed at.
                    adapter.getData().clear();
                    clearSelection();
                }
                CollectStore.addOfType(TYPE, data, adapter.getData());
                // The play-all button is re-evaluated after every page and is enabled only while
                // the list has at least one row.
                binding.playAll.setEnabled(!adapter.getData().isEmpty());
                // Emptiness is checked after filtering, so a first page holding only other types
                // shows the empty message.
                if (targetPage == 1 && adapter.getData().isEmpty()) {
                    showEmptyMessage("您没有收藏儿歌\r\n\n收藏宝宝喜欢的儿歌，记录美好记忆");
                } else {
                    // The page counts as last when the response has no data or no items, judged
                    // before filtering.
                    onDataLoaded(targetPage, data == null || CollectionUtil.collectionIsEmpty(data.getItems()));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onLoadError(targetPage == 1, e);
            }
        }));
    }

    @Override
    public void onCountChanged(int position, SparseIntArray counts) {
        // When no position has a count left, the bar goes back to its prompt instead of showing
        // zeros.
        if (counts.size() == 0) {
            clearSelection();
            return;
        }
        int songs = 0;
        double seconds = 0;
        for (int i = 0; i < counts.size(); i++) {
            // Keys are adapter positions and values are how many times each song was picked.
            CollectResourceModel song = (CollectResourceModel) adapter.getData().get(counts.keyAt(i));
            // A song picked twice adds 2 to the total, so the number shown is picks, not distinct
            // songs.
            songs += counts.valueAt(i);
            // Each duration is rounded up before multiplying. For example, a 62.3 duration picked
            // twice adds 63 × 2 = 126, and a 30 duration picked once brings the total to 156.
            seconds += counts.valueAt(i) * Math.ceil(song.getParsed().getDuration());
        }
        binding.selectTip.setText(songs + "首");
        binding.selectCount.setText(DurationFormatter.format(seconds));
        ViewUtils.showView(binding.selectCount);
    }

    /** 清空选择，选择栏回到提示 */
    public void clearSelection() {
        // Resets the adapter's counts, puts the prompt back, hides the duration and redraws every
        // row so no pick marks remain.
        adapter.clearSelection();
        binding.selectTip.setText("请选择音频...");
        binding.selectCount.setText("");
        ViewUtils.goneView(binding.selectCount);
        adapter.notifyDataSetChanged();
    }

    /** 收藏的全部儿歌，按列表顺序 */
    public ArrayList<BwSourceModel> getSongList() {
        ArrayList<BwSourceModel> songs = new ArrayList<>();
        for (BwBaseMultple item : adapter.getData()) {
            // Every row is cast to CollectResourceModel, which holds because rows come only from
            // addOfType and the store.
            PlaySourceHelper.addCollectSources(songs, (CollectResourceModel) item);
        }
        return songs;
    }

    public void onCollectChanged(long sourceId, boolean isAdd) {
        if (isAdd) {
            // Restores a row only if this list removed it earlier; the list is redrawn either way.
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
