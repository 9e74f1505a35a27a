package cn.gallelia.android.user;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.user.binding.ActDevicesBinding;
import cn.gallelia.android.user.binding.ItemDeviceBinding;

/**
 * Maps the user module's data-binding layouts (root tag "layout/<name>_0") to their binding classes.
 */
public class UserDataBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.act_devices && "layout/act_devices_0".equals(tag)) {
            return new ActDevicesBinding(component, view);
        }
        if (layoutId == R.layout.item_device && "layout/item_device_0".equals(tag)) {
            return new ItemDeviceBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/act_devices_0".equals(tag)) {
            return R.layout.act_devices;
        }
        if ("layout/item_device_0".equals(tag)) {
            return R.layout.item_device;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
