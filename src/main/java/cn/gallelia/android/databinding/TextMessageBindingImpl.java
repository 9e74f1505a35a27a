/*
 * Concrete binding for item_text_message. mapBindings fills a two-slot array, and slot 1, the
 * tv_message view, is passed to the base constructor. setMessage records the message, sets a dirty
 * bit and asks for a rebind. executeBindings takes and clears the dirty word under the instance
 * lock and writes to no view, so tvMessage is left as its caller sets it.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.common.view.textview.QMUILinkTextView;
import cn.gallelia.im.model.message.TextMessage;

/**
 * item_text_message: An IM text message row: the message text with its links.
 */
public class TextMessageBindingImpl extends TextMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_message, 1);
    }

    /**
     * Bit 0x1 marks a new message and 0x2 a full invalidation. The all-ones start is replaced by
     * 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public TextMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TextMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (QMUILinkTextView) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setMessage(@Nullable TextMessage message) {
        this.mMessage = message;
        synchronized (this) {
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

    /**
     * Returns false for every id, so the message cannot be set through the generic variable API;
     * callers must use setMessage.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
