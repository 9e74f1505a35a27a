/*
 * Loads a course's reviewed lessons page by page into a two-column grid and opens the video player
 * for a tapped review element. Each kept lesson appears as a title row, then its review elements,
 * then a divider. createAdapter creates reviewList, sizes each cell from the item's own span and
 * registers this class for clicks. loadData requests each page with the course id and a fixed item
 * type of 4. The response handler rebuilds or extends reviewList and then reports the page to the
 * base list class as empty, loaded or last. Taps on titles and dividers do nothing.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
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
import cn.gallelia.android.model.bean.ReviewThumDivider;
import cn.gallelia.android.model.bean.ReviewThumTitle;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.android.video.view.VideoPlayerActivity;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.RouterUtils;
import cn.fendavo.player.audio.ResourceModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReviewedThumCourseVM extends BwBaseListVM<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Course whose reviews are listed; it is sent as the request tag and copied into the player
     * resource.
     */
    private int courseId;
    /**
     * Mixed rows of titles, elements and dividers. It is created in createAdapter, so handleResult
     * and onItemClick depend on that call having run first.
     */
    private List<BwBaseMultple> reviewList;

    public ReviewedThumCourseVM(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding, int courseId) {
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
        // The third argument is passed through to getReviewList as the item type.
        requestReviewList(page, courseId, 4);
    }

    @Override
    protected int getSpanCount() {
        // Two columns, so an item whose getSpanSize returns 2 takes a full row and one returning 1
        // takes half.
        return 2;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        reviewList = new ArrayList<>();
        final ReviewedVideoAdapter adapter = new ReviewedVideoAdapter(fragment, reviewList, 1);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // getItem(i) reads reviewList, so every BwBaseMultple reports its own span out of the 2
                // columns.
                BwBaseMultple listItem = adapter.getItem(i);
                return listItem.getSpanSize();
            }
        });
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    /**
     * Page 1 replaces the rows and higher pages append. tag carries the course id.
     */
    public void requestReviewList(final int page, int tag, int itemType) {
        RxSubscriber<BaseResultEntity<ReviewPageResult>> observer = new RxSubscriber<>(
                new ActivityBoundSubscriber<BaseResultEntity<ReviewPageResult>>(activity) {
                    @Override
                    public void onNext(BaseResultEntity<ReviewPageResult> baseListEntity) {
                        handleResult(baseListEntity);
                    }

                    public void handleResult(BaseResultEntity<ReviewPageResult> baseListEntity) {
                        // Clearing only on the first page keeps earlier pages during load-more,
                        // while a refresh starts from an empty list.
                        if (page == 1) {
                            reviewList.clear();
                        }
                        List<ReviewLession> items = baseListEntity.getData().getItems();
                        if (items != null) {
                            for (int i = 0; i < items.size(); i++) {
                                ReviewLession reviewLession = items.get(i);
                                // Lessons with a negative index add no title, elements or divider.
                                if (reviewLession.getLessonIndex() < 0) {
                                    continue;
                                }
                                // A lesson with three elements adds five rows: its title, the
                                // three elements and a divider. A lesson whose elements are null
                                // still adds its title and divider.
                                ReviewThumTitle reviewThumTitle = new ReviewThumTitle();
                                reviewThumTitle.setLessonIndex(reviewLession.getLessonIndex());
                                reviewThumTitle.setLessionName(reviewLession.getLessonName());
                                reviewList.add(reviewThumTitle);
                                List<ReviewElement> reviewElements = reviewLession.getReviewElements();
                                if (reviewElements != null) {
                                    for (int j = 0; j < reviewElements.size(); j++) {
                                        ReviewElement reviewElement = reviewElements.get(j);
                                        // Copying the lesson fields onto each element lets
                                        // onItemClick read the lesson name and id from the element
                                        // alone.
                                        reviewElement.setLessionName(reviewLession.getLessonName());
                                        reviewElement.setLessionId(reviewLession.getLessonId());
                                        reviewElement.setLessonIndex(reviewLession.getLessonIndex());
                                        reviewList.add(reviewElement);
                                    }
                                }
                                reviewList.add(new ReviewThumDivider());
                            }
                        }
                        // Every kept lesson adds at least a title, so the first page is empty only
                        // when items is null or empty, or when every lesson has a negative index.
                        if (page == 1 && reviewList.size() == 0) {
                            showDefaultEmpty();
                        } else {
                            // noMore depends on the raw item count, not on how many rows were
                            // added.
                            boolean noMore = items == null || items.size() == 0;
                            onPageLoaded(page, noMore);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A first-page failure goes to the full error handler. A later failure
                        // only marks load-more as failed and keeps the loaded rows.
                        if (page == 1) {
                            handleError(true, e);
                        } else {
                            onLoadMoreFailed();
                        }
                    }
                });
        LessonRepository.getInstance().getReviewList(page, tag, itemType)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(observer);

    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Position i indexes reviewList directly. Titles and dividers fail the instanceof check
        // and return without navigating.
        BwBaseMultple listItem = reviewList.get(i);
        if (!(listItem instanceof ReviewElement)) {
            return;
        }
        ReviewElement item = (ReviewElement) listItem;

        // The player receives a playlist holding only the tapped element. Its URL is the video
        // prefix joined to the element's short id, and its duration is parsed from the element's
        // duration string.
        ArrayList<ResourceModel> resourceList = new ArrayList<>();
        ResourceModel resourceModel = new ResourceModel(2, AppConstants.VIDEO_URL_PREFIX + item.getShortId(), item.getName(), item.getLessionName(),
                item.getImgUrl(), String.valueOf(item.getLessionId()), String.valueOf(courseId), Double.parseDouble(item.getDuration()));
        resourceList.add(resourceModel);
        Bundle bundle = new Bundle();
        // The key is spelled as it stands; the player looks the list up under this exact key.
        bundle.putSerializable("resouceList", resourceList);
        RouterUtils.startActivityRight(activity, VideoPlayerActivity.class, bundle);
    }
}
