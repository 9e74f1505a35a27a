/*
 * Builds the animation list screen on the shared list-activity base, supplying an AnimListVM for
 * its content and adding a title, top padding and an analytics event once the base view is set up.
 */
package cn.gallelia.android.opPage.view;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseListActivity;
import cn.gallelia.android.base.BwBaseListFragment;
import cn.gallelia.android.base.BwBaseListVM;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.BaseListBinding;
import cn.gallelia.android.opPage.viewmodel.AnimListVM;

import com.umeng.analytics.MobclickAgent;

/**
 * 动画列表页面
 */
public class AnimListActivity extends BwBaseListActivity {
    @Override
    protected void setUpView(@LayoutRes int view) {
        super.setUpView(view);
        setTitle("动画");
        // getDimension returns pixels as a float, and the cast truncates it before it becomes the
        // list's top padding. Left, right and bottom stay at zero.
        int t = (int)BwApplication.appContext.getResources().getDimension(R.dimen.bw_dp12);
        findViewById(R.id.bw_base_rv).setPadding(0, t, 0, 0);
        MobclickAgent.onEvent(this, "page_cartoon");
    }

    @Override
    public BwBaseListVM createViewModel(BwBaseToolBarActivity activity, BwBaseListFragment fragment, BaseListBinding binding) {
        return new AnimListVM(activity, fragment, binding);
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }
}
