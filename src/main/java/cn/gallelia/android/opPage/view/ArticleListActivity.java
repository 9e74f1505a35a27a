/*
 * Shows a refreshable list of articles for the list id and title passed in the launch bundle, and
 * hands the loading to an ArticleListPresenter built on the bound view. The id read in
 * getBundleExtras is used to build the presenter in setUpView, and both setUpData and retry then
 * call loadData(1) on it.
 */
package cn.gallelia.android.opPage.view;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.opPage.viewmodel.ArticleListPresenter;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;

public class ArticleListActivity extends BwBaseToolBarActivity<RefreshPanelBinding> {
    private ArticleListPresenter viewModel;
    private String articleListId;
    private String activityTitle;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        articleListId = bundle.getString("ArticleListId");
        activityTitle = bundle.getString("activityTitle");
        if (StringUtils.isEmpty(articleListId)) {
            ToastUtil.showShortToast(this, "参数错误！");
            finish();
        }
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // Retry asks for the same first page again, the same as the initial load.
        viewModel.loadData(1);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        viewModel.loadData(1);
    }

    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);
        setTitle(activityTitle);
        viewModel = new ArticleListPresenter(this, bindingView, articleListId);
        bindingView.recyclerView.setHasFixedSize(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_swipe_list;
    }

}
