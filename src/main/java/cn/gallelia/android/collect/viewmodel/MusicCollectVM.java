/*
 * Loads the user's collected audio items page by page into a MusicCollectAdapter and shows a
 * summary of the songs selected in that list. loadData asks AccountHelper.fetchCollects for one
 * page. Its subscriber replaces the list on page 1 or appends to it on later pages, and stores the
 * server's page count so that requests past the end never reach the network. The adapter reports
 * selection changes through onCountChanged with a map from adapter position to selected count, and
 * the view model turns that map into a total count, a total duration and a cover image.
 * musicAdapter is assigned only in createAdapter, so loadData, resetView and onCountChanged all
 * need that call to have run first.
 */
package cn.gallelia.android.collect.viewmodel;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;

import cn.gallelia.android.databinding.BwAcSongListBinding;
import cn.gallelia.android.account.api.AccountHelper;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.collect.adapter.MusicCollectAdapter;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.android.utils.DurationFormatter;
import cn.gallelia.android.opPage.view.adapter.SongListAdapter;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.ViewUtils;
import cn.fendavo.player.audio.ResourceModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortatro.common.utils.imgloader.ImageRequester;

public class MusicCollectVM extends BaseCollectVM<BwAcSongListBinding> implements MusicCollectAdapter.OnCountChangeListener, SongListAdapter.SongCountListener {
    private MusicCollectAdapter musicAdapter;
    /**
     * Stays -1 until a response carrying data arrives; after that it holds the last page count the
     * server reported, and loadData compares requested pages against it.
     */
    private int totalPage = -1;

    public MusicCollectVM(BwBaseToolBarActivity activity, BaseAppFragment fragment, BwAcSongListBinding recBinding) {
        super(activity, fragment, recBinding);
    }

    @Override
    BaseQuickAdapter getAdapter() {
        return musicAdapter;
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
        // Requests collected resources of category 1 (the word screen passes 2) for the given
        // page; the result arrives later through the subscriber below.
        AccountHelper.fetchCollects(activity, 1, page, new RxSubscriber(new ActivityBoundSubscriber(activity) {
            @Override
            public void onNext(Object baseResultEntity) {
                handleResult((BaseResultEntity<CollectResourceListModel>) baseResultEntity);
            }

            public void handleResult(BaseResultEntity<CollectResourceListModel> baseResultEntity) {
                // Page 1 is a refresh: the old items are dropped and the selection summary is
                // cleared before new items are added, so no selection survives for a position
                // whose item was replaced.
                if (page == 1) {
                    musicAdapter.getData().clear();
                    resetView();
                }
                if (baseResultEntity.getData() != null) {
                    // Refreshed from every response that has data, so the page limit follows
                    // whatever the server last reported.
                    totalPage = baseResultEntity.getData().getTotalPage();
                    if (!CollectionUtil.collectionIsEmpty(baseResultEntity.getData().getItems())) {
                        musicAdapter.getData().addAll(baseResultEntity.getData().getItems());
                    }
                }
                // The custom empty view appears only when the first page leaves the list empty; an
                // empty later page goes to onPageLoaded instead.
                if (page == 1 && CollectionUtil.collectionIsEmpty(musicAdapter.getData())) {
                    showCustomEmpty(createEmptyView(1));
                } else {
                    // only a returned page without items marks the end of the list
                    onPageLoaded(page, baseResultEntity.getData() != null && CollectionUtil.collectionIsEmpty(baseResultEntity.getData().getItems()));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed first page goes to full error handling, while a failed later page only
                // ends the load-more attempt and keeps the items already shown.
                if (page == 1) {
                    handleError(true, e);
                } else {
                    onLoadMoreFailed();
                }
            }
        }));
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        musicAdapter = new MusicCollectAdapter(this);
        return musicAdapter;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    /**
     * Disables one view, restores the prompt text, hides two views and clears the adapter's
     * selection; it runs on every refresh and whenever the selection becomes empty.
     */
    public void resetView() {
        binding.d.setEnabled(false);
        binding.g.setText("请选择音频...");
        binding.f.setText("");
        ViewUtils.goneView(binding.f);
        ViewUtils.goneView(binding.c);
        musicAdapter.clearSelection();
    }

    @Override
    public void onCountChanged(int count, SparseIntArray indexArray) {
        if (indexArray.size() <= 0) {
            resetView();
            return;
        }
        ViewUtils.showView(binding.c);
        ViewUtils.showView(binding.f);
        binding.g.setText(sumCounts(indexArray) + "首");
        binding.f.setText(DurationFormatter.format(totalDuration(indexArray)));
        CollectResourceModel songModel = (CollectResourceModel) musicAdapter.getItem(indexArray.keyAt(0));
        ImageRequester.displayImage(activity, binding.c, songModel.getParsed().getImage(), 0, 0, 0);
        binding.d.setEnabled(true);
    }

    /**
     * Adds up the values, not the keys: for {0→2, 3→1} the result is 3.
     */
    private int sumCounts(SparseIntArray countArray) {
        int sum = 0;
        for (int i = 0; i < countArray.size(); i++) {
            sum += countArray.get(countArray.keyAt(i));
        }
        return sum;
    }

    /**
     * Each song's duration is rounded up to a whole number before it is multiplied by its count.
     * For {0→2, 3→1} with durations 61.2 and 30, the result is 62·2 + 30·1 = 154.
     */
    private double totalDuration(SparseIntArray countArray) {
        double total = 0;
        for (int i = 0; i < countArray.size(); i++) {
            int position = countArray.keyAt(i);
            int count = countArray.get(position);
            CollectResourceModel song = (CollectResourceModel) musicAdapter.getData().get(position);
            total += (count) * (Math.ceil(song.getParsed().getDuration()));
        }
        return total;
    }

    /**
     * Delegates entirely to the adapter, which owns the selection state.
     */
    public ResourceModel[] getSelectedResources() {
        return musicAdapter.getSelectedResources();
    }
}
