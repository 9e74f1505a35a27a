/*
 * Shows the settings list. setUpView creates the presenter and gives the RecyclerView a vertical
 * LinearLayoutManagerWithoutScroll. setUpData then sets the title and asks the presenter to load
 * the settings, and the presenter is released when the activity tears down.
 */
package cn.gallelia.android.account.view;

import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwAcSettingsBinding;
import cn.gallelia.android.account.presenter.SettingsPresenter;
import cn.gallelia.android.base.BwBaseToolBarActivity;

import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;

public class SettingsActivity extends BwBaseToolBarActivity<BwAcSettingsBinding> {

    private SettingsPresenter presenter;

    @Override
    protected void setUpView(@LayoutRes int view) {
        super.setUpView(view);
        // loadSettings in setUpData calls this presenter, so it must be created here before that
        // call runs.
        presenter = new SettingsPresenter(this, bindingView);
        //初始化列表相关参数
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(this, RecyclerView.VERTICAL, false));
        // Declaring a fixed size tells RecyclerView that changes to the adapter contents do not
        // change the list's own size.
        bindingView.recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        setTitle("设置");
        presenter.loadSettings();
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        // This runs after the base class teardown so the presenter can free whatever it holds.
        presenter.release();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_settings;
    }
}
