/*
 * Wires the registration layout by finding these views by id in the root: the hint, the code field
 * with its clear icon and send button, the password row with its clear and eye icons, and the
 * register button. It keeps a RegisterActivity reference set through setView. setVariable rejects
 * every id and executeBindings only clears the dirty flags, so this class writes to no view. The
 * constructor tags the root without calling invalidateAll, and the all-bits start value keeps
 * hasPendingBindings true until the first pass.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.account.view.RegisterActivity;

/**
 * Binding of bw_ac_reg: where the code went, the code with its send button, the password row and the register button (the layout's clicks go to the activity).
 */
public class BwAcRegBinding extends ViewDataBinding {
    @NonNull
    public final TextView hintText;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final ImageView codeClearIcon;
    @NonNull
    public final TextView sendButton;
    @NonNull
    public final LinearLayout pwdLayout;
    @NonNull
    public final EditText pwdEdit;
    @NonNull
    public final ImageView pwdClearIcon;
    @NonNull
    public final ImageView eyeIcon;
    @NonNull
    public final TextView registerButton;
    @Nullable
    private RegisterActivity handler;

    public BwAcRegBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // findViewById returns null for an id absent from the layout. Each final field is set once
        // here and never looked up again.
        hintText = root.findViewById(R.id.hint_text);
        codeEdit = root.findViewById(R.id.code_edit);
        codeClearIcon = root.findViewById(R.id.code_clear_icon);
        sendButton = root.findViewById(R.id.send_button);
        pwdLayout = root.findViewById(R.id.pwd_layout);
        pwdEdit = root.findViewById(R.id.pwd_edit);
        pwdClearIcon = root.findViewById(R.id.pwd_clear_icon);
        eyeIcon = root.findViewById(R.id.eye_icon);
        registerButton = root.findViewById(R.id.register_button);
        setRootTag(root);
    }

    public void setView(@Nullable RegisterActivity handler) {
        // Stores the reference, null allowed; it changes no flag and queues no rebind.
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
