/*
 * Builds the radio station list screen on the shared list-activity base. RadioVM supplies its
 * content, and setUpView adds the title and logs an analytics page event once the base view
 * exists.
 */
package cn.gallelia.android.opPage.view;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.base.BwBaseListActivity;
import cn.gallelia.android.base.BwBaseListFragment;
import cn.gallelia.android.base.BwBaseListVM;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.BaseListBinding;
import cn.gallelia.android.opPage.viewmodel.RadioVM;

import com.umeng.analytics.MobclickAgent;

/**
 * 电台列表页面
 */
public class RadioStationActivity extends BwBaseListActivity {
    @Override
    protected void setUpView(@LayoutRes int view) {
        super.setUpView(view);
        setTitle("电台");
        MobclickAgent.onEvent(this, "page_broadcast");
    }

    @Override
    public BwBaseListVM createViewModel(BwBaseToolBarActivity activity, BwBaseListFragment fragment, BaseListBinding binding) {
        // A new RadioVM is built on each call from the base's activity, fragment and binding.
        return new RadioVM(activity, fragment, binding);
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }
}
