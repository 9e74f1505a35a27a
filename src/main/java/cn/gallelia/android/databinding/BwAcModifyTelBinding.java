/*
 * Wires the mobile-change layout by finding the number and code fields, their clear icons and the
 * change button by id in the root, and keeps a ModifyTelActivity reference set through setView.
 * setVariable rejects every id and executeBindings only clears the dirty flags, so no view is
 * written by this class. The constructor tags the root without calling invalidateAll, and the
 * all-bits start value keeps hasPendingBindings true until the first pass.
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
import cn.gallelia.android.account.view.ModifyTelActivity;

/**
 * Binding of bw_ac_modify_tel: the new mobile and the code sent to it with their clear icons, and the button that
 * changes the mobile (the layout's clicks go to the activity).
 */
public class BwAcModifyTelBinding extends ViewDataBinding {
    @NonNull
    public final EditText telEdit;
    @NonNull
    public final ImageView telClearIcon;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final ImageView codeClearIcon;
    @NonNull
    public final TextView modifyButton;
    @Nullable
    private ModifyTelActivity view;

    public BwAcModifyTelBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // findViewById returns null for an id absent from the layout; each final field is set once
        // here.
        telEdit = root.findViewById(R.id.tel_edit);
        telClearIcon = root.findViewById(R.id.tel_clear_icon);
        codeEdit = root.findViewById(R.id.code_edit);
        codeClearIcon = root.findViewById(R.id.code_clear_icon);
        modifyButton = root.findViewById(R.id.modify_button);
        setRootTag(root);
    }

    public void setView(@Nullable ModifyTelActivity view) {
        // Stores the reference, null allowed, without touching the flags or requesting a rebind.
        this.view = view;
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
