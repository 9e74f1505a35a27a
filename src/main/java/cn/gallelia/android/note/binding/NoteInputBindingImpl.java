/*
 * Binds the note input layout, which has no variables or expressions. It resolves the root
 * RelativeLayout and two named views into a three-slot array and passes the named ones to
 * NoteInputBinding. It tracks a single dirty bit so that rebinding completes without changing any
 * view.
 */
package cn.gallelia.android.note.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NoteInputBindingImpl extends NoteInputBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public NoteInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, recyclerView at 1 and inputView at 2, as set in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private NoteInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is swapped relative to the slots: inputView comes from slot 2 and recyclerView
        // from slot 1, matching the parent constructor's parameters.
        super(bindingComponent, root, 0, (cn.gallelia.android.note.view.widget.NoteInputView) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[1]);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(cn.gallelia.android.note.R.id.recyclerView, 1);
        viewIdMap.put(cn.gallelia.android.note.R.id.inputView, 2);
    }
}
