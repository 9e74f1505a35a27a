/*
 * Collection hub page with four entries, each opening a category list activity chosen by the
 * entry's tag. Whenever the fragment is both set up and visible to the user it refreshes its view
 * model if the user is logged in. Otherwise it opens the login screen once per visible period.
 * loginPrompted keeps onResume and visibility changes from opening login again and again.
 */
package cn.gallelia.android.collect.view;

import android.app.Activity;
import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwFgMycollectBinding;
import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.collect.viewmodel.CollectPagerViewModel;
import cn.gallelia.utils.RouterUtils;

/**
 * 功能介绍：我的收藏
 */

public class MyCollectFragment extends BaseAppFragment<BwFgMycollectBinding> implements View.OnClickListener {
    private CollectPagerViewModel viewModel;
    /**
     * Set at the end of setUpView, so no refresh runs before viewModel exists.
     */
    private boolean viewReady;
    /**
     * True once login has been opened during the current visible period; cleared when the page is
     * hidden or a logged-in refresh runs.
     */
    private boolean loginPrompted;
    public static BaseAppFragment newInstance() {
        return new MyCollectFragment();
    }


    @Override
    public void setUpData() {

    }

    @Override
    public void setUpView(View view) {
        // All four entries share one listener; their tags decide which activity opens.
        bindingView.secondEntry.setOnClickListener(this);
        bindingView.fourthEntry.setOnClickListener(this);
        bindingView.thirdEntry.setOnClickListener(this);
        bindingView.firstEntry.setOnClickListener(this);
        viewModel = new CollectPagerViewModel(context, this, bindingView);
        viewReady = true;
    }

    @Override
    protected void DestroyViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_fg_mycollect;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfLoggedIn();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Clearing the flag while hidden lets the next time the page is shown prompt for login
            // again.
            loginPrompted = false;
        }
        refreshIfLoggedIn();
    }

    private void refreshIfLoggedIn() {
        // setUserVisibleHint can arrive before setUpView, so both readiness and visibility are
        // checked.
        if (viewReady && getUserVisibleHint()) {
            if (AccountHelper.isLogin()) {
                loginPrompted = false;
                viewModel.refresh();
            } else if (!loginPrompted) {
                loginPrompted = true;
                AccountHelper.toLogin(context, 2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer from 1 to 4, the same category numbers the view models pass
        // to getCollectList and createEmptyView; any other tag does nothing.
        Object type = v.getTag();
        if (!(type instanceof Integer)) {
            return;
        }
        Class<? extends Activity> clazz;
        switch (((int) type)) {
            case 1:
                clazz = MusicCollectActicity.class;
                break;

            case 3:
                clazz = CourseCollectActivity.class;
                break;

            case 4:
                clazz = MovieCollectActivity.class;
                break;

            case 2:
                clazz = WordCollectActivity.class;
                break;

            default:
                return;
        }
        RouterUtils.startActivityRight(context, clazz);
    }
}
