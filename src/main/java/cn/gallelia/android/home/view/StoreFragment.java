/*
 * Store tab fragment that only supplies its layout. The view setup, data loading and teardown
 * hooks do nothing, and no loading target view is returned.
 */
package cn.gallelia.android.home.view;

import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwFgStoreBinding;
import cn.gallelia.android.base.BaseAppFragment;

public class StoreFragment extends BaseAppFragment<BwFgStoreBinding> {

    @Override
    public void setUpView(View contextView) {

    }

    @Override
    public void setUpData() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_fg_store;
    }

    @Override
    protected void DestroyViewAndThing() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
