/*
 * Binds the repair tools layout. The close button, title and description are found by id, and two
 * more text rows in slots 4 and 5 get click listeners from the bound activity. setRepairActivity,
 * or setVariable with id 30, stores the activity, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then points the two rows at the activity's diagnose and log handlers, or clears
 * both listeners when the activity is null.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

public class RepairToolsBindingImpl extends RepairToolsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.description_text, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public RepairToolsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the three ids above, and slots 4 and 5. Slots 4 and 5 have no id
        // entry, so they come from the layout's binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RepairToolsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the invalidate bit and is separate from the activity bit 0x1. The 0x3 mask in
            // executeBindings therefore rebinds the listeners for either cause.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
            setRepairActivity((cn.gallelia.android.user.view.RepairToolsActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRepairActivity(@Nullable cn.gallelia.android.user.view.RepairToolsActivity repairActivity) {
        this.repairActivity = repairActivity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers under the same id 30 that setVariable accepts, then schedules
        // executeBindings.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.gallelia.android.user.view.RepairToolsActivity repairActivity = this.repairActivity;
        // Example: after setRepairActivity(a) the flags are 0x1, and 0x1 & 0x3 is non-zero, so
        // both rows get method references to a. If the activity is null, both listeners are
        // removed instead.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView4.setOnClickListener(repairActivity != null ? repairActivity::onDiagnoseItemClick : null);
            this.mboundView5.setOnClickListener(repairActivity != null ? repairActivity::onLogCatItemClick : null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
