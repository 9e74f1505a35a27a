/*
 * Binding for a row of the unit switcher. setChecked drives the root LinearLayout's selected
 * state, and setShortName drives the text of unit_name. Each setter stores its value, sets its own
 * dirty bit (0x1 for checked, 0x2 for short name) and requests a rebind. invalidateAll sets 0x4,
 * which stands for both. executeBindings takes the bits under the lock and writes only the views
 * whose own bit or 0x4 is set.
 */
package cn.gallelia.android.course3.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.gallelia.android.R;

public class C3ItemSwitchUnitBindingImpl extends SwitchUnitItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // unit_name fills slot 1 and the root slot 0, hence the two slots mapped below.
        sViewsWithIds.put(R.id.unit_name, 1);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public C3ItemSwitchUnitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private C3ItemSwitchUnitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The TextView from slot 1 becomes the unitName field that executeBindings writes.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the "everything" bit and falls inside both the 0x5 and 0x6 masks. Assigning
            // it drops any single bits already pending, but both views are then rewritten anyway.
            mDirtyFlags = 0x4L;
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
        // No variable id is accepted, so every call returns false. Values reach this row only
        // through setChecked and setShortName.
        variableSet = false;
        return variableSet;
    }

    @Override
    public void setChecked(@Nullable boolean checked) {
        this.mChecked = checked;
        synchronized(this) {
            // Bit 0x1 marks only the selected state for rewriting.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setShortName(@Nullable java.lang.String shortName) {
        this.mShortName = shortName;
        synchronized(this) {
            // Bit 0x2 marks only the unit name text for rewriting.
            mDirtyFlags |= 0x2L;
        }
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
        // Both values are read after the flags are cleared, so a setter that runs later sets its
        // bit again and gets its own rebind.
        boolean checked = mChecked;
        java.lang.String shortName = mShortName;
        // 0x5 means checked (0x1) or everything (0x4). Example: after only setShortName the flags
        // are 0x2. Then 0x2 & 0x5 is 0, so the selected state is left alone, while 0x2 & 0x6 is 2,
        // so the text is rewritten.
        if ((dirtyFlags & 0x5L) != 0) {
            mboundView0.setSelected(checked);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Runs for a short name change (0x2) or a full rebind (0x4). A null name is passed on
            // as it is.
            TextViewBindingAdapter.setText(this.unitName, shortName);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
