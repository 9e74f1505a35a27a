/*
 * Binds the lesson list tab layout, which has no variables or expressions: it only captures the
 * divider line, tab layout, two shadow views and view pager into TabViewPagerBinding's fields. The
 * rebind cycle still runs: invalidateAll sets a pending bit and asks for a rebind, and
 * executeBindings just clears the bits because there is nothing to write.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

public class LessonListBindingImpl extends TabViewPagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The five views are found by id into slots 1 to 5; slot 0 is the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 1);
        sViewsWithIds.put(R.id.tl_layout, 2);
        sViewsWithIds.put(R.id.left_shadow, 3);
        sViewsWithIds.put(R.id.right_shadow, 4);
        sViewsWithIds.put(R.id.svp_lesson_list, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public LessonListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LessonListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow TabViewPagerBinding's constructor order, not slot order: slot 3 left
        // shadow, 1 line, 4 right shadow, 5 view pager, 2 tab layout. A local field count of 0
        // means no observables.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[4]
            , (cn.gallelia.common.view.viewpager.StationaryViewPager) bindings[5]
            , (cn.gallelia.common.view.tabLayout.MaterialTabLayout) bindings[2]
            );
        rootLayout = (android.widget.LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag. hasPendingBindings stays true until the next
                // executeBindings clears it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is answered with true, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a pass does, and it makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
