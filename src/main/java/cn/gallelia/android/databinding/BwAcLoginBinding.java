/*
 * Wires the login layout by finding each view by id in the root, and keeps a LoginActivity
 * reference set through setHandler. No variables are bound: setVariable returns false for every
 * id, and executeBindings only clears the dirty flags. The constructor tags the root without
 * calling invalidateAll, so the flags keep every bit set and hasPendingBindings answers true until
 * a pass runs.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.account.view.LoginActivity;

/**
 * Binding of bw_ac_login: account and password with their clear icons, and the WeChat login shown when WeChat is installed (the layout's clicks go to the activity).
 */
public class BwAcLoginBinding extends ViewDataBinding {
    @NonNull
    public final EditText accountEdit;
    @NonNull
    public final ImageView accountClear;
    @NonNull
    public final EditText pwdEdit;
    @NonNull
    public final ImageView pwdClear;
    @NonNull
    public final TextView wechatLoginTip;
    @NonNull
    public final TextView wechatLoginButton;
    @Nullable
    private LoginActivity handler;

    public BwAcLoginBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // Each lookup gives null if the id is missing from the inflated layout. The fields are
        // final, so they are fixed here and never refreshed.
        accountEdit = root.findViewById(R.id.account_edit);
        accountClear = root.findViewById(R.id.account_clear);
        pwdEdit = root.findViewById(R.id.pwd_edit);
        pwdClear = root.findViewById(R.id.pwd_clear);
        wechatLoginTip = root.findViewById(R.id.wechat_login_tip);
        wechatLoginButton = root.findViewById(R.id.wechat_login_button);
        setRootTag(root);
    }

    public void setHandler(@Nullable LoginActivity handler) {
        // Only stores the reference, which may be null; no dirty bit is set and no rebind is
        // requested.
        this.handler = handler;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
