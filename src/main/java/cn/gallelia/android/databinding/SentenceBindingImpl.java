/*
 * Binds the entry card layout to LyricSettingsBinding. mapBindings finds the root ConstraintLayout
 * and three image views, and the one bound value, highlighted, drives the root's selected state.
 * setHighlighted sets dirty bit 0x1 and requests a rebind, and executeBindings then applies the
 * value. invalidateAll uses the same bit, so a full rebind reapplies the selected state.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;

/**
 * fg_lesson_entry: the entry cards; highlighted marks the page selected when the lesson has homework.
 */
public class SentenceBindingImpl extends LyricSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.entry_layout, 1);
        sViewsWithIds.put(R.id.song, 2);
        sViewsWithIds.put(R.id.word, 3);
        sViewsWithIds.put(R.id.sentences, 4);
    }

    /**
     * Starts with all bits set. The constructor's invalidateAll replaces that with 0x1, so the
     * first rebind applies highlighted.
     */
    private long mDirtyFlags = -1L;

    public SentenceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SentenceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root itself, is passed as the ConstraintLayout. Slots 2 to 4 are the song,
        // word and sentences images, and entry_layout in slot 1 is not kept.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setHighlighted(@Nullable Boolean highlighted) {
        this.highlighted = highlighted;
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
        if ((dirtyFlags & 0x1L) != 0) {
            // Only an explicit true selects the root; null and false both give setSelected(false).
            constraintLayout.setSelected(Boolean.TRUE.equals(highlighted));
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
        // Returns false for every id, so highlighted can be set only through setHighlighted.
        return false;
    }
}
