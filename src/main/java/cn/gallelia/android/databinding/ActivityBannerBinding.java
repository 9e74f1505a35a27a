/*
 * Supplies the three image views of this layout to ImageTripleBinding and binds no variables of
 * its own. The constructor has mapBindings fill a four-slot array, passes slots 1 to 3 up in
 * order, tags the root and calls invalidateAll, which sets one dirty bit and requests a rebind.
 * executeBindings then only takes and clears the flags, since no expression writes to a view.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;

/**
 * bw_ac_lesson_task: views only; LessonTaskActivity drives them.
 */
public class ActivityBannerBinding extends ImageTripleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id is keyed to the slot mapBindings fills for it. The private constructor reads
        // slots 1 to 3 and casts each to ImageView, so a view of another type under one of these
        // ids throws ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.task_background, 1);
        sViewsWithIds.put(R.id.task_image, 2);
        sViewsWithIds.put(R.id.player_control, 3);
    }

    private long mDirtyFlags = -1L;

    public ActivityBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3]);
        setRootTag(root);
        invalidateAll();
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
