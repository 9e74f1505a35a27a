/*
 * Exposes the exchange screen's code field, confirm button and error banner so the screen code can
 * drive them directly. These views are found by id once in the constructor. No values are bound:
 * executeBindings only clears the dirty flag that invalidateAll sets, so hasPendingBindings stays
 * true from construction, with the flag at -1, until the first pass.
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
 * Binding of ac_exchange: the exchange code, its button and the error banner.
 */
public class ExchangeBinding extends ViewDataBinding {
    @NonNull
    public final EditText codeInput;
    @NonNull
    public final TextView btOk;
    @NonNull
    public final View errorLayout;
    @NonNull
    public final TextView errorText;

    public ExchangeBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Passing 0 means there are no observable fields, so onFieldChange always returns false.
        super(component, root, 0);
        codeInput = root.findViewById(R.id.code_input);
        btOk = root.findViewById(R.id.btOk);
        errorLayout = root.findViewById(R.id.error_layout);
        errorText = root.findViewById(R.id.error_text);
        root.setTag(null);
        // The root's layout tag is cleared first, then setRootTag records this binding on the root
        // view.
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
        // This binding has no layout variables, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
