/*
 * Base binding for act_notification_detail, exposing the notice TextView found by the generated
 * subclass. With no data variables, the caller sets the text itself.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * The whole notice of a class.
 */
public abstract class ActNotificationDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvNotification;

    protected ActNotificationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvNotification) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvNotification = tvNotification;
    }

    @NonNull
    public static ActNotificationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the view is added to root or root only supplies layout
        // parameters.
        return DataBindingUtil.inflate(inflater, R.layout.act_notification_detail, root, attachToRoot);
    }

    @NonNull
    public static ActNotificationDetailBinding bind(@NonNull View view) {
        // Requires a view inflated from act_notification_detail and uses the default binding
        // component.
        return (ActNotificationDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.act_notification_detail);
    }
}
