/*
 * Generated binding for act_cl_info with no data variables. The constructor casts the list and the
 * refresh layout from mapped slots 1 and 2 into the base fields and requests a rebind.
 * executeBindings only clears the dirty flags, so hasPendingBindings turns false after that rebind
 * and stays false until invalidateAll runs again.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.R;

/**
 * act_cl_info: Class (IM group) info: a refreshable grid of the class header and its members.
 */
public class ActClInfoBindingImpl extends ActClInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot order must match the casts in the private constructor. Slot 0 is the root, which
        // gives the three slots passed to mapBindings.
        sViewsWithIds.put(R.id.rcy, 1);
        sViewsWithIds.put(R.id.vsrlayout, 2);
    }

    /**
     * The constructor's invalidateAll overwrites this with the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActClInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActClInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (SwipeRefreshLayout) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is declined, as the layout declares none.
        return false;
    }
}
