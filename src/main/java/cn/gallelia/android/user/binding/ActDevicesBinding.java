/*
 * Finds the three views once and binds only the effect of the removal count on the button.
 * setRemainingTime stores the count and schedules a rebind, and executeBindings enables the remove
 * button when the count is above zero. The view model is stored and returned as given, with no
 * rebind.
 */
package cn.gallelia.android.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.user.viewmodel.DeviceVM;

/**
 * Binding of act_devices (the devices screen): the list container, the removals left this month and the button
 * that removes this device, enabled while removals are left.
 */
public class ActDevicesBinding extends ViewDataBinding {
    @NonNull
    public final View deviceListContainer;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView btnRemoveCurrent;
    @Nullable
    private DeviceVM vm;
    /**
     * Defaults to 0, so the button starts disabled until a positive count is set.
     */
    private int remainingTime;

    public ActDevicesBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        deviceListContainer = root.findViewById(R.id.deviceListContainer);
        tvTime = root.findViewById(R.id.tvTime);
        btnRemoveCurrent = root.findViewById(R.id.btnRemoveCurrent);
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty right away, so the first pass disables the button before any
        // count arrives.
        invalidateAll();
    }

    public void setVm(@Nullable DeviceVM vm) {
        this.vm = vm;
    }

    @Nullable
    public DeviceVM getVm() {
        return vm;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // For example, 2 removals left enable the button, while 0 or a negative count disables it.
        btnRemoveCurrent.setEnabled(remainingTime > 0);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flag counts, as it holds no nested bindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
