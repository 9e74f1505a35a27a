/*
 * Binds the bw_ac_video_reviewed layout with no variables. mapBindings fills three slots, and the
 * tab layout at slot 1 and the view pager at slot 2 go to the BwAcVideoReviewedBinding superclass.
 * The constructor ends with invalidateAll, which sets the one dirty bit 0x1. executeBindings only
 * takes and clears that bit and writes nothing to the views.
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
import com.google.android.material.tabs.TabLayout;

/**
 * bw_ac_video_reviewed: views only; ReviewCourseActivity drives them.
 */
public class LearnedTabBinding extends BwAcVideoReviewedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers here must match the casts in the private constructor: 1 for the tabs, 2 for
        // the pager.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.review_tabs, 1);
        sViewsWithIds.put(R.id.review_pager, 2);
    }

    /**
     * Replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public LearnedTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LearnedTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts require review_tabs to be a TabLayout and review_pager a ViewPager; any other
        // view type throws ClassCastException here.
        super(bindingComponent, root, 0, (TabLayout) bindings[1], (ViewPager) bindings[2]);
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
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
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
        // No variable id is accepted, since the layout declares none that this class binds.
        return false;
    }
}
