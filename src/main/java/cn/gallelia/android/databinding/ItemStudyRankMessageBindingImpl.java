/*
 * Fills the study-rank row from a CustomStudyRankMessage. mapBindings yields three slots: the root
 * plus the rank-text and rank-number views at 1 and 2, passed to the superclass in that order.
 * setMessage stores the message, sets dirty bit 0x1 and requests a rebind, while invalidateAll
 * sets 0x2. executeBindings takes and clears the bits under the lock and, when either is set,
 * writes both texts from the message.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.im.model.message.CustomStudyRankMessage;

/**
 * item_study_rank_message: An IM study rank row: the rank text and number, praise and report buttons.
 */
public class ItemStudyRankMessageBindingImpl extends ItemStudyRankMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_rank_text, 1);
        sViewsWithIds.put(R.id.tv_rank_number, 2);
    }

    /**
     * Replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemStudyRankMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemStudyRankMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        setRootTag(root);
        // Ends with invalidateAll so the first rebind writes both views even when no message has
        // been set.
        invalidateAll();
    }

    @Override
    public void setMessage(@Nullable CustomStudyRankMessage message) {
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
        // Mask 0x3 joins the message bit and the invalidate bit: flags 0x1 after setMessage give
        // 0x1 & 0x3 = 0x1, so both texts are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            tvRankText.setText(mMessage == null ? null : mMessage.getRankText());
            // The getter's result goes to setText as returned; a null message sets null on both
            // views.
            tvRankNumber.setText(mMessage == null ? null : mMessage.getRankNumber());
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
