/*
 * Loads the user's collected animated videos page by page through getCollectList with category 4
 * into a single-column swipe-refresh list. Page 1 replaces the list, later pages append to it, and
 * an empty first page shows the animation empty view. Paging stops early once the requested page
 * passes the total reported by the server. Tapping a row builds a playlist holding only that video
 * and opens the video player with collecting allowed.
 */
package cn.gallelia.android.collect.viewmodel;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.gallelia.android.databinding.BwSwipeListBinding;
import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.collect.adapter.MovieCollectAdapter;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.android.model.bean.VideoResourceBean;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.android.video.view.VideoPlayerActivity;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;
import cn.fendavo.player.audio.ResourceModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class MovieCollectVM extends BaseCollectVM<BwSwipeListBinding> implements BaseQuickAdapter.OnItemClickListener {

    private MovieCollectAdapter movieAdapter;
    /**
     * -1 until a response with data arrives, then the total page count from the most recent such
     * response.
     */
    private int totalPages = -1;

    public MovieCollectVM(BwBaseToolBarActivity activity, BaseAppFragment fragment, BwSwipeListBinding binding) {
        super(activity, fragment, binding);
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    protected SwipeRefreshLayout createRefreshLayout() {
        return binding.swipeRefreshLayout;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    BaseQuickAdapter getAdapter() {
        return movieAdapter;
    }

    @Override
    public void loadData(int page) {
        // Pages after the first that lie beyond the known total are reported finished without a
        // request. totalPages is -1 until the first response.
        if (page > 1 && page > totalPages && totalPages != -1) {
            // Reporting true here marks loading finished without sending a network request.
            onPageLoaded(page, true);
            return;
        }

        AccountHelper.getCollectList(activity, 4, page, new RxSubscriber(new ActivityBoundSubscriber(activity) {

            @Override
            public void onStart() {
                super.onStart();
                // Only a first-page load turns on the pull-to-refresh spinner.
                if (page == 1) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onNext(Object data) {
                handleResult((BaseResultEntity<CollectResourceListModel>) data);
            }

            public void handleResult(BaseResultEntity<CollectResourceListModel> resultModel) {
                ((BwBaseToolBarActivity) activity).showContentView();
                // The adapter comes from the RecyclerView, not movieAdapter, so that view's adapter
                // must be a MovieCollectAdapter or this cast throws.
                MovieCollectAdapter p = (MovieCollectAdapter) binding.recyclerView.getAdapter();
                if (page == 1) {
                    // Clearing on page 1 makes a refresh replace the list instead of appending to
                    // it.
                    p.getData().clear();
                }
                if (resultModel.getData() != null) {
                    // Each response carrying data resets totalPages, so the skip check above uses
                    // the latest total.
                    totalPages = resultModel.getData().getTotalPage();
                    if (!CollectionUtil.collectionIsEmpty(resultModel.getData().getItems())) {
                        p.getData().addAll(resultModel.getData().getItems());
                    }
                }

                // The empty view is used only when the first page leaves the list empty; later
                // empty pages go through onPageLoaded.
                if (page == 1 && CollectionUtil.collectionIsEmpty(p.getData())) {
                    showCustomEmpty(createEmptyView(4));
                } else {
                    // The flag is true only when data is present and its item list is empty: 10
                    // items gives false, no items gives true, and null data gives false.
                    onPageLoaded(
                            page,
                            !(resultModel.getData() == null ||
                                    !CollectionUtil.collectionIsEmpty(resultModel.getData().getItems()))
                    );
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // First-page failures go to handleError and later pages to handleLoadMoreError, so
                // a failed load-more leaves the rows already shown.
                if (page == 1) {
                    handleError(true, e);
                } else {
                    handleLoadMoreError(e);
                }
            }
        }));
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        // Kept in a field so getAdapter returns the same instance the list shows, with this view
        // model as its tap handler.
        movieAdapter = new MovieCollectAdapter();
        movieAdapter.setOnItemClickListener(this);
        return movieAdapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CollectResourceModel resouce = (CollectResourceModel) adapter.getItem(position);
        // A null item ends the tap without opening the player.
        if (resouce == null) return;
        CollectResourceModel.ParsedBean parsed = resouce.getParsed();

        Bundle args = new Bundle();
        ArrayList<VideoResourceBean> resourceList = new ArrayList<>();
        VideoResourceBean videoResourceBean = new VideoResourceBean();
        // The source id goes into the course id, the Chinese name into the video name and the
        // English name into the course name.
        ResourceModel model = new ResourceModel(2, "");
        model.setCorseId(String.valueOf(parsed.getSourceId()));
        model.setVidioUri(parsed.getUrl());
        model.setVideoName(parsed.getChName());
        model.setCourseName(parsed.getEnName());
        model.setImageUri(parsed.getImage());
        model.setDuration(parsed.getDuration());
        videoResourceBean.setResourcesBean(model);
        resourceList.add(videoResourceBean);
        // The list always holds just the tapped video, and collecting is allowed in the player.
        args.putParcelableArrayList("resouceList", resourceList);
        args.putBoolean("isAllowCollect", true);
        RouterUtils.startActivityRight(activity, VideoPlayerActivity.class, args);
    }
}
