/*
 * Lists baby shows by class type as tabs over a ViewPager, beneath a collapsing header. setUpView
 * sizes the header, creates the view model, attaches confObserver, and wires the pager adapter,
 * tabs and app-bar offset listener. setUpData then starts loadConf, and its result is delivered to
 * BabyShowListConfObserver. initTabs swaps every tab for a custom view labelled from the adapter's
 * class types. It needs getClassTypes to hold at least as many ClassTypeConfBean entries as there
 * are tabs.
 */
package cn.gallelia.android.opPage.view;

import app.core.main.databinding.BabyShowListBinding;
import app.core.common.widget.TabLayoutHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.model.bean.BabyShowListConf;
import cn.gallelia.android.opPage.viewmodel.BabyShowListViewModel;
import cn.gallelia.android.opPage.view.adapter.ClassTypePagerAdapter;
import cn.gallelia.android.opPage.view.listener.AppBarStateChangeListener;
import cn.gallelia.utils.PhoneUtils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/*
 * 宝宝秀列表页
 */
public class BabyShowListActivity extends BwBaseToolBarActivity<BabyShowListBinding> {
    ClassTypePagerAdapter pagerAdapter;
    private BabyShowListViewModel viewModel;
    private AppBarStateChangeListener appBarListener;

    public static final void start(Context context) {
        context.startActivity(new Intent(context, BabyShowListActivity.class));
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_baby_show_list;
    }

    @Override
    protected void setUpView(int savedInstanceState) {
        super.setUpView(savedInstanceState);
        TabLayoutHelper.setup(bindingView.tabBar, this, 1);
        adjustHeaderHeight();
        viewModel = ViewModelProviders.of(this).get(BabyShowListViewModel.class);
        // Observed before setUpData calls loadConf, so the loaded config reaches confObserver.
        viewModel.getConf().observe(this, confObserver);
        pagerAdapter = new ClassTypePagerAdapter(this);
        bindingView.viewPager.setAdapter(pagerAdapter);
        bindingView.tabLayout.setupWithViewPager(bindingView.viewPager);

        // The listener is kept in a field so onDetachedFromWindow can remove this exact instance.
        bindingView.appBarLayout.addOnOffsetChangedListener(appBarListener = new BabyShowListAppBarListener(this));
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        viewModel.loadConf(this);
        AppStatistics.enteBabyShowList(this);
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    /**
     * This field initializer runs when the activity is constructed, so confObserver already exists
     * when setUpView observes with it.
     */
    private Observer<BabyShowListConf> confObserver = new BabyShowListConfObserver(this);

    public void initTabs() {
        for (int i = 0; i < bindingView.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = bindingView.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_baby_show_list);
                TextView contentView = tab.getCustomView().findViewById(R.id.tv_content);
                contentView.setText(((BabyShowListConf.ClassTypeConfBean) pagerAdapter.getClassTypes().get(i)).getName());
                // Only the first tab starts selected, matching the ViewPager's initial page.
                contentView.setSelected(i == 0);
            }
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.iv_break) {
            finish();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bindingView.appBarLayout.removeOnOffsetChangedListener(appBarListener);
        appBarListener = null;
    }

    private void adjustHeaderHeight() {
        int width = PhoneUtils.getWindowWidth(this);
        CollapsingToolbarLayout.LayoutParams params
                = (CollapsingToolbarLayout.LayoutParams) bindingView.header.getLayoutParams();
        // Scales the header to a 375:152 width-to-height design ratio. Both values go through
        // dip2px, so screen density roughly cancels out. For example, width 1080 at density 3
        // gives 1080 / 1125 × 456 ≈ 437px.
        params.height = (int) ((float) width / PhoneUtils.dip2px(this, 375) * PhoneUtils.dip2px(this, 152));
    }

}
