/*
 * Binds a layout that has no variables and no expressions. The constructor maps three views into
 * an array, passes them to the superclass, records the binding on the root and queues a bind.
 * executeBindings only clears the dirty flags, which start as all bits set, become 0x1 in
 * invalidateAll and drop to 0 after the first pass.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

public class FeedbackBinding extends RecyclerPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bw_base_rv, 1);
        sViewsWithIds.put(R.id.tv_continued_feedback, 2);
    }

    private long mDirtyFlags = -1L;

    public FeedbackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root_view) {
        // 3 is one more than the highest slot, 2 for tv_continued_feedback; slot 0 is not in the
        // id map.
        this(bindingComponent, root_view, mapBindings(bindingComponent, root_view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, clearing the flags is the whole pass; it makes
            // hasPendingBindings return false.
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
            // Any non-zero value marks a pending bind; 0x1 is the only bit this class uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observed fields, so no change can need a rebind.
        return false;
    }

    private FeedbackBinding(DataBindingComponent bindingComponent, View root_view, Object[] bindings) {
        super(bindingComponent, root_view, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tag of the view the superclass holds as emptyLayout, then links this binding
        // to root_view.
        this.emptyLayout.setTag(null);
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
