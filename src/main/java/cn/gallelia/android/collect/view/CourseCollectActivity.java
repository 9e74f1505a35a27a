/*
 * Shows the collected items of one collection category, passed as a serializable extra under
 * PARAM_COLLECT_TYPE, as a refreshable list driven by a CourseCollectViewModel. The category is
 * used twice, to build the view model and to set the title. While the view is up, the activity
 * listens on EventBus for collection changes and forwards each one to the view model. On teardown
 * it releases the view model and unregisters.
 */
package cn.gallelia.android.collect.view;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.databinding.RefreshPanelBinding;

import cn.gallelia.android.base.BwBaseListActivity;
import cn.gallelia.android.base.BwBaseListFragment;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.collect.CollectConstants;
import cn.gallelia.android.collect.viewmodel.CourseCollectViewModel;
import cn.gallelia.android.model.pojo.CollectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseCollectActivity extends BwBaseListActivity {
    public static final String PARAM_COLLECT_TYPE = "collectType";
    private CollectConstants.CollectType collectType;
    private CourseCollectViewModel viewModel;

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        // Releases the view model before unregistering, so an event delivered in between still
        // finds a live view model.
        viewModel.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BaseListViewModel getBaseListVM(BwBaseToolBarActivity activity,
                                           BwBaseListFragment fragment,
                                           RefreshPanelBinding bindingView) {
        // Depends on collectType having been read from the extras already; otherwise the view
        // model is built with a null category.
        viewModel = new CourseCollectViewModel(activity, fragment, bindingView, collectType);
        return viewModel;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Reads from the activity's own intent instead of the bundle argument; when the intent has
        // no extras, collectType stays null.
        extras = getIntent().getExtras();
        if (extras != null) {
            collectType = (CollectConstants.CollectType) extras.getSerializable(PARAM_COLLECT_TYPE);
        }
    }

    public CollectConstants.CollectType getmCollectType() {
        return collectType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelect(CollectEvent event) {
        // Passes only the source id and the add flag, so the view model adds or drops that one
        // entry.
        viewModel.onCollectChanged(event.getSourceId(), event.isAdd());
    }

    @Override
    protected void setUpView(@LayoutRes int layoutId) {
        super.setUpView(layoutId);
        // Throws a NullPointerException if no category came in the extras.
        setTitle(collectType.getTitle());
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }
}
