/*
 * Drives a one-column, refreshable list of game elements. loadData requests a page from
 * CourseRepository.fetchSysGames, and the response's lessons are flattened into ReviewElement rows
 * in a list shared with the adapter. The base list VM is then told whether the page was empty.
 * Paging uses both the page number and nextLessonId, which is cleared on page 1. Tapping a row
 * opens its URL in WebViewActivity.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseListVM;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.view.adapter.ReviewedGameAdapter;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.android.model.bean.ReviewLession;
import cn.gallelia.android.model.bean.ReviewPageResult;
import cn.gallelia.android.utils.net.ActivityBoundSubscriber;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.RouterUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 加固课和游戏课视图viewmodel
 */
public class ConsolideGameCourseVM extends BwBaseListVM<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {
    private List<BwBaseMultple> elements;
    /**
     * Cursor sent with each request: 0 for the first page, afterwards the id of the last lesson
     * kept from the latest response.
     */
    private long nextLessonId;
    private int courseType;


    public ConsolideGameCourseVM(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding,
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
        if (page == 1) {
            // Resetting here makes a refresh start from the beginning rather than after the
            // lessons already shown.
            nextLessonId = 0;
        }
        loadCourses(page, courseType);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        // The same list instance goes to the adapter and is filled by loadCourses. createAdapter
        // must therefore run before any response arrives, or handleResult would work on a null
        // list.
        elements = new ArrayList<>();
        BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> adapter = new ReviewedGameAdapter(fragment, elements);
        // Every item spans one column, matching the span count of 1.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return 1;
            }
        });
        adapter.setOnItemClickListener(this);
        return adapter;
    }


    public void loadCourses(final int page, int lessionType) {
        RxSubscriber<Object> subscriber = new RxSubscriber<Object>(new ActivityBoundSubscriber(activity) {

            @Override
            public void onNext(Object o) {
                handleResult((BaseResultEntity<ReviewPageResult>) o);
            }

            public void handleResult(BaseResultEntity<ReviewPageResult> mainHomeResult) {
                // A first-page response replaces the list; later pages append to it.
                if (page == 1) {
                    elements.clear();
                }
                List<ReviewLession> items = mainHomeResult.getData()
                        .getItems();
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        ReviewLession lession = items.get(i);
                        // Lessons with a negative index are dropped and do not move the cursor.
                        if(lession.getLessonIndex()<0){
                            continue;
                        }
                        List<ReviewElement> reviewElements = lession.getReviewElements();
                        long lessonId = lession.getLessonId();
                        if (reviewElements != null) {
                            for (int j = 0; j < reviewElements.size(); j++) {
                                ReviewElement element = reviewElements.get(j);
                                // Each element is stamped with its lesson's name, id and index, so
                                // a row carries them without its parent lesson.
                                element.setLessionName(lession.getLessonName());
                                element.setLessionId(lessonId);
                                element.setLessonIndex(lession.getLessonIndex());
                                elements.add(element);

                            }
                        }
                        // The cursor follows the last kept lesson even when that lesson had no
                        // elements. For example, lessons 10 (index 0, two elements), 11 (index -1)
                        // and 12 (index 1, no elements) add two rows and leave nextLessonId at 12.
                        nextLessonId = lessonId;
                    }
                }
                if (page == 1 && elements.size() == 0) {
                    showDefaultEmpty();
                } else {
                    // Emptiness is judged on the raw lesson list, so a page whose lessons were all
                    // filtered out still counts as non-empty.
                    boolean isEmpty = items == null || items.size() == 0;
                    onPageLoaded(page, isEmpty);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed first page shows the error state; a failed later page only reports the
                // load-more failure.
                if (page == 1) {
                    handleError(true, e);
                } else {
                    onLoadMoreFailed();
                }

            }
        });

        CourseRepository.getInstance().fetchSysGames(page,lessionType,nextLessonId).compose(RxHelper.io_main(activity)).subscribeWith(subscriber);


    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position indexes elements directly, because that list is the adapter's own
        // data.
        BwBaseMultple listItem = elements.get(position);
        if (!(listItem instanceof ReviewElement)) {
            return;
        }
        ReviewElement element = (ReviewElement) listItem;

        Bundle bundle = new Bundle();
        bundle.putString("WEB_PARAM_URL",element.getUrl());

        RouterUtils.startActivityRight(activity, WebViewActivity.class,bundle);
    }
}
