/*
 * Shows a paged list of review games of one type, one per row, in a refreshable RecyclerView
 * driven by BaseListViewModel. The base calls loadData with a page number. Page 1 resets
 * lastLessonId, and every request sends the page together with that last seen lesson id. Each
 * response flattens every lesson's review elements into the items list that backs the adapter,
 * stamping each element with its lesson's name, id and index. Tapping a ReviewElement opens its
 * URL in WebViewActivity.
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
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.view.adapter.ReviewedGameAdapter;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.android.model.bean.ReviewLession;
import cn.gallelia.android.model.bean.ReviewPageResult;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.RouterUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReviewedGamePresenter extends BaseListViewModel<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in createAdapter and shared with the adapter. onNext and onItemClick use it, so
     * createAdapter must run before any response arrives.
     */
    private List<BwBaseMultple> items;
    /**
     * Id of the last lesson processed in earlier responses, sent with the next request. It also
     * counts lessons without elements, but lessons skipped for a negative index never update it.
     */
    private long lastLessonId;
    private int type;

    public ReviewedGamePresenter(BwBaseToolBarActivity activity, BaseAppFragment fragment, RefreshPanelBinding binding,
                                 int type) {
        super(activity, fragment, binding);
        this.type = type;
    }

    @Override
    public void loadData(int page) {
        // Restarting from page 1 resets the id, so the first request sends 0.
        if (page == 1) {
            lastLessonId = 0;
        }
        loadReviewPage(page, type);
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        items = new ArrayList<>();
        ReviewedGameAdapter adapter = new ReviewedGameAdapter(fragment, items);
        // Every item spans one column, and with a span count of 1 each item takes a full row.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return 1;
            }
        });
        adapter.setOnItemClickListener(this);
        return adapter;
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
    protected int getSpanCount() {
        return 1;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes items directly; entries that are not ReviewElement are ignored.
        BwBaseMultple item = items.get(position);
        if (!(item instanceof ReviewElement)) {
            return;
        }
        ReviewElement reviewElement = (ReviewElement) item;
        Bundle bundle = new Bundle();
        // The element's URL is passed to WebViewActivity under the key WEB_PARAM_URL.
        bundle.putString("WEB_PARAM_URL", reviewElement.getUrl());
        RouterUtils.startActivityRight(activity, WebViewActivity.class, bundle);
    }

    public void loadReviewPage(final int page, int type) {
        HttpOnNextListener<BaseResultEntity<ReviewPageResult>> listener = new HttpOnNextListener<BaseResultEntity<ReviewPageResult>>(
                activity) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A first-page failure shows the load-error state; a failure on a later page
                // reports a load-more failure and keeps the items already shown.
                if (page == 1) {
                    onLoadError(true, e);
                } else {
                    onLoadMoreFailed();
                }
            }

            @Override
            public void onNext(BaseResultEntity<ReviewPageResult> result) {
                if (page == 1) {
                    // The first page replaces the list, and later pages append to it.
                    items.clear();
                }
                boolean empty = true;
                List<ReviewLession> reviewLessions = result.getData().getItems();
                if (reviewLessions != null) {
                    for (int i = 0; i < reviewLessions.size(); i++) {
                        ReviewLession reviewLession = reviewLessions.get(i);
                        // Lessons with a negative index are skipped entirely: none of their
                        // elements are added, and lastLessonId is not updated.
                        if (reviewLession.getLessonIndex() < 0) {
                            continue;
                        }
                        List<ReviewElement> reviewElements = reviewLession.getReviewElements();
                        long lessonId = reviewLession.getLessonId();
                        if (reviewElements != null) {
                            for (int j = 0; j < reviewElements.size(); j++) {
                                ReviewElement reviewElement = reviewElements.get(j);
                                reviewElement.setLessonName(reviewLession.getLessonName());
                                reviewElement.setLessonId(lessonId);
                                reviewElement.setLessonIndex(reviewLession.getLessonIndex());
                                items.add(reviewElement);
                            }
                        }
                        lastLessonId = lessonId;
                    }
                }
                // For example, a first page whose lessons all have negative indexes, or no
                // elements, shows the no-resource state, and onDataLoaded is not called.
                if (page == 1 && items.size() == 0) {
                    showNoResource();
                    return;
                }

                // This reflects whether the server returned any lessons, not whether items were
                // added. A page 2 of two skipped lessons gives empty = false.
                if (reviewLessions == null || reviewLessions.size() == 0) {
                    empty = true;
                } else {
                    empty = false;
                }
                onDataLoaded(page, empty);
            }
        };
        // lastLessonId is read when the request is built, after loadData has reset it for page 1.
        CourseRepository.getInstance().fetchSingleGames(page, type, lastLessonId)
                .compose(RxHelper.io_main(activity)).subscribeWith(new RxSubscriber<>(listener));
    }

}
