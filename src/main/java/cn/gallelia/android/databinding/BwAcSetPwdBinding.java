/*
 * Holds direct references to the eight views of the password-reset screen, each looked up by id
 * from the root when the binding is built, plus an optional activity reference. The binding writes
 * nothing to any view: executeBindings only clears the dirty flag, and setVariable and
 * onFieldChange turn down every id, so callers change the views through the public fields.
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
import cn.gallelia.android.account.view.SetPwdActivity;

/**
 * Binding of bw_ac_set_pwd: the hint of where the code went, the code with its send button, the new password with
 * its clear and show/hide icons, and the reset button (the layout's clicks go to the activity).
 */
public class BwAcSetPwdBinding extends ViewDataBinding {
    @NonNull
    public final TextView tipsText;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final ImageView codeClear;
    @NonNull
    public final TextView sendButton;
    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final ImageView passwordClear;
    @NonNull
    public final ImageView eyeIcon;
    @NonNull
    public final TextView resetButton;
    @Nullable
    private SetPwdActivity activity;

    /**
     * Each field comes from findViewById on the root, so a layout without one of these ids leaves
     * that field null despite its annotation.
     */
    public BwAcSetPwdBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        tipsText = root.findViewById(R.id.tips_text);
        codeEdit = root.findViewById(R.id.code_edit);
        codeClear = root.findViewById(R.id.code_clear);
        sendButton = root.findViewById(R.id.send_button);
        passwordEdit = root.findViewById(R.id.password_edit);
        passwordClear = root.findViewById(R.id.password_clear);
        eyeIcon = root.findViewById(R.id.eye_icon);
        resetButton = root.findViewById(R.id.reset_button);
        // Stores this binding on the root so it can be found from that view later. No
        // invalidateAll follows, so the flag keeps its -1 start value and hasPendingBindings
        // reports true until the first executeBindings.
        setRootTag(root);
    }

    /**
     * Only keeps the reference; it sets no dirty bit and requests no rebind, so no view changes as
     * a result.
     */
    public void setActivity(@Nullable SetPwdActivity activity) {
        this.activity = activity;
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
