package cn.gallelia.android.user.view;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.framework.utils.CustomerServiceHelper;

/**
 * Base of the login/register screens: a toolbar screen whose "help" link opens customer service.
 */
public abstract class BaseUserLoginActivity<B extends ViewDataBinding> extends BwBaseToolBarActivity<B> {

    /**
     * The "help" link of the layout; screens add what the user typed to the remark.
     */
    public void openClientService(View view) {
        CustomerServiceHelper.getInstance().openSobot("", "login");
    }
}
