/*
 * Lists songs from BwDataRepo.getAudioList(1, page) for multi-selection and keeps a summary bar in
 * step with the adapter's selection counts. The bar shows the number selected, the total duration,
 * the cover of the first selected song and the confirm button state. The adapter calls
 * onCountChanged whenever the selection changes, and getSelectedItems returns the chosen songs.
 * totalPages is read from each response so loadData can skip pages past the end, and page 1 clears
 * both the rows and the selection.
 */
package cn.gallelia.android.opPage.viewmodel;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;

import cn.gallelia.android.databinding.BwAcSongListBinding;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseListVM;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.BillingualItemList;
import cn.gallelia.android.utils.DurationFormatter;
import cn.gallelia.android.opPage.data.BwDataRepo;
import cn.gallelia.android.opPage.view.adapter.SongListAdapter;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.ViewUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortatro.common.utils.imgloader.ImageRequester;

import java.util.ArrayList;
import java.util.List;

public class SongListVM extends BwBaseListVM<BwAcSongListBinding> implements SongListAdapter.SongCountListener {

    /**
     * The value -1 means no response has arrived yet, so the last page is still unknown.
     */
    private int totalPages = -1;
    /**
     * Assigned in createAdapter and used by loadData, its callbacks and the selection methods.
     */
    private SongListAdapter adapter3;

    public SongListVM(BwBaseToolBarActivity activity, BaseAppFragment context, BwAcSongListBinding binding) {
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
        // Past the known last page, no request is made and the page is reported as empty, which
        // ends load-more. With totalPages 4, a request for page 5 stops here; page 1 always loads.
        if (page > 1 && page > totalPages && totalPages != -1) {
            onPageLoaded(page, true);
            return;
        }

        RxSubscriber<BaseResultEntity<BillingualItemList>> rxSubscriber = new RxSubscriber<>(new ActivityBoundSubscriber<BaseResultEntity<BillingualItemList>>(activity) {
            @Override
            public void onNext(BaseResultEntity<BillingualItemList> baseResultEntity) {
                handleResult(baseResultEntity);
            }

            public void handleResult(BaseResultEntity<BillingualItemList> baseResultEntity) {
                // Page 1 clears both the rows and the selection summary, so counts from the old
                // rows cannot point at new positions.
                List<BwBaseMultple> list = adapter3.getData();

                if (page == 1) {
                    list.clear();
                    resetView();
                }

                BillingualItemList musicList = baseResultEntity.getData();
                List mSongs = musicList.getItems();
                // Each response updates totalPages, which the page check at the top of loadData
                // relies on.
                totalPages = musicList.getTotalPage();

                if (mSongs != null) {
                    list.addAll(mSongs);
                }

                // The empty view appears only when page 1 yields nothing. Later pages report
                // whether this response itself brought any songs.
                if (page == 1 && list.size() == 0) {
                    showDefaultEmpty();
                } else {
                    boolean isEmpty = mSongs == null || mSongs.size() == 0;
                    onPageLoaded(page, isEmpty);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // First-page failures go to handleError; failures on later pages go to
                // onLoadMoreFailed.
                if (page == 1) {
                    handleError(true, t);
                } else {
                    onLoadMoreFailed();
                }
            }
        });
        BwDataRepo.getInstance().getAudioList(1, page)
                      .compose(RxHelper.io_main(activity))
                      .subscribeWith(rxSubscriber);

        adapter3.notifyDataSetChanged();
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        // The adapter receives this view model as its SongCountListener, which is how
        // onCountChanged gets called.
        adapter3 = new SongListAdapter(new ArrayList<>(), this, activity);
        adapter3.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return 1;
            }
        });
        return adapter3;
    }

    /**
     * Returns the summary bar to its nothing-selected state and clears the adapter's selection
     * counts. The confirm button is disabled until something is selected again.
     */
    private void resetView() {
        binding.btnConfirm.setEnabled(false);
        binding.tvSelected.setText("请选择音频...");
        binding.tvDuration.setText("");
        ViewUtils.goneView(binding.tvDuration);
        ViewUtils.goneView(binding.ivCover);
        adapter3.clearCounts();
    }

    @Override
    public void onCountChanged(int total, SparseIntArray counts) {
        // counts maps adapter positions to how many times each song was picked. An empty map means
        // nothing is selected.
        if (counts.size() <= 0) {
            resetView();
        } else {
            ViewUtils.showView(binding.ivCover);
            ViewUtils.showView(binding.tvDuration);
            binding.tvSelected.setText(countTotal(counts) + "首");
            binding.tvDuration.setText(DurationFormatter.format(totalDuration(counts)));
            // keyAt(0) is the smallest selected position, because SparseIntArray keeps its keys in
            // ascending order. The cover shown is therefore the earliest selected song in the
            // list.
            BillingualItem c = (BillingualItem) adapter3.getItem(counts.keyAt(0));
            ImageRequester.displayImage(activity, binding.ivCover, c.getPosterUrl(), 0, 0, 0);
            binding.btnConfirm.setEnabled(true);
        }
    }

    /**
     * Adds up the pick counts of all positions. For example, {2:1, 5:3} gives 4.
     */
    private int countTotal(SparseIntArray counts) {
        int total = 0;
        for (int i = 0; i < counts.size(); i++) {
            total += counts.get(counts.keyAt(i));
        }
        return total;
    }

    /**
     * Multiplies each selected song's duration, rounded up, by its pick count. For example,
     * durations 61.2 and 30 picked once and twice give 62 + 60 = 122.
     */
    private double totalDuration(SparseIntArray counts) {
        double total = 0;
        for (int i = 0; i < counts.size(); i++) {
            int key = counts.keyAt(i);
            int v = counts.get(key);
            total += v * Math.ceil(((BillingualItem) adapter3.getData().get(key)).getDuration());
        }
        return total;
    }

    public BillingualItem[] getSelectedItems() {
        return adapter3.getSelectedSongs();
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }
}
