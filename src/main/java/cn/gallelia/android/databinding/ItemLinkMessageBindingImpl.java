/*
 * Fills the link-message row from a CustomLinkMessage. The layout maps four slots: the root at 0
 * and the poster, title and content views at 1 to 3, handed to the superclass in that order.
 * setMessage stores the message, sets dirty bit 0x1 and requests a rebind, while invalidateAll
 * sets bit 0x2. executeBindings takes and clears the bits under the lock and, when either is set,
 * writes the title and content texts.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.im.model.message.CustomLinkMessage;

/**
 * item_link_message: An IM link message row: poster, title and text of the linked page.
 */
public class ItemLinkMessageBindingImpl extends ItemLinkMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_poster, 1);
        sViewsWithIds.put(R.id.tv_link_title, 2);
        sViewsWithIds.put(R.id.tv_link_content, 3);
    }

    /**
     * Replaced by 0x2 when the constructor calls invalidateAll; hasPendingBindings is true either
     * way.
     */
    private long mDirtyFlags = -1L;

    public ItemLinkMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemLinkMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        setRootTag(root);
        // Ends with invalidateAll so the first rebind writes the texts even before setMessage is
        // called.
        invalidateAll();
    }

    @Override
    public void setMessage(@Nullable CustomLinkMessage message) {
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
        // Mask 0x3 covers the message bit and the invalidate bit: after the constructor the flags
        // are 0x2, and 0x2 & 0x3 = 0x2 is nonzero, so the texts are written.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null message sets null on both text views, clearing whatever an earlier message
            // left.
            tvLinkTitle.setText(mMessage == null ? null : mMessage.getTitle());
            tvLinkContent.setText(mMessage == null ? null : mMessage.getContent());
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
        // No variable id is accepted; the message is set only through setMessage.
        return false;
    }
}
