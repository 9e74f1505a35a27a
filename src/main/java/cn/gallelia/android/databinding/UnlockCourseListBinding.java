/*
 * Concrete TabLayoutPagerBinding for ac_unlock_courselist. mapBindings scans the tree into a
 * five-slot array using four ids, and the private constructor passes slots 1 to 4 as the left and
 * right shadows, the MaterialTabLayout and the ViewPager. There are no variables, so rebinding
 * only clears a flag, and setVariable and onFieldChange return false for every input.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import cn.gallelia.android.R;
import cn.gallelia.common.view.tabLayout.MaterialTabLayout;

/**
 * ac_unlock_courselist: the tag strip with its edge shadows over the pager of course pages.
 */
public class UnlockCourseListBinding extends TabLayoutPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id's slot number is the index the constructor casts; slot 0 stays for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_shadow, 1);
        sViewsWithIds.put(R.id.right_shadow, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
    }

    /**
     * All bits start set, and the constructor's invalidateAll narrows the word to 0x1.
     * executeBindings resets it to 0, after which hasPendingBindings reports false until the next
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public UnlockCourseListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private UnlockCourseListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[1], (View) bindings[2], (MaterialTabLayout) bindings[3], (ViewPager) bindings[4]);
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
