/*
 * Abstract base for the fg_wechat_login layout binding. It exposes the title, two buttons, divider
 * and the nested user-info binding as public fields. The static inflate methods inflate that
 * layout with no parent and without attaching it, then cast the result to this type.
 */
package cn.gallelia.android.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.common.widget.textview.DrawableTextView;

public abstract class WechatLoginBinding extends ViewDataBinding {

    @NonNull
    public final DrawableTextView wechatLoginButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView phoneLoginButton;
    @NonNull
    public final LayoutUserInfoBinding userInfoLayout;
    @NonNull
    public final View dividerView;

    protected WechatLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, DrawableTextView wechatLoginButton, View dividerView, TextView phoneLoginButton, LayoutUserInfoBinding userInfoLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wechatLoginButton = wechatLoginButton;
        this.titleView = titleView;
        this.dividerView = dividerView;
        this.phoneLoginButton = phoneLoginButton;
        this.userInfoLayout = userInfoLayout;
        // Registering userInfoLayout as contained ties it to this binding, so its rebinds are
        // handled through this one.
        setContainedBinding(this.userInfoLayout);
    }

    @NonNull
    public static WechatLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes the app-wide default DataBindingComponent, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WechatLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false attach flag leave the caller to add the root view to a
        // container.
        return (WechatLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fg_wechat_login, null, false, component);
    }
}
