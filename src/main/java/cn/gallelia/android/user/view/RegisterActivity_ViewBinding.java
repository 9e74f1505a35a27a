/*
 * Connects ten clickable views of a RegisterActivity layout, from iv_close to tvChannelRegister1,
 * to the activity's single onClick method, and removes that wiring again in unbind. The
 * constructor looks up each view by id in source, keeps it in its own field and installs a
 * debouncing listener that forwards the clicked view, so onClick must tell the views apart by the
 * view it receives. Each field set here is read once more by unbind, so adding a view means adding
 * both its lookup here and its reset there.
 */
package cn.gallelia.android.user.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as cleared.
     */
    private RegisterActivity target;

    private View ivCloseView;

    private View btWxLoginView;

    private View tvLoginView;

    private View tvInitLoginView;

    private View btPhoneRegisterView;

    private View btPhoneRegisterTraincampView;

    private View btWxLoginTraincampView;

    private View btWxLoginInitView;

    private View tvChannelRegisterView;

    private View tvChannelRegister1View;

    /**
     * Must run on the UI thread with source already holding the inflated layout. findRequiredView
     * throws if any of the ten ids is absent, which leaves the later views unbound.
     */
    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        ivCloseView = view;
        // The debouncing listener ignores clicks that follow too closely on an accepted one, so a
        // fast double tap reaches onClick once.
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
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_init_login, "method 'onClick'");
        tvInitLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_phone_register, "method 'onClick'");
        btPhoneRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_phone_register_traincamp, "method 'onClick'");
        btPhoneRegisterTraincampView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_wx_login_traincamp, "method 'onClick'");
        btWxLoginTraincampView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_wx_login_init, "method 'onClick'");
        btWxLoginInitView = view;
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
        view = Utils.findRequiredView(source, R.id.tvChannelRegister1, "method 'onClick'");
        tvChannelRegister1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The null check makes unbind single-use: the first call nulls target, and any later call
        // throws IllegalStateException before it reaches the view fields nulled below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;


        // Removing each listener drops the anonymous listener's hold on target, and nulling the
        // field drops the view, so the activity and its views can be collected after unbind.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        btWxLoginView.setOnClickListener(null);
        btWxLoginView = null;
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
        tvInitLoginView.setOnClickListener(null);
        tvInitLoginView = null;
        btPhoneRegisterView.setOnClickListener(null);
        btPhoneRegisterView = null;
        btPhoneRegisterTraincampView.setOnClickListener(null);
        btPhoneRegisterTraincampView = null;
        btWxLoginTraincampView.setOnClickListener(null);
        btWxLoginTraincampView = null;
        btWxLoginInitView.setOnClickListener(null);
        btWxLoginInitView = null;
        tvChannelRegisterView.setOnClickListener(null);
        tvChannelRegisterView = null;
        tvChannelRegister1View.setOnClickListener(null);
        tvChannelRegister1View = null;

    }
}
