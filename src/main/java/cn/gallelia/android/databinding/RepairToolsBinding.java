package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.user.view.RepairToolsActivity;

/**
 * Three views plus one bindable variable. Subclasses implement setRepairActivity and store the
 * value in repairActivity.
 */
public abstract class RepairToolsBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final ImageView closeButton;
    @Bindable
    protected RepairToolsActivity repairActivity;

    protected RepairToolsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText,
                                 TextView descriptionText, ImageView closeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.closeButton = closeButton;
    }

    public abstract void setRepairActivity(@Nullable RepairToolsActivity activity);
}
