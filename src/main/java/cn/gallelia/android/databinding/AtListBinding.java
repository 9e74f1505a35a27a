/*
 * Binds the at_list layout: the root ConstraintLayout goes in slot 0 and the RecyclerView found by
 * R.id.at_list_view goes in slot 1, and that view is handed to RecyclerBinding. The layout has no
 * variables, so dirtyFlags only records whether a rebind is pending; invalidateAll sets it and
 * executeBindings clears it.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;

public class AtListBinding extends RecyclerBinding {
    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts at -1, meaning every bit is dirty, until the constructor's invalidateAll sets it to
     * the single bit 0x1.
     */
    private long dirtyFlags = -1L;

    static {
        includes = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.at_list_view, 1);
    }

    public AtListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array needs 2 slots: the root plus the one id listed in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdMap));
    }

    private AtListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared once the view has been placed in the bindings array.
        rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from invalidateAll until executeBindings resets the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the only work here, because no values are bound to the views.
            this.dirtyFlags = 0;
        }
    }
}
