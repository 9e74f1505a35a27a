/*
 * Shows the video review entries of one unit as a two-column grid grouped by lesson, and opens the
 * video player for a single entry that is tapped. Each page of review type 4 is flattened so that
 * every lesson kept adds a title row, then the lesson's elements, then a divider row. The grid
 * asks each item how many of the two columns it spans. The items list is created in createAdapter
 * and shared by the adapter and the page callback, so taps and span lookups read the same rows the
 * callback wrote.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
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
import cn.gallelia.android.model.bean.ReviewThumDivider;
import cn.gallelia.android.model.bean.ReviewThumTitle;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.RouterUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.net.ApiConfig;

import java.util.ArrayList;
import java.util.List;

public class ReviewedVideoViewModel extends BaseListViewModel<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {
    private int unitId;
    private List<BwBaseMultple> items;

    public ReviewedVideoViewModel(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding, int unitId) {
        super(activity, fragment, binding);
        this.unitId = unitId;
    }

    @Override
    public void loadData(int page) {
        // Review type 4 is passed in explicitly; loadReviewPage itself accepts any type.
        loadReviewPage(page, unitId, 4);
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        items = new ArrayList<>();
        ReviewedVideoAdapter videoAdapter = new ReviewedVideoAdapter(fragment, items, 1);

        // Each item reports its own span size, so titles, elements and dividers can take different
        // widths within the two-column grid.
        videoAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                BwBaseMultple multple = videoAdapter.getItem(position);
                return multple.getSpanSize();
            }
        });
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
     * Title and divider rows are ignored. A ReviewElement opens the player with a playlist holding
     * only that entry.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BwBaseMultple multple = items.get(position);
        if (multple instanceof ReviewElement) {
            ReviewElement element = (ReviewElement) multple;
            ArrayList<ResourceModel> list = new ArrayList<>();
            // The URI is the HLS base followed by the short id, and the ids travel as strings. The
            // duration string is parsed to a double, so "30.0" becomes 30.0.
            list.add(new ResourceModel(2, ApiConfig.HLS_URL + element.getShortId(), element.getName(), element.getLessonName(), element.getImgUrl(), String.valueOf(element.getLessonId()), String.valueOf(unitId), Double.parseDouble(element.getDuration())));
            Bundle bundle = new Bundle();
            bundle.putSerializable("resouceList", list);
            RouterUtils.startActivityRight(activity, VideoPlayerActivity.class, bundle);
        }
    }

    public void loadReviewPage(int page, int unitId, int type) {
        RxSubscriber rxSubscriber = new RxSubscriber<BaseResultEntity<ReviewPageResult>>(new HttpOnNextListener<BaseResultEntity<ReviewPageResult>>(activity) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed first page is a load error for the whole list. A failed later page only
                // marks load-more as failed.
                if (page == 1) {
                    onLoadError(true, e);
                } else {
                    onLoadMoreFailed();
                }
            }

            @Override
            public void onNext(BaseResultEntity<ReviewPageResult> model) {
                // Page 1 replaces the list and later pages append, so a refresh does not repeat
                // titles or dividers.
                if (page == 1) {
                    items.clear();
                }
                List<ReviewLession> reviewLessions = model.getData().getItems();
                if (reviewLessions != null) {
                    for (int i = 0; i < reviewLessions.size(); i++) {
                        ReviewLession reviewLession = reviewLessions.get(i);
                        // Each lesson kept adds one title, its elements and one divider. A lesson
                        // with three elements therefore adds five rows.
                        if (reviewLession.getLessonIndex() >= 0) {
                            ReviewThumTitle reviewThumTitle = new ReviewThumTitle();
                            reviewThumTitle.setLessonIndex(reviewLession.getLessonIndex());
                            reviewThumTitle.setLessionName(reviewLession.getLessonName());
                            items.add(reviewThumTitle);
                            List<ReviewElement> reviewTasks = reviewLession.getReviewElements();
                            if (reviewTasks != null) {
                                for (int j = 0; j < reviewTasks.size(); j++) {
                                    ReviewElement reviewElement = reviewTasks.get(j);
                                    reviewElement.setLessonName(reviewLession.getLessonName());
                                    reviewElement.setLessonId(reviewLession.getLessonId());
                                    reviewElement.setLessonIndex(reviewLession.getLessonIndex());
                                    items.add(reviewElement);
                                }
                            }
                            items.add(new ReviewThumDivider());
                        }
                    }
                }
                // A title and a divider are added for every lesson kept. So page 1 shows the
                // no-resource view only when no lesson had a non-negative index, even if the
                // lessons kept have no elements.
                if (page == 1 && items.size() == 0) {
                    showNoResource();
                    return;
                }
                // The end is reached only when the server returned no lessons. A page whose
                // lessons were all skipped still counts as having more.
                boolean isLoadEnd = reviewLessions == null || reviewLessions.size() == 0;
                onDataLoaded(page, isLoadEnd);
            }
        });
        CourseRepository.getInstance().fetchReviewPage(page, unitId, type)
                .compose(RxHelper.<BaseResultEntity<ReviewPageResult>>io_main(activity))
                .subscribeWith(rxSubscriber);
    }
}
