/*
 * Shows word categories as tabs over a view pager, full-screen and without the toolbar. setUpView
 * creates the WordCategoryViewModel with the binding, makes it the pager's page-change listener
 * and links the tab layout to the pager. setUpData and onRetryLoad then ask the view model to load
 * the categories.
 */
package cn.gallelia.android.opPage.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.databinding.WordCategoryBinding;
import cn.gallelia.android.opPage.viewmodel.WordCategoryViewModel;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.PhoneUtils;

import app.res.playback.PlaybackHelper;

public class WordCategoryActivity extends BwBaseToolBarActivity<WordCategoryBinding> {
    /**
     * Created in setUpView; setUpData and onRetryLoad call it, so they depend on setUpView having
     * run first.
     */
    private WordCategoryViewModel viewModel;

    /**
     * Click handler taking a View that closes the screen the same way a back press does.
     */
    public void closeActivity(View v) {
        onBackPressed();
    }

    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_word_category;
    }

    public int getStatusBarColor() {
        return 0;
    }

    public boolean isFullScreenMode() {
        return true;
    }

    public boolean isShowLoading() {
        return true;
    }

    public boolean isShowToolBar() {
        return false;
    }

    public boolean isShowUnderLine() {
        return true;
    }

    public boolean isStatusBarLightMode() {
        return false;
    }

    public void onRetryLoad() {
        super.onRetryLoad();
        this.viewModel.loadCategories();
    }

    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        this.viewModel.loadCategories();
    }

    protected void setUpView(@LayoutRes int liewLayout) {
        super.setUpView(liewLayout);
        this.viewModel = new WordCategoryViewModel(this, this.bindingView);
        this.bindingView.pager.addOnPageChangeListener(this.viewModel);
        // The tab layout takes its tabs from the pager, so the tabs follow whatever pages the view
        // model supplies.
        this.bindingView.tabLayout.setupWithViewPager(this.bindingView.pager);
        StatisticManager.getInstance().trackPage("page_word");
        AppStatistics.pageTopicList("认单词");
        // In immersive mode the voice image is moved up by 25 dp through a negative top margin; if
        // its layout params have no margins, it is left in place.
        if (isImmersive()) {
            ViewGroup.LayoutParams layoutParams = this.bindingView.voiceImg.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = PhoneUtils.dip2px(this, -25.0f);
            }
        }
        PlaybackHelper.fitStatusBar(this.bindingView.voiceBtn, this, 1);
    }
}
