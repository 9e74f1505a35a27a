/*
 * Wires the password-change layout by finding each field, its clear icon and the submit button by
 * id in the root, and keeps a ModifyPwdActivity reference set through setHandler. Nothing is bound
 * through variables: setVariable returns false for every id, and executeBindings only resets the
 * dirty flags. The constructor tags the root without requesting a pass, so hasPendingBindings
 * answers true from the all-bits start value until a pass runs.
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
import cn.gallelia.android.account.view.ModifyPwdActivity;

/**
 * Binding of bw_ac_modify_pwd: old, new and repeated password with their clear icons and the submit button (the layout's clicks go to the activity).
 */
public class BwAcModifyPwdBinding extends ViewDataBinding {
    @NonNull
    public final EditText oldPwdEdit;
    @NonNull
    public final ImageView oldPwdClear;
    @NonNull
    public final EditText newPwdEdit;
    @NonNull
    public final ImageView newPwdClear;
    @NonNull
    public final EditText confirmPwdEdit;
    @NonNull
    public final ImageView confirmPwdClear;
    @NonNull
    public final TextView submitButton;
    @Nullable
    private ModifyPwdActivity handler;

    public BwAcModifyPwdBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // findViewById gives null for an id absent from the layout; being final, each field is set
        // once here.
        oldPwdEdit = root.findViewById(R.id.old_pwd_edit);
        oldPwdClear = root.findViewById(R.id.old_pwd_clear);
        newPwdEdit = root.findViewById(R.id.new_pwd_edit);
        newPwdClear = root.findViewById(R.id.new_pwd_clear);
        confirmPwdEdit = root.findViewById(R.id.confirm_pwd_edit);
        confirmPwdClear = root.findViewById(R.id.confirm_pwd_clear);
        submitButton = root.findViewById(R.id.submit_button);
        setRootTag(root);
    }

    public void setHandler(@Nullable ModifyPwdActivity handler) {
        // Stores the reference only; no dirty bit changes and no rebind is queued.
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
            // Any nonzero value means a pass is pending, and executeBindings resets it to 0.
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
