/*
 * Concrete binding that finds a PlayerView, a cover view and two containers by id and binds no
 * variables. Views are gathered into a five-slot array and slots 1 to 4 go to the base
 * constructor; invalidateAll then sets the single dirty flag and requests a rebind, and
 * executeBindings just clears it.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * fg_lesson_review: views only; LessonReviewFragment drives them.
 */
public class VideoPlayerBindingImpl extends VideoPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The values are array slots and must agree with the casts in the private constructor:
        // slot 1 is cast to PlayerView, slots 3 and 4 to FrameLayout.
        sViewsWithIds.put(R.id.review_player, 1);
        sViewsWithIds.put(R.id.review_cover, 2);
        sViewsWithIds.put(R.id.container_middle, 3);
        sViewsWithIds.put(R.id.container_bottom, 4);
    }

    /**
     * -1L has every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public VideoPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private VideoPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is not kept in a field.
        super(bindingComponent, root, 0, (PlayerView) bindings[1], (View) bindings[2], (FrameLayout) bindings[3], (FrameLayout) bindings[4]);
        // Attaches this binding to the root view.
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
            // True between invalidateAll and the next executeBindings.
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
        // No variables exist, so every id is refused.
        return false;
    }
}
