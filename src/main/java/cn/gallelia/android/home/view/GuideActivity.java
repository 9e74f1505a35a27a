/*
 * Shows a guide screen with no toolbar, built around a ViewPager from the layout binding. It keeps
 * a Glide request manager tied to this activity and forwards the start, stop and destroy callbacks
 * to it.
 */
package cn.gallelia.android.home.view;

import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.ViewPager;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.ActivityGuideBinding;
import cn.gallelia.android.base.BwBaseToolBarActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 引导页
 */
public class GuideActivity extends BwBaseToolBarActivity<ActivityGuideBinding> {
    private ViewPager viewPager;
    private RequestManager requestManager;

    @Override
    protected void setUpView(@LayoutRes int layoutID) {
        super.setUpView(layoutID);
        // Created only after the base view setup. The lifecycle overrides check it for null, so
        // they do nothing if this has not run.
        requestManager = Glide.with(this);
        viewPager = bindingView.viewPager;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_guide;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes the activity lifecycle on to the request manager, so its loads follow start and
        // stop and are released on destroy.
        if (requestManager != null) {
            requestManager.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (requestManager != null) {
            requestManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            requestManager.onDestroy();
        }
    }
}
