/*
 * Holds the views of a layout whose root is a FrameLayout. The constructor finds five id-tagged
 * views plus the root in a six-slot array and passes the five to the superclass fields. No
 * variables or observables are bound, so the dirty flag only records whether an empty binding pass
 * is still pending.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

public class MusicVideoBindingImpl extends MusicLessonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array; slot 0 is the root, which has no entry
        // here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_frame, 1);
        sViewsWithIds.put(R.id.gesture_view, 2);
        sViewsWithIds.put(R.id.video_container, 3);
        sViewsWithIds.put(R.id.loading_bar, 4);
        sViewsWithIds.put(R.id.video_view, 5);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public MusicVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: slots 0 to 5, one past the highest slot in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MusicVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing observable is registered, so onFieldChange has nothing to
        // react to.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (cn.gallelia.android.lesson.view.layer.MusicLessonGestureView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (cn.gallelia.android.lesson.view.layer.MusicSongVideoView) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with the single bit 0x1 and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Overrides the true above, so every variable id is rejected.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and clear under the lock; with no views to update, clearing is all the pass
            // does.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
