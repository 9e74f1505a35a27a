/*
 * Binds a layout whose only view is a RecyclerView root: no ids are mapped, the bindings array has
 * one slot, and there are no variables or observed fields. executeBindings only clears the dirty
 * flags, so the real work is the constructor's tag reset, setRootTag and the first queued bind.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class NoViewBindingImpl extends NoViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // A null map means no child view is looked up by id; only the root fills the array.
        sViewsWithIds = null;
    }

    @NonNull
    private final RecyclerView mRootView;

    private long mDirtyFlags = -1L;

    public NoViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root_view) {
        // One slot, 0, for the root.
        this(bindingComponent, root_view, mapBindings(bindingComponent, root_view, 1, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flags is the whole pass and ends the pending
            // state.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 makes hasPendingBindings true until the next executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private NoViewBindingImpl(DataBindingComponent bindingComponent, View root_view, Object[] bindings) {
        super(bindingComponent, root_view, 0);
        // The root must be a RecyclerView, or the cast throws ClassCastException.
        this.mRootView = (androidx.recyclerview.widget.RecyclerView) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root_view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is declared; the value is ignored and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

}
