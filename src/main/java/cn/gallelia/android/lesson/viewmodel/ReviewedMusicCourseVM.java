/*
 * Drives a one-column, refreshable list of audio elements. loadData requests a page from
 * CourseRepository.fetchSingleGames, and the response's lessons are flattened into ReviewElement
 * rows in a list shared with ReviewedMusicAdapter. The base list VM is then told whether the page
 * was empty. Unlike the game view models, there is no lesson cursor, so paging rests on the page
 * number alone. Tapping an element row opens VideoPlayerActivity.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseListVM;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.view.adapter.ReviewedMusicAdapter;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.android.model.bean.ReviewLession;
import cn.gallelia.android.model.bean.ReviewPageResult;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.RouterUtils;
import cn.dortatro.utils.log.Logger;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频视图的ViewMocel
 */

public class ReviewedMusicCourseVM extends BwBaseListVM<RefreshPanelBinding> implements BaseQuickAdapter
        .OnItemClickListener {
    private List<BwBaseMultple> elements;
    /**
     * Course type passed unchanged to every request.
     */
    private int courseType;

    public ReviewedMusicCourseVM(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding,
                                 int type) {
        super(activity, fragment, binding);
        this.courseType = type;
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
        // No cursor exists here, so nothing needs resetting on page 1.
        loadMusicList(page, courseType);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        // The adapter and the loader share this list, so createAdapter must run before the first
        // response is handled.
        elements = new ArrayList<>();
        BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> adapter = new ReviewedMusicAdapter(fragment, elements);
        adapter.setOnItemClickListener(this);
        return adapter;
    }


    public void loadMusicList(final int page, int lessionType) {
        RxSubscriber<Object> subscriber = new RxSubscriber<Object>(new ActivityBoundSubscriber(activity) {

            @Override
            public void onNext(Object o) {
                handleResult((BaseResultEntity<ReviewPageResult>) o);
            }

            public void handleResult(BaseResultEntity<ReviewPageResult> mainHomeResult) {
                if (page == 1) {
                    // A first-page response replaces all rows; later pages append.
                    elements.clear();
                }
                List<ReviewLession> items = mainHomeResult.getData()
                        .getItems();
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        ReviewLession lession = items.get(i);
                        // Lessons with a negative index contribute no rows.
                        if(lession.getLessonIndex()<0){
                            continue;
                        }
                        List<ReviewElement> reviewElements = lession.getReviewElements();
                        if (reviewElements != null) {
                            for (int j = 0; j < reviewElements.size(); j++) {
                                ReviewElement element = reviewElements.get(j);
                                // Stamps each element with its lesson's name, id and index.
                                element.setLessionName(lession.getLessonName());
                                element.setLessionId(lession.getLessonId());
                                element.setLessonIndex(lession.getLessonIndex());
                                elements.add(element);

                            }
                        }
                    }
                }
                // An empty first page shows the default empty view instead of reporting a page.
                if (page == 1 && elements.size() == 0) {
                    showDefaultEmpty();
                } else {
                    // Emptiness uses the unfiltered lesson list. A page of three lessons that were
                    // all skipped still reports non-empty, so loading more continues.
                    boolean isEmpty = items == null || items.size() == 0;
                    onPageLoaded(page, isEmpty);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A first-page failure shows the error state; later failures only report load-more
                // failure.
                if (page == 1) {
                    handleError(true, e);
                } else {
                    onLoadMoreFailed();
                }

            }
        });
        Logger.LOGD(getClass().getSimpleName(),"请求音频集合");
        // The third argument is the constant 3 where the game loaders pass their cursor, so each
        // page request differs only in its page number.
        CourseRepository.getInstance().fetchSingleGames(page,lessionType,3).compose(RxHelper.io_main(activity)).subscribeWith
                (subscriber);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows that are not ReviewElement are ignored; the position indexes elements directly.
        BwBaseMultple listItem = elements.get(position);
        if (!(listItem instanceof ReviewElement)) {
            return;
        }
        ReviewElement element = (ReviewElement) listItem;

        Bundle bundle = new Bundle();
        //音频
        RouterUtils.startActivityRight(activity, VideoPlayerActivity.class, bundle);
    }

}
