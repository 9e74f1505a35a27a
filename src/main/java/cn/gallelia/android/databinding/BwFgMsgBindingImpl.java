/*
 * Concrete binding for the message tab. mapBindings collects the root and the two containers into
 * a three-slot array, and the private constructor passes slots 1 and 2 to the abstract base. No
 * variables or observables exist, so each pass just resets the dirty flag.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * bw_fg_msg: The message tab: the collection page and the class conversation list, one shown at a time.
 */
public class BwFgMsgBindingImpl extends BwFgMsgBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two container ids to slots 1 and 2; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collection, 1);
        sViewsWithIds.put(R.id.message, 2);
    }

    private long mDirtyFlags = -1L;

    public BwFgMsgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BwFgMsgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which matches onFieldChange refusing every id.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (FrameLayout) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock so a concurrent invalidateAll cannot
            // be lost between the read and the reset.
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
        return false;
    }
}
