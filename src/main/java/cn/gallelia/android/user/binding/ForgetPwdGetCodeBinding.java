/*
 * Gives the forgot-password code screen direct access to its mobile field, error tip and loading
 * view, which are looked up by id in the constructor. Nothing is bound from data. executeBindings
 * just resets the dirty flag, and invalidateAll sets it to 1 and asks for a rebind, so
 * hasPendingBindings only reflects whether a pass is still due.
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
 * Binding of bw_ac_forget_pwd_code: the mobile, its error tip and the loading mark while the code is sent.
 */
public class ForgetPwdGetCodeBinding extends ViewDataBinding {
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final TextView errorTip;
    @NonNull
    public final View loadingView;

    public ForgetPwdGetCodeBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // 0 observable fields, which is why onFieldChange never reports a change.
        super(component, root, 0);
        phoneInput = root.findViewById(R.id.phone_input);
        errorTip = root.findViewById(R.id.error_tip);
        loadingView = root.findViewById(R.id.loading_view);
        root.setTag(null);
        // Records this binding on the root after clearing the layout's tag.
        setRootTag(root);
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
        // False for every id, since no variables are declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
