/*
 * Binds the note editing layout, which has no binding variables or expressions. It resolves the
 * eight named views plus the root ScrollView into an array and hands the named ones to
 * NoteEditBinding. It keeps only a one-bit dirty flag, so the library's rebind cycle can run and
 * finish without updating any view.
 */
package cn.gallelia.android.note.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NoteEditBindingImpl extends NoteEditBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root and is not listed.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;
    // views
    @NonNull
    private final android.widget.ScrollView rootScrollView;
    private long mDirtyFlags = -1L;

    public NoteEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }

    private NoteEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is taken from the slot that viewIdMap gives its id, for example gallery
        // from slot 2 and noteText from slot 1.
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[2], (android.widget.ImageView) bindings[5], (android.widget.EditText) bindings[1], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[7], (android.widget.RelativeLayout) bindings[6], (android.widget.ImageView) bindings[4], (android.widget.FrameLayout) bindings[3]);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this binding uses; it replaces the all-bits starting value.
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
        viewIdMap.put(cn.gallelia.android.note.R.id.note_text, 1);
        viewIdMap.put(cn.gallelia.android.note.R.id.gallery, 2);
        viewIdMap.put(cn.gallelia.android.note.R.id.video_zone, 3);
        viewIdMap.put(cn.gallelia.android.note.R.id.video_cover, 4);
        viewIdMap.put(cn.gallelia.android.note.R.id.iv_video_delete, 5);
        viewIdMap.put(cn.gallelia.android.note.R.id.topic_zone, 6);
        viewIdMap.put(cn.gallelia.android.note.R.id.topic_label, 7);
        viewIdMap.put(cn.gallelia.android.note.R.id.topic, 8);
    }
}
