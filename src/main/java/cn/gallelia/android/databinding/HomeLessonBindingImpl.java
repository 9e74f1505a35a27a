/*
 * Maps the lesson pager, entry container, lesson bar and the home and next image views of the
 * lesson layout into ParallaxPagerBinding's fields, without binding any data. The constructor
 * hands five cast views to the superclass, tags the root and invalidates. executeBindings only
 * takes and clears the single dirty bit, and setVariable and onFieldChange refuse all input.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;
import cn.gallelia.android.view.ParallaxViewPager;

/**
 * ac_lesson: views only; LessonActivity drives them.
 */
public class HomeLessonBindingImpl extends ParallaxPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lesson_pager, 1);
        sViewsWithIds.put(R.id.entry_container, 2);
        sViewsWithIds.put(R.id.lesson_bar, 3);
        sViewsWithIds.put(R.id.home, 4);
        sViewsWithIds.put(R.id.next, 5);
    }

    /**
     * Starts at all ones; the constructor's invalidateAll narrows it to 0x1 until the first pass
     * clears it.
     */
    private long mDirtyFlags = -1L;

    public HomeLessonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the five ids above fill slots 1 to 5, and slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HomeLessonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ParallaxViewPager) bindings[1], (FrameLayout) bindings[2], (RelativeLayout) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing is the whole pass; after it, hasPendingBindings is false until something
            // invalidates again.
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
        // There are no layout variables, so every id is rejected.
        return false;
    }
}
