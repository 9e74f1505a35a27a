/*
 * Fragment form of the swipe list screen: setUpView creates the list view model, setUpData loads
 * page 1 and retry refreshes it.
 */
package cn.gallelia.android.base;

import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.RefreshPanelBinding;

/**
 * 带有列表功能的Fragment基类
 */

public abstract class BwBaseListFragment extends BaseAppFragment<RefreshPanelBinding> {
    protected BaseListViewModel listVM;

    @Override
    protected int getContentViewLayoutID() {
        // Asking for the layout also turns on lazy loading for the fragment.
        enableLazyLoad(true);
        return R.layout.bw_swipe_list;
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // listVM is not null-checked, so setUpView must have run first.
        listVM.refresh();
    }

    @Override
    public void setUpData() {
        listVM.startLoading(1);
    }

    @Override
    public void setUpView(View parentView) {
        // The host must be a BwBaseToolBarActivity, or this cast throws.
        listVM = getBaseListVM((BwBaseToolBarActivity) context, this, bindingView);
    }

    /**
     * 实现此方法
     */
    public abstract BaseListViewModel getBaseListVM(BwBaseToolBarActivity activity, BwBaseListFragment fragment, RefreshPanelBinding bindingView);
}
