/*
 * Binds the nick string into the EditText. setNick stores it, marks bit 0x1 and requests a rebind,
 * while invalidateAll marks bit 0x2. executeBindings writes mNick into the field when either bit
 * is set.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * act_nick_info: Editing the own nickname in a class: the field starts with the current one.
 */
public class ActNickInfoBindingImpl extends ActNickInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etNick, 1);
    }

    private long mDirtyFlags = -1L;

    public ActNickInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActNickInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setNick(@Nullable String nick) {
        this.mNick = nick;
        synchronized (this) {
            // OR keeps any pending full-rebind bit. For example, after setNick("abc") the flags
            // hold 0x1, and the next executeBindings sets the field to "abc".
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each rebind replaces whatever the user has typed; a null nick leaves the field
            // empty.
            etNick.setText(mNick);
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
            // This assigns rather than ORs, so a pending 0x1 is dropped, yet the 0x3 mask in
            // executeBindings still rebinds the text.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Declines every id, so the nick can only be given through setNick.
        return false;
    }
}
