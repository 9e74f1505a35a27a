/*
 * Binds an image-message row whose layout maps only its root view: the bindings array has one slot
 * and no child view ids are listed. setMessage stores the message, ORs in dirty bit 0x1 and asks
 * for a rebind, while invalidateAll replaces the flags with 0x2. executeBindings takes and clears
 * the flags under the object lock but writes to no view, so a rebind only ends the pending state.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.im.model.message.Message;

/**
 * item_image_message: An IM image message row (sent images and custom image messages).
 */
public class ItemImageMessageBindingImpl extends ItemImageMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Left empty, so mapBindings finds no child by id and only slot 0, the root, is filled.
        sViewsWithIds = new SparseIntArray();
    }

    /**
     * Overwritten with 0x2 by invalidateAll in the constructor; either value keeps
     * hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ItemImageMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemImageMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setMessage(@Nullable Message message) {
        this.mMessage = message;
        synchronized (this) {
            // ORed under the lock so a bit set here is not lost if executeBindings is clearing the
            // flags at the same time.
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
        // Returns false for every id, so a generic setVariable call never reaches setMessage.
        return false;
    }
}
