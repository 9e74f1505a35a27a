/*
 * Wraps the single RecyclerView of the settings layout, found by id when the binding is built. It
 * does no data binding: executeBindings only clears the dirty flag, and every variable id is
 * refused.
 */
package cn.gallelia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;

/**
 * Binding of the older settings screen: its list of setting rows. The built bw_ac_settings is the newer screen's (SettingsBinding), which has no list.
 */
public class BwAcSettingsBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The list comes from findViewById, so a layout without this id leaves the field null. No
     * invalidateAll follows, so the flag stays at -1 and reads as pending until the first binding
     * pass.
     */
    public BwAcSettingsBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        recyclerView = root.findViewById(R.id.recyclerView);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
