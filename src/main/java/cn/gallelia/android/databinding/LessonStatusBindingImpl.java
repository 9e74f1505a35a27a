/*
 * Binds the lesson entry bar, whose root LinearLayout is the only view it maps. With no ids
 * listed, mapBindings fills a one-slot array with the root, which becomes lessonNavigation. The
 * binding holds no variables, so setVariable refuses every id and executeBindings only clears the
 * flag that invalidateAll set during construction.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * ac_lesson_navigation: the entry bar; no expressions, its states are set by LessonNavigation.
 */
public class LessonStatusBindingImpl extends LessonNavigationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null means no view is looked up by id, so only the root, at slot 0, is read from the
        // array.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public LessonStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LessonStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0]);
        // Clears the root's plain tag; setRootTag then attaches this binding to the root so it can
        // be found from the view.
        this.lessonNavigation.setTag(null);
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
            // True from construction until the first executeBindings pass runs.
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
