/*
 * The data-binding runtime asks this mapper for the binding of an inflated layout. getDataBinder
 * matches both the layout id and the root view's tag before building the binding class, and
 * getLayoutId maps a tag back to its layout. Both go through the same fourteen layouts in the same
 * order, so a layout added to one must be added to the other with the same tag string. A layout
 * that isn't listed gets null or 0.
 */
package cn.gallelia.android.user;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.user.binding.AccountBindMobileBinding;
import cn.gallelia.android.user.binding.ActDevicesBinding;
import cn.gallelia.android.user.binding.ActivitySmsRegisterBinding;
import cn.gallelia.android.user.binding.ExchangeBinding;
import cn.gallelia.android.user.binding.ForgetPwdGetCodeBinding;
import cn.gallelia.android.user.binding.ItemDeviceBinding;

/**
 * Maps the user module's data-binding layouts (and the older account screens') (root tag "layout/<name>_0") to their binding classes.
 */
public class UserDataBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag is checked as well as the id, so a view whose root carries another tag, or none,
        // is not bound with the wrong class; a null tag fails every check and yields null.
        Object tag = view.getTag();
        // For example, a view inflated from act_devices whose root tag is "layout/act_devices_0"
        // gets an ActDevicesBinding.
        if (layoutId == R.layout.act_devices && "layout/act_devices_0".equals(tag)) {
            return new ActDevicesBinding(component, view);
        }
        if (layoutId == R.layout.item_device && "layout/item_device_0".equals(tag)) {
            return new ItemDeviceBinding(component, view);
        }
        if (layoutId == R.layout.ac_account_bind_mobile && "layout/ac_account_bind_mobile_0".equals(tag)) {
            return new AccountBindMobileBinding(component, view);
        }
        if (layoutId == R.layout.bw_ac_forget_pwd_code && "layout/bw_ac_forget_pwd_code_0".equals(tag)) {
            return new ForgetPwdGetCodeBinding(component, view);
        }
        if (layoutId == R.layout.bw_ac_sms_register && "layout/bw_ac_sms_register_0".equals(tag)) {
            return new ActivitySmsRegisterBinding(component, view);
        }
        if (layoutId == R.layout.ac_exchange && "layout/ac_exchange_0".equals(tag)) {
            return new ExchangeBinding(component, view);
        }
        // From here on, the binding classes come from the app's databinding package rather than
        // the user module's binding package, so they are named in full.
        if (layoutId == R.layout.bw_ac_profile && "layout/bw_ac_profile_0".equals(tag)) {
            return new cn.gallelia.android.databinding.BwAcProfileBinding(component, view);
        }
        if (layoutId == R.layout.bw_ac_login && "layout/bw_ac_login_0".equals(tag)) {
            return new cn.gallelia.android.databinding.BwAcLoginBinding(component, view);
        }
        if (layoutId == R.layout.bw_ac_modify_pwd && "layout/bw_ac_modify_pwd_0".equals(tag)) {
            return new cn.gallelia.android.databinding.BwAcModifyPwdBinding(component, view);
        }
        if (layoutId == R.layout.bw_ac_reg && "layout/bw_ac_reg_0".equals(tag)) {
            return new cn.gallelia.android.databinding.BwAcRegBinding(component, view);
        }
        if (layoutId == R.layout.bw_ac_check_code && "layout/bw_ac_check_code_0".equals(tag)) {
            return new cn.gallelia.android.databinding.BwAcCheckCodeBinding(component, view);
        }
        if (layoutId == R.layout.bw_ac_set_pwd && "layout/bw_ac_set_pwd_0".equals(tag)) {
            return new cn.gallelia.android.databinding.BwAcSetPwdBinding(component, view);
        }
        if (layoutId == R.layout.bw_ac_modify_tel && "layout/bw_ac_modify_tel_0".equals(tag)) {
            return new cn.gallelia.android.databinding.BwAcModifyTelBinding(component, view);
        }
        if (layoutId == R.layout.bw_ac_verify_tel && "layout/bw_ac_verify_tel_0".equals(tag)) {
            return new cn.gallelia.android.databinding.BwAcVerifyTelBinding(component, view);
        }
        // No match: returns null, so the layout counts as not handled by this mapper.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views are not handled here; every request of that kind gets
        // null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Compares the full string, so tags of other layouts or their variants never match.
        if ("layout/act_devices_0".equals(tag)) {
            return R.layout.act_devices;
        }
        if ("layout/item_device_0".equals(tag)) {
            return R.layout.item_device;
        }
        if ("layout/ac_account_bind_mobile_0".equals(tag)) {
            return R.layout.ac_account_bind_mobile;
        }
        if ("layout/bw_ac_forget_pwd_code_0".equals(tag)) {
            return R.layout.bw_ac_forget_pwd_code;
        }
        if ("layout/bw_ac_sms_register_0".equals(tag)) {
            return R.layout.bw_ac_sms_register;
        }
        if ("layout/ac_exchange_0".equals(tag)) {
            return R.layout.ac_exchange;
        }
        // Tags from here on belong to the older account screens, which are bound with the app's
        // databinding classes.
        if ("layout/bw_ac_profile_0".equals(tag)) {
            return R.layout.bw_ac_profile;
        }
        if ("layout/bw_ac_login_0".equals(tag)) {
            return R.layout.bw_ac_login;
        }
        if ("layout/bw_ac_modify_pwd_0".equals(tag)) {
            return R.layout.bw_ac_modify_pwd;
        }
        if ("layout/bw_ac_reg_0".equals(tag)) {
            return R.layout.bw_ac_reg;
        }
        if ("layout/bw_ac_check_code_0".equals(tag)) {
            return R.layout.bw_ac_check_code;
        }
        if ("layout/bw_ac_set_pwd_0".equals(tag)) {
            return R.layout.bw_ac_set_pwd;
        }
        if ("layout/bw_ac_modify_tel_0".equals(tag)) {
            return R.layout.bw_ac_modify_tel;
        }
        if ("layout/bw_ac_verify_tel_0".equals(tag)) {
            return R.layout.bw_ac_verify_tel;
        }
        // 0 is never a valid resource id, so it marks an unknown tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No binding variable ids are mapped to names here, so every id gives null.
        return null;
    }
}
