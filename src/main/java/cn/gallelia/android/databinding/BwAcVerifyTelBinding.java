/*
 * Holds the three views of the phone-verification screen, found by id from the root, plus an
 * optional activity reference. The binding writes no view: executeBindings only clears the dirty
 * flag, and setVariable and onFieldChange refuse every id. Callers therefore work on the public
 * fields directly.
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
import cn.gallelia.android.account.view.VerifyTelActivity;

/**
 * Binding of bw_ac_verify_tel: the code sent to the bound mobile, its clear icon and the verify button (the
 * layout's clicks go to the activity).
 */
public class BwAcVerifyTelBinding extends ViewDataBinding {
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final ImageView codeClear;
    @NonNull
    public final TextView verifyButton;
    @Nullable
    private VerifyTelActivity activity;

    /**
     * Each lookup uses findViewById, so a view missing from the layout leaves its field null. No
     * invalidateAll is called here, so the -1 flag reads as pending until the first pass.
     */
    public BwAcVerifyTelBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        codeEdit = root.findViewById(R.id.code_edit);
        codeClear = root.findViewById(R.id.code_clear);
        verifyButton = root.findViewById(R.id.verify_button);
        setRootTag(root);
    }

    /**
     * Only stores the reference; no dirty bit is set and no rebind is requested.
     */
    public void setActivity(@Nullable VerifyTelActivity activity) {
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
