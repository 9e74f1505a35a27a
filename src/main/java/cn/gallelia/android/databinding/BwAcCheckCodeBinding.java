/*
 * Wires the check-code layout by finding each view by id in the root instead of through
 * mapBindings, and keeps a SendCheckCodeActivity reference set through setView. setVariable writes
 * straight to a view, with no dirty bit or queued pass. The constructor tags the root but calls no
 * rebind, so the flags keep their all-bits start value and hasPendingBindings answers true until a
 * pass clears them.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.account.view.SendCheckCodeActivity;

/**
 * Binding of bw_ac_check_code: the phone with its clear icon, the error tip, the agreement and the next button (the layout's clicks go to the activity). Variable 14 is the phone text.
 */
public class BwAcCheckCodeBinding extends ViewDataBinding {
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final ImageView phoneClearIcon;
    @NonNull
    public final TextView errorTip;
    @NonNull
    public final CheckBox agreeCheck;
    @NonNull
    public final LinearLayout agreementLayout;
    @NonNull
    public final TextView nextButton;
    @Nullable
    private SendCheckCodeActivity handler;

    public BwAcCheckCodeBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // findViewById yields null when an id is absent from the layout, so these @NonNull fields
        // rely on each id being present.
        phoneEdit = root.findViewById(R.id.phone_edit);
        phoneClearIcon = root.findViewById(R.id.phone_clear_icon);
        errorTip = root.findViewById(R.id.error_tip);
        agreeCheck = root.findViewById(R.id.agree_check);
        agreementLayout = root.findViewById(R.id.agreement_layout);
        nextButton = root.findViewById(R.id.next_button);
        setRootTag(root);
    }

    public void setView(@Nullable SendCheckCodeActivity handler) {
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
        if (variableId == 14) {
            // Any CharSequence or null is accepted; another type throws ClassCastException before
            // anything is set.
            phoneEdit.setText((CharSequence) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
