/*
 * Shows the user's collected words in a two-column grid through a WordCollectViewModel. The grid
 * and EventBus registration are set up in setUpView. The view model is created and given its first
 * page in setUpData. Collection add or remove events and retry requests are forwarded to that view
 * model. Teardown releases it and unregisters.
 */
package cn.gallelia.android.collect.view;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.databinding.RefreshRecyclerBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.collect.viewmodel.WordCollectViewModel;
import cn.gallelia.android.model.pojo.CollectEvent;
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordCollectActivity extends BwBaseToolBarActivity<RefreshRecyclerBinding> {
    public static final String ALBUM_PARAM = "docTitle";
    private WordCollectViewModel viewModel;

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        viewModel.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Reads the title under ALBUM_PARAM from the bundle passed in; the value is kept only in
        // this local.
        String docTitle = extras.getString(ALBUM_PARAM);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelect(CollectEvent event) {
        viewModel.onCollectChanged(event.getSourceId(), event.isAdd());
    }

    @SuppressWarnings("unused")
    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // Reloads through the view model, which exists only once setUpData has run.
        viewModel.reload();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);

        // Both the event handler and the retry path use this instance, so they depend on setUpData
        // having run.
        viewModel = new WordCollectViewModel(this, bindingView);
        viewModel.loadData(1);
    }

    @Override
    protected void setUpView(@LayoutRes int layoutId) {
        super.setUpView(layoutId);
        setTitle("单词");
        EventBus.getDefault().register(this);

        // Lays out the words in a grid of two columns.
        bindingView.recyclerView.setLayoutManager(new GridLayoutManagerWithoutScroll(this, 2));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_word_list;
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }
}
