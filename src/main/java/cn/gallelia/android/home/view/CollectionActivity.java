/*
 * Titled "收藏", this screen places a CollectionFragment, created with the flag false, into the
 * ll_layout container of its layout.
 */
package cn.gallelia.android.home.view;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.message.view.CollectionFragment;

/**
 * 收藏
 */
public class CollectionActivity extends BwBaseToolBarActivity {
    @Override
    protected void setUpView(int layoutId) {
        super.setUpView(layoutId);
        setTitle("收藏");
        CollectionFragment collectionFragment = (CollectionFragment) CollectionFragment.newInstance(false);
        // replace removes any fragment already in the container; the commit is applied
        // asynchronously by the fragment manager.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_layout, collectionFragment).commit();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_collection;
    }

}
