/*
 * Loads a course's reviewed lesson videos page by page into a single-column list. A tap opens the
 * video player with the whole loaded list as a playlist, plus the tapped video's address.
 * reviewList holds only review elements from lessons that have a non-negative index and at least
 * one element. resourceList caches the playlist built from those rows. handleResult drops that
 * cache on every response, so the next tap rebuilds the playlist from the updated rows.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseListVM;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.constant.AppConstants;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.lesson.api.LessonRepository;
import cn.gallelia.android.lesson.view.adapter.ReviewedVideoAdapter;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.android.model.bean.ReviewLession;
import cn.gallelia.android.model.bean.ReviewPageResult;
import cn.gallelia.android.model.bean.VideoResourceBean;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ToastUtil;
import cn.dortatro.utils.log.Logger;
import cn.fendavo.player.audio.ResourceModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReviewedVideoCourseVM extends BwBaseListVM<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Course whose reviews are listed; it is sent as the request tag and written into every
     * playlist entry.
     */
    private int courseId;
    /**
     * Holds only ReviewElement instances, since handleResult adds nothing else. The casts in
     * onItemClick and buildResourceList rely on this.
     */
    private List<BwBaseMultple> reviewList;
    /**
     * Built from reviewList on the first click. Later clicks reuse the same list until new results arrive.
     */
    private ArrayList<VideoResourceBean> resourceList;

    public ReviewedVideoCourseVM(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding, int courseId) {
        super(activity, fragment, binding);
        this.courseId = courseId;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    protected SwipeRefreshLayout createRefreshLayout() {
        return binding.refreshLayout;
    }

    @Override
    public void loadData(int page) {
        requestReviewList(page, courseId);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        reviewList = new ArrayList<>();
        // The third adapter argument is 2 here, while the two-column list passes 1.
        final BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> adapter = new ReviewedVideoAdapter(fragment, reviewList, 2);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    /**
     * Page 1 replaces the rows and higher pages append. tag carries the course id, and the item
     * type sent to getReviewList is fixed at 4.
     */
    public void requestReviewList(final int page, int tag) {
        RxSubscriber<BaseResultEntity<ReviewPageResult>> observer = new RxSubscriber<>(
                new ActivityBoundSubscriber<BaseResultEntity<ReviewPageResult>>(activity) {
                    @Override
                    public void onNext(BaseResultEntity<ReviewPageResult> baseListEntity) {
                        handleResult(baseListEntity);
                    }

                    public void handleResult(BaseResultEntity<ReviewPageResult> baseListEntity) {
                        // Dropping the cache on every response, including appended pages, makes
                        // the next tap rebuild the playlist. For example, after page 2 adds 5
                        // videos to 10, the playlist grows from 10 to 15.
                        resourceList = null;
                        if (page == 1) {
                            reviewList.clear();
                        }
                        // A null data object or an empty item list adds no rows, so page 1 then
                        // ends with an empty list.
                        if (baseListEntity.getData() != null && !CollectionUtil.collectionIsEmpty(baseListEntity.getData().getItems())) {
                            for (ReviewLession reviewLession : baseListEntity.getData().getItems()) {
                                // Lessons with a negative index or no elements are skipped
                                // entirely.
                                if (reviewLession.getLessonIndex() < 0 || CollectionUtil.collectionIsEmpty(reviewLession.getReviewElements())) {
                                    continue;
                                }
                                for (ReviewElement reviewElement : reviewLession.getReviewElements()) {
                                    reviewElement.setLessionName(reviewLession.getLessonName());
                                    reviewElement.setLessionId(reviewLession.getLessonId());
                                    reviewElement.setLessonIndex(reviewLession.getLessonIndex());
                                    reviewList.add(reviewElement);
                                }
                            }
                        }

                        // An empty first page shows the empty view instead of calling
                        // onPageLoaded.
                        if (page == 1 && reviewList.size() == 0) {
                            showDefaultEmpty();
                        } else {
                            // The last-page flag comes from whether the raw item list is empty.
                            // When data is null on a later page, neither branch calls a page
                            // callback.
                            if (baseListEntity.getData() != null) {
                                onPageLoaded(page, CollectionUtil.collectionIsEmpty(baseListEntity.getData().getItems()));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A first-page failure goes to the full error handler. A later failure
                        // only marks load-more as failed and leaves reviewList and the cached
                        // playlist as they were.
                        if (page == 1) {
                            handleError(true, e);
                        } else {
                            onLoadMoreFailed();
                        }
                    }
                });
        LessonRepository.getInstance().getReviewList(page, tag, 4)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(observer);

    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Position i indexes reviewList directly; every entry there is a ReviewElement.
        BwBaseMultple listItem = reviewList.get(i);
        Bundle bundle = new Bundle();
        // buildResourceList fills resourceList before the check below, so the check sees the
        // cached playlist.
        bundle.putParcelableArrayList("resouceList", buildResourceList());
        // The list is empty only when reviewList has no rows; in that case the method shows a
        // short toast and returns without navigating.
        if (CollectionUtil.collectionIsEmpty(resourceList)) {
            ToastUtil.showShortToast(activity, "播放列表为空");
            return;
        }
        // The tapped video's URL uses the same prefix-plus-short-id form as the playlist entries.
        // For three loaded videos and a tap at position 1, the player gets all three entries and
        // the second one's URL.
        bundle.putString("videoPlayUri", AppConstants.VIDEO_URL_PREFIX + ((ReviewElement) listItem).getShortId());
        RouterUtils.startActivityRight(activity, VideoPlayerActivity.class, bundle);
    }

    /**
     * Fills resourceList only while it is null. Every later call returns that same list until new results clear it.
     */
    private ArrayList<VideoResourceBean> buildResourceList() {
        if (resourceList == null) {
            resourceList = new ArrayList<>();
            double videoTime = 0;
            // Each row becomes one playlist entry, in list order.
            for (BwBaseMultple item : reviewList) {
                ReviewElement reviewElement = (ReviewElement) item;
                VideoResourceBean videoResourceBean = new VideoResourceBean();
                // Resetting before each parse stops an earlier element's duration from carrying
                // over when this one fails to parse.
                videoTime = 0;
                try {
                    // A duration that fails to parse gives 0, so "60" and "x" give 60 and 0.
                    videoTime = Double.parseDouble(reviewElement.getDuration());
                } catch (Exception e) {
                    Logger.LOGE(getClass().getSimpleName(), "视频集合视频时长转换异常");
                    e.printStackTrace();
                }
                // Lesson id and course id are turned into strings by concatenating them with an
                // empty string.
                videoResourceBean.setResourcesBean(new ResourceModel(2,
                        AppConstants.VIDEO_URL_PREFIX + reviewElement.getShortId(),
                        reviewElement.getName(),
                        reviewElement.getLessionName(),
                        reviewElement.getImgUrl(),
                        reviewElement.getLessionId() + "",
                        this.courseId + "", videoTime));
                resourceList.add(videoResourceBean);
            }
        }
        return resourceList;
    }

}
