/*
 * Shows the user's collected animation items as a refreshable list driven by a
 * MovieCollectViewModel. The activity registers with EventBus once the view is set up and forwards
 * each collection add or remove to the view model. It releases the view model and unregisters on
 * teardown. It also adds a top inset to the shared list view.
 */
package cn.gallelia.android.collect.view;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.databinding.RefreshPanelBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseListActivity;
import cn.gallelia.android.base.BwBaseListFragment;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.collect.viewmodel.MovieCollectViewModel;
import cn.gallelia.android.model.pojo.CollectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieCollectActivity extends BwBaseListActivity {

    private MovieCollectViewModel viewModel;

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        viewModel.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BaseListViewModel getBaseListVM(BwBaseToolBarActivity activity,
                                           BwBaseListFragment fragment,
                                           RefreshPanelBinding bindingView) {
        // Passes this activity rather than the activity argument; the reference is also kept so
        // the event handler and teardown can reach the same instance.
        viewModel = new MovieCollectViewModel(this, fragment, bindingView);
        return viewModel;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelect(CollectEvent event) {
        viewModel.onCollectChanged(event.getSourceId(), event.isAdd());
    }

    @Override
    protected void setUpView(@LayoutRes int layoutId) {
        super.setUpView(layoutId);
        setTitle("动画");
        // getDimension returns pixels as a float, truncated here to whole pixels for setPadding.
        int padding = (int) BwApplication.getInstance().getResources().getDimension(R.dimen.bw_dp12);
        // Only the top inset is set; left, right and bottom padding become zero.
        findViewById(R.id.bw_base_rv).setPadding(0, padding, 0, 0);
        // Registered last, after the view exists; the handler needs the view model created in
        // getBaseListVM.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }
}
