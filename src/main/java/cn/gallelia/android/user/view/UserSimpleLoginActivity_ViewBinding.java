/*
 * Connects five clickable views of a UserSimpleLoginActivity layout (iv_close, bt_wx_login,
 * bt_register, bt_phone_login and tvChannelRegister) to the activity's single onClick through
 * debouncing listeners, and removes them in unbind. The constructor must run first, on the UI
 * thread, with the layout already inflated in source, and unbind may run only once.
 */
package cn.gallelia.android.user.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public class UserSimpleLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. Null means the bindings are gone, and another
     * unbind call throws.
     */
    private UserSimpleLoginActivity target;

    private View ivCloseView;

    private View btWxLoginView;

    private View btRegisterView;

    private View btPhoneLoginView;

    private View tvChannelRegisterView;

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;


        // Each listener removal releases that listener's reference to target. The fields are then
        // nulled so this object no longer keeps the views alive.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        btWxLoginView.setOnClickListener(null);
        btWxLoginView = null;
        btRegisterView.setOnClickListener(null);
        btRegisterView = null;
        btPhoneLoginView.setOnClickListener(null);
        btPhoneLoginView = null;
        tvChannelRegisterView.setOnClickListener(null);
        tvChannelRegisterView = null;

    }

    @UiThread
    public UserSimpleLoginActivity_ViewBinding(final UserSimpleLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when an id is missing, so a layout that lacks any of these five
        // views fails here at construction rather than at click time.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_wx_login, "method 'onClick'");
        btWxLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_register, "method 'onClick'");
        btRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_phone_login, "method 'onClick'");
        btPhoneLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvChannelRegister, "method 'onClick'");
        tvChannelRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
