/*
 * Activity on the shared swipe list layout. It creates its list view model in setUpView and loads
 * page 1 in setUpData.
 */
package cn.gallelia.android.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.RefreshPanelBinding;

/**
 * 带有列表功能的Activty基类
 */

public abstract class BwBaseListActivity extends BwBaseToolBarActivity<RefreshPanelBinding> {
    protected BaseListViewModel listVM;

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // Retry reloads from page 1; the null checks cover a subclass that returns no model.
        if (listVM != null) {
            listVM.refresh();
        }
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        if (listVM != null) {
            listVM.startLoading(1);
        }
    }

    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);
        // No fragment is passed, so the model sends content, empty and error states to this
        // activity.
        listVM = getBaseListVM(this, null, bindingView);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_swipe_list;
    }

    /**
     * 实现此方法
     */
    public abstract BaseListViewModel getBaseListVM(BwBaseToolBarActivity activity, BwBaseListFragment fragment, RefreshPanelBinding bindingView);

}
