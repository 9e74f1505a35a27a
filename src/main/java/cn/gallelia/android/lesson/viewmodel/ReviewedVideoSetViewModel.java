/*
 * Lists the video review entries of one unit, optionally narrowed to one video set, and opens the
 * video player with all loaded entries as its playlist. Pages are requested through loadData with
 * review type 4. One of two repository calls is used, depending on whether a video set id was
 * given. Each page's lessons are flattened into their elements, and the lesson name, id and index
 * are copied onto every element. buildVideoResources later turns the whole list into player
 * resources, which relies on the list holding only ReviewElement objects.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.view.adapter.ReviewedVideoAdapter;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.android.model.bean.ReviewLession;
import cn.gallelia.android.model.bean.ReviewPageResult;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.model.VideoResourceBean;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ToastUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.net.ApiConfig;
import cn.dortatro.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ReviewedVideoSetViewModel extends BaseListViewModel<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {
    private List<BwBaseMultple> items;
    private int unitId;
    /**
     * Zero means no video set. Any other value sends page requests through fetchReview for that
     * set.
     */
    private int videoSetId;

    public ReviewedVideoSetViewModel(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding, int unitId, int videoSetId) {
        super(activity, fragment, binding);
        this.unitId = unitId;
        this.videoSetId = videoSetId;
    }

    @Override
    public void loadData(int page) {
        loadReviewPage(page, unitId);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        items = new ArrayList<>();
        ReviewedVideoAdapter videoAdapter = new ReviewedVideoAdapter(fragment, items, 2);
        videoAdapter.setOnItemClickListener(this);
        return videoAdapter;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    protected SwipeRefreshLayout createSwipeRefreshLayout() {
        return binding.refreshLayout;
    }

    /**
     * The player receives every loaded entry, not just the tapped one; the tapped entry only
     * chooses the starting URI. An empty playlist shows a toast and starts nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BwBaseMultple multple = items.get(position);
        Bundle bundle = new Bundle();
        ArrayList<VideoResourceBean> list = buildVideoResources();
        bundle.putParcelableArrayList("resouceList", list);
        if (CollectionUtil.collectionIsEmpty(list)) {
            ToastUtil.showShortToast(activity, "播放列表为空");
            return;
        }
        // The starting URI is built the same way buildVideoResources builds each entry's URI, from
        // the HLS base and the short id, so it matches one playlist entry.
        bundle.putString("videoPlayUri", ApiConfig.HLS_URL + ((ReviewElement) multple).getShortId());
        bundle.putString("param_from", "from_videoset");
        RouterUtils.startActivityRight(activity, VideoPlayerActivity.class, bundle);
    }

    /**
     * Every item is cast to ReviewElement. This holds because onNext adds nothing but elements to
     * this list.
     */
    private ArrayList<VideoResourceBean> buildVideoResources() {
        ArrayList<VideoResourceBean> list = new ArrayList<>();
        for (BwBaseMultple multple : items) {
            ReviewElement element = (ReviewElement) multple;
            VideoResourceBean resourcesModel = new VideoResourceBean();
            // A missing or unparseable duration is logged and left at 0, so one bad entry does not
            // stop the playlist from being built. For example, "12.5" gives 12.5, while "" or null
            // gives 0.
            double duration = 0;
            try {
                duration = Double.parseDouble(element.getDuration());
            } catch (Exception e) {
                Logger.e(ReviewedVideoSetViewModel.class.getSimpleName(), "视频集合视频时长转换异常");
                e.printStackTrace();
            }
            // The lesson and unit ids are passed as decimal strings, so unitId 8 becomes "8".
            resourcesModel.setResourcesBean(new ResourceModel(2, ApiConfig.HLS_URL + element.getShortId(), element.getName(), element.getLessonName(), element.getImgUrl(), element.getLessonId() + "", unitId + "", duration));
            list.add(resourcesModel);
        }
        return list;
    }

    public void loadReviewPage(int page, int unitId) {
        RxSubscriber rxSubscriber = new RxSubscriber<BaseResultEntity<ReviewPageResult>>(new HttpOnNextListener<BaseResultEntity<ReviewPageResult>>(activity) {

            @Override
            public void onError(Throwable e) {
                // A failed first page is a load error for the whole list. A failed later page only
                // marks load-more as failed.
                super.onError(e);
                if (page == 1) {
                    onLoadError(true, e);
                } else {
                    onLoadMoreFailed();
                }
            }

            @Override
            public void onNext(BaseResultEntity<ReviewPageResult> model) {
                // Page 1 replaces the list and later pages append.
                if (page == 1) {
                    items.clear();
                }
                // A null data body or an empty lesson list adds nothing. A lesson with a negative
                // index is skipped along with its elements.
                if (model.getData() != null && !CollectionUtil.collectionIsEmpty(model.getData().getItems())) {
                    for (ReviewLession reviewLession : model.getData().getItems()) {
                        if (reviewLession.getLessonIndex() >= 0) {
                            if (!CollectionUtil.collectionIsEmpty(reviewLession.getReviewElements())) {
                                for (ReviewElement reviewElement : reviewLession.getReviewElements()) {
                                    reviewElement.setLessonName(reviewLession.getLessonName());
                                    reviewElement.setLessonId(reviewLession.getLessonId());
                                    reviewElement.setLessonIndex(reviewLession.getLessonIndex());
                                    items.add(reviewElement);
                                }
                            }
                        }
                    }
                }
                // An empty first page shows the no-resource view and returns without calling
                // onDataLoaded.
                if (page == 1 && items.size() == 0) {
                    showNoResource();
                    return;
                }
                // When the data body is null on a later page, onDataLoaded is not called.
                // Otherwise the end is reached only when the server returned no lessons, and
                // skipped lessons still count as having more.
                if (model.getData() != null) {
                    onDataLoaded(page, CollectionUtil.collectionIsEmpty(model.getData().getItems()));
                }
            }
        });
        // Without a video set, the unit-wide page request is composed with io_main for the
        // activity. With a video set, the fetchReview result is subscribed to directly, without
        // that transformer.
        if (videoSetId == 0) {
            CourseRepository.getInstance().fetchReviewPage(page, unitId, 4)
                    .compose(RxHelper.<BaseResultEntity<ReviewPageResult>>io_main(activity))
                    .subscribeWith(rxSubscriber);
        } else {
            CourseRepository.getInstance().fetchReview(videoSetId, page, unitId, 4).subscribeWith(rxSubscriber);
        }
    }
}
