/*
 * Binds one row of the logged-in devices list: the device's name and login time, plus the remove
 * button. setDevice and setRemoveRemainingTime store their value and call invalidateAll, which
 * schedules executeBindings. That method copies the current device and count onto the views every
 * time it runs. The dirty flag starts at -1 and is guarded by the binding's lock, so a fresh row
 * reports pending bindings until its first pass.
 */
package cn.gallelia.android.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.DeviceInfo;

/**
 * Binding of item_device: one logged-in device (name, last login) and its remove button, enabled while removals
 * are left this month.
 */
public class ItemDeviceBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnRemove;
    @NonNull
    private final TextView nameView;
    @NonNull
    private final TextView timeView;
    @Nullable
    private DeviceInfo.Device device;
    private int removeRemainingTime;

    public ItemDeviceBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        btnRemove = root.findViewById(R.id.btnRemove);
        nameView = root.findViewById(R.id.tv_device_name);
        timeView = root.findViewById(R.id.tv_device_time);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places root, for example as a
        // list item.
        return new ItemDeviceBinding(null, inflater.inflate(R.layout.item_device, null, false));
    }

    public void setDevice(@Nullable DeviceInfo.Device device) {
        this.device = device;
        invalidateAll();
    }

    @Nullable
    public DeviceInfo.Device getDevice() {
        return device;
    }

    /**
     * Only the sign matters to the view: 3 or 1 enables the remove button, while 0 or any negative
     * value disables it.
     */
    public void setRemoveRemainingTime(int removeRemainingTime) {
        this.removeRemainingTime = removeRemainingTime;
        invalidateAll();
    }

    public int getRemoveRemainingTime() {
        return removeRemainingTime;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // With a null device the name and time are left untouched, so a reused row keeps the text
        // it showed before.
        if (device != null) {
            nameView.setText(device.getDeviceName());
            timeView.setText(device.getLoginTime());
        }
        // Set on every pass, independent of whether a device is present.
        btnRemove.setEnabled(removeRemainingTime > 0);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Values come only through the typed setters; the generic id path accepts nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
