/*
 * A hand-written binding that finds its views once in the constructor and sets only the tip text
 * when bindings run. setNeedBindMobile stores the flag and schedules a rebind. executeBindings
 * clears the dirty flag, picks the tip string from the flag and then runs the nested WeChat user
 * block's bindings.
 */
package cn.gallelia.android.user.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * Binding of ac_account_bind_mobile: the new mobile, the get-code button, the WeChat user block and a tip that
 * says whether a first mobile is bound or the bound one is changed.
 */
public class AccountBindMobileBinding extends ViewDataBinding {
    @NonNull
    public final EditText etMobile;
    @NonNull
    public final TextView btnGetCode;
    @NonNull
    public final TextView tvTip;
    @NonNull
    public final LayoutUserInfoBinding layoutWechat;
    /**
     * False until set, which shows the change-mobile tip.
     */
    private boolean needBindMobile;

    public AccountBindMobileBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        etMobile = root.findViewById(R.id.et_mobile);
        btnGetCode = root.findViewById(R.id.btn_get_code);
        tvTip = root.findViewById(R.id.tv_tip);
        layoutWechat = new LayoutUserInfoBinding(component, root.findViewById(R.id.layout_wechat));
        setContainedBinding(layoutWechat);
        // The root's layout tag is cleared after matching; setRootTag then stores this binding on
        // the root so it can be found from the view.
        root.setTag(null);
        setRootTag(root);
    }

    public void setNeedBindMobile(boolean needBindMobile) {
        this.needBindMobile = needBindMobile;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the view is updated, so a change that arrives during the update marks
            // the binding dirty again.
            mDirtyFlags = 0;
        }
        tvTip.setText(needBindMobile ? R.string.account_bind_mobile_tip : R.string.account_change_mobile_tip);
        executeBindingsOn(layoutWechat);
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
        // The flag starts at -1, so this binding counts as pending until its first
        // executeBindings; it is also pending while the nested binding has work left.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return layoutWechat.hasPendingBindings();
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
