/*
 * Shows the collected items of one CollectType as a single-column list on BaseListViewModel.
 * loadData fetches a page of the collect list for that type and empties the list on page 1. It
 * appends only items whose type matches, then reports either an empty message or the loaded page.
 * A tap opens LessonDetailsActivity for that item's course and lesson. onCollectChanged uses a
 * CollectStore to drop rows uncollected elsewhere and to put them back on top if they are
 * collected again. release forgets the dropped rows.
 */
package cn.gallelia.android.collect.viewmodel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseListFragment;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.collect.CollectConstants;
import cn.gallelia.android.collect.CollectStore;
import cn.gallelia.android.collect.adapter.CourseCollectAdapter;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 收藏的课程（或文章）列表：按 CollectType 的 type 取收藏，点击打开课时详情
 */
public class CourseCollectViewModel extends BaseListViewModel<RefreshPanelBinding> implements BaseQuickAdapter.OnItemClickListener {
    private final CollectConstants.CollectType collectType;
    private final CollectStore store = new CollectStore();
    /**
     * Assigned in createAdapter and null until that has run.
     */
    private CourseCollectAdapter adapter;

    public CourseCollectViewModel(BwBaseToolBarActivity activity, BwBaseListFragment fragment, RefreshPanelBinding binding, CollectConstants.CollectType collectType) {
        super(activity, fragment, binding);
        this.collectType = collectType;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        adapter = new CourseCollectAdapter();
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
    public void loadData(int targetPage) {
        // The type is read once, so the request and the filter in the callback use the same value.
        int type = collectType.getType();
        AccountHelper.getCollectList((BwBaseToolBarActivity) activity, type, targetPage, new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<CollectResourceListModel>>(activity) {
            @Override
            public void onNext(BaseResultEntity<CollectResourceListModel> result) {
                CollectResourceListModel data = result.getData();
                // Clearing only for page 1 makes a refresh replace the list, while later pages
                // append to it.
                if (targetPage == 1) {
                    adapter.getData().clear();
                }
                CollectStore.addOfType(type, data, adapter.getData());
                // Emptiness is checked after filtering, so a first page holding only items of
                // other types still shows the empty message.
                if (targetPage == 1 && adapter.getData().isEmpty()) {
                    String name = collectType.getTitle();
                    showEmptyMessage(String.format("您没有收藏%s\r\n\n收藏宝宝喜欢的%s，记录美好记忆", name, name));
                } else {
                    // The page counts as last when the response has no data or no items at all,
                    // judged before filtering. A page made only of other types is therefore not
                    // treated as the last.
                    onDataLoaded(targetPage, data == null || CollectionUtil.collectionIsEmpty(data.getItems()));
                }
            }

            @Override
            public void onError(Throwable e) {
                // The listener's own error handling runs first, then the base class is told
                // whether the first page failed.
                super.onError(e);
                onLoadError(targetPage == 1, e);
            }
        }));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every row is a CollectResourceModel, because rows come only from addOfType and the
        // store, so the cast holds.
        CollectResourceModel.ParsedBean parsed = ((CollectResourceModel) adapter.getData().get(position)).getParsed();
        Bundle bundle = new Bundle();
        // Both ids are passed to the details screen as strings.
        bundle.putString(LessonDetailsActivity.COURSEID, String.valueOf(parsed.getCourse_id()));
        bundle.putString(LessonDetailsActivity.LESSONID, String.valueOf(parsed.getSourceId()));
        RouterUtils.startActivityRight(activity, LessonDetailsActivity.class, bundle);
    }

    public void onCollectChanged(long sourceId, boolean isAdd) {
        if (isAdd) {
            // A row comes back only if this list removed it earlier through the store. Otherwise
            // nothing is added, but the list is still redrawn.
            store.onCollected(sourceId, adapter.getData());
        } else {
            store.onUncollected(sourceId, adapter.getData());
        }
        adapter.notifyDataSetChanged();
    }

    public void release() {
        store.clear();
    }
}
