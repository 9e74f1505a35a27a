/*
 * Loads review audio page by page into a single-column list and opens a tapped item in the music
 * player. loadData hands the page to loadAudioPage, which fetches one page, flattens each lesson
 * into its review elements and reports to the base list view model. Unlike the game list, it keeps
 * no lesson cursor. The items list comes from createAdapter and is shared with the adapter, so
 * createAdapter has to run before loading. A tap builds a one-track playlist for that element.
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
import cn.gallelia.android.lesson.view.adapter.ReviewedMusicAdapter;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.android.model.bean.ReviewLession;
import cn.gallelia.android.model.bean.ReviewPageResult;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.RouterUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.net.ApiConfig;
import cn.dortatro.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ReviewedMusicListPresenter extends BaseListViewModel<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Sent as the limit argument of each request, and as text into the player's source model.
     */
    private int courseId;
    private List<BwBaseMultple> items;

    public ReviewedMusicListPresenter(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding panelLayoutBinding, int courseId) {
        super(activity, fragment, panelLayoutBinding);
        this.courseId = courseId;
    }

    @Override
    public void loadData(int offset) {
        // courseId is passed as the limit argument of loadAudioPage.
        loadAudioPage(offset, courseId);
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        items = new ArrayList<>();
        ReviewedMusicAdapter adapter = new ReviewedMusicAdapter(fragment, items);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    protected int getSpanCount() {
        return 1;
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows that are not review elements ignore the tap.
        if (items.get(position) instanceof ReviewElement) {
            ReviewElement item = (ReviewElement) items.get(position);
            ArrayList<BwSourceModel> data = new ArrayList<>();
            // The stream address is ApiConfig.hlsUrl with the element's short id appended; the
            // lesson id and the course id go in as strings.
            BwSourceModel sourceModel = new BwSourceModel(2, ApiConfig.hlsUrl + item.getShortId(), item.getName(), item.getLessonName(), item.getImgUrl(), String.valueOf(item.getLessonId()), String.valueOf(courseId));
            sourceModel.setSourceType(2);
            sourceModel.setExtParam("课程随心听");
            try {
                // A null or non-numeric duration is caught here and leaves the duration unset; the
                // track still opens.
                sourceModel.setDuration(Double.parseDouble(item.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(sourceModel);
            Bundle bundle = new Bundle();
            // The player receives a list holding only this track, under the mSongList key.
            bundle.putSerializable("mSongList", data);
            RouterUtils.startActivityRight(activity, MusicPlayActivity.class, bundle);
        }
    }

    public void loadAudioPage(final int page, int limit) {
        RxSubscriber<BaseResultEntity<ReviewPageResult>> baseResultEntityRxSubscriber = new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<ReviewPageResult>>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (page == 1) {
                    onLoadError(true, e);
                } else {
                    onLoadMoreFailed();
                }
            }

            @Override
            public void onNext(BaseResultEntity<ReviewPageResult> entity) {
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    items.clear();
                }
                ReviewPageResult pageResult = entity.getData();
                List<ReviewLession> tempItems = pageResult.getItems();
                if (tempItems != null) {
                    for (int i = 0; i < tempItems.size(); i++) {
                        ReviewLession reviewLession = tempItems.get(i);
                        // Lessons with a negative index contribute no elements.
                        if (reviewLession.getLessonIndex() < 0) {
                            continue;
                        }
                        List<ReviewElement> reviewElements = reviewLession.getReviewElements();
                        if (reviewElements != null) {
                            for (int j = 0; j < reviewElements.size(); j++) {
                                ReviewElement reviewElement = reviewElements.get(j);
                                reviewElement.setLessonName(reviewLession.getLessonName());
                                reviewElement.setLessonId(reviewLession.getLessonId());
                                reviewElement.setLessonIndex(reviewLession.getLessonIndex());
                                items.add(reviewElement);
                            }
                        }
                    }
                }
                // Only an empty first page shows the no-resource state; later pages always reach
                // onDataLoaded.
                if (page == 1 && items.size() == 0) {
                    showNoResource();
                    return;
                }
                // isEmpty counts returned lessons, not added elements, so a page of skipped
                // lessons is not treated as empty.
                boolean isEmpty = tempItems == null || tempItems.size() == 0;
                onDataLoaded(page, isEmpty);
            }
        });
        Logger.log(ReviewedMusicListPresenter.class.getSimpleName(), "请求音频集合");
        // No lesson cursor is sent, unlike the game list; paging relies on the page number alone.
        CourseRepository.getInstance().fetchReviewPage(page, limit, 3)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(baseResultEntityRxSubscriber);
    }
}
