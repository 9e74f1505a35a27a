/*
 * Drives a one-column, refreshable list of game elements, choosing the endpoint by the isSeries
 * flag given at construction. Series courses come from fetchSysGames and the others from
 * fetchSingleGames. Both loaders flatten each response's lessons into ReviewElement rows in a list
 * shared with the adapter, then report the page to the base list VM. Paging uses the page number
 * plus nextLessonId, which is cleared on page 1. Tapping a row opens its URL in WebViewActivity.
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
import cn.dortatro.utils.log.Logger;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏课视图viewmodel
 */
public class ReviewedGameCourseVM extends BwBaseListVM<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {
    private List<BwBaseMultple> elements;
    /**
     * Cursor sent with each request: 0 for the first page, afterwards the id of the last lesson
     * kept from the latest response. Both loaders share it.
     */
    private long nextLessonId;
    private int courseType;
    private boolean isSeries;//是否是体系课

    public ReviewedGameCourseVM(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding,
                                int type, boolean isSeries) {
        super(activity, fragment, binding);
        this.courseType = type;
        this.isSeries = isSeries;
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
        Logger.LOGD(getClass().getSimpleName(),"是体系课吗？"+isSeries);
        if (page == 1) {
            // Resetting before either loader runs makes a refresh start from the first lesson.
            nextLessonId = 0;
        }
        // isSeries is fixed at construction, so one instance always pages through the same
        // endpoint.
        if(isSeries){//体系课
            loadSeriesCourses(page, courseType);
        } else {//主题课
            loadCourses(page, courseType);

        }

    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        elements = new ArrayList<>();
        // The loaders fill this same list, so createAdapter must run before any response arrives.
        // No span lookup is set here, so span sizing is left to the library default.
        BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> adapter = new ReviewedGameAdapter(fragment, elements);
        adapter.setOnItemClickListener(this);
        return adapter;
    }


    /**
     * Series loader: same flattening as loadCourses, but fetched through fetchSysGames.
     */
    public void loadSeriesCourses(final int page, int lessionType) {

        RxSubscriber<Object> subscriber = new RxSubscriber<Object>(new ActivityBoundSubscriber(activity) {

            @Override
            public void onNext(Object o) {
                handleResult((BaseResultEntity<ReviewPageResult>) o);
            }

            public void handleResult(BaseResultEntity<ReviewPageResult> mainHomeResult) {
                if (page == 1) {
                    // Page 1 replaces the rows; later pages append.
                    elements.clear();
                }
                List<ReviewLession> items = mainHomeResult.getData()
                        .getItems();
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        ReviewLession lession = items.get(i);
                        // Lessons with a negative index are skipped and do not advance the cursor.
                        if(lession.getLessonIndex()<0){
                            continue;
                        }
                        List<ReviewElement> reviewElements = lession.getReviewElements();
                        long lessonId = lession.getLessonId();
                        if (reviewElements != null) {
                            for (int j = 0; j < reviewElements.size(); j++) {
                                ReviewElement element = reviewElements.get(j);
                                // Copies the lesson's name, id and index onto each element, so a
                                // row carries them on its own.
                                element.setLessionName(lession.getLessonName());
                                element.setLessionId(lessonId);
                                element.setLessonIndex(lession.getLessonIndex());
                                elements.add(element);

                            }
                        }
                        // Advances the cursor to each kept lesson, whether or not it had elements.
                        // After lessons 5 (index 0) and 6 (index -1), the cursor is 5.
                        nextLessonId = lessonId;
                    }
                }
                if (page == 1 && elements.size() == 0) {
                    showDefaultEmpty();
                } else {
                    // Emptiness uses the unfiltered lesson count, so a page of only skipped
                    // lessons still reports data.
                    boolean isEmpty = items == null || items.size() == 0;
                    onPageLoaded(page, isEmpty);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only a first-page failure shows the full error state; later pages fall back to
                // the load-more failure.
                if (page == 1) {
                    handleError(true, e);
                } else {
                    onLoadMoreFailed();
                }

            }
        });
        // The request carries the cursor from the previous response, so page order matters: pages
        // must be requested one after another.
        CourseRepository.getInstance().fetchSysGames(page,lessionType,nextLessonId).compose(RxHelper.io_main(activity)).subscribeWith(subscriber);

    }


    /**
     * Theme-course loader, identical in flattening and paging to the series loader except for the
     * endpoint.
     */
    public void loadCourses(final int page, int lessionType) {
        RxSubscriber<Object> subscriber = new RxSubscriber<Object>(new ActivityBoundSubscriber(activity) {

            @Override
            public void onNext(Object o) {
                handleResult((BaseResultEntity<ReviewPageResult>) o);
            }

            public void handleResult(BaseResultEntity<ReviewPageResult> mainHomeResult) {
                // Page 1 replaces the rows; later pages append.
                if (page == 1) {
                    elements.clear();
                }
                List<ReviewLession> items = mainHomeResult.getData()
                        .getItems();
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        ReviewLession lession = items.get(i);
                        // Negative-index lessons are skipped without moving the cursor.
                        if(lession.getLessonIndex()<0){
                            continue;
                        }
                        List<ReviewElement> reviewElements = lession.getReviewElements();
                        long lessonId = lession.getLessonId();
                        if (reviewElements != null) {
                            for (int j = 0; j < reviewElements.size(); j++) {
                                ReviewElement element = reviewElements.get(j);
                                element.setLessionName(lession.getLessonName());
                                element.setLessionId(lessonId);
                                element.setLessonIndex(lession.getLessonIndex());
                                elements.add(element);

                            }
                        }
                        // The cursor ends on the id of the last kept lesson in this response.
                        nextLessonId = lessonId;
                    }
                }
                if (page == 1 && elements.size() == 0) {
                    showDefaultEmpty();
                } else {
                    // Emptiness uses the unfiltered lesson count, not the number of rows added.
                    boolean isEmpty = items == null || items.size() == 0;
                    onPageLoaded(page, isEmpty);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (page == 1) {
                    // First-page failures show the error state; later ones only report load-more
                    // failure.
                    handleError(true, e);
                } else {
                    onLoadMoreFailed();
                }

            }
        });

        // Uses fetchSingleGames with the same page, type and cursor arguments as the series
        // request.
        CourseRepository.getInstance().fetchSingleGames(page,lessionType,nextLessonId).compose(RxHelper.io_main(activity)).subscribeWith(subscriber);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes elements directly, since that list is the adapter's data.
        BwBaseMultple listItem = elements.get(position);
        if (!(listItem instanceof ReviewElement)) {
            return;
        }
        ReviewElement element = (ReviewElement) listItem;

        Bundle bundle = new Bundle();
        // The element's URL is passed under the WEB_PARAM_URL key for WebViewActivity to read.
        bundle.putString("WEB_PARAM_URL",element.getUrl());

        RouterUtils.startActivityRight(activity, WebViewActivity.class,bundle);
    }
}
