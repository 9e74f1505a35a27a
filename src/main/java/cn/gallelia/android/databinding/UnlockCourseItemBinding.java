/*
 * Concrete binding for item_unlock_course. mapBindings fills a five-slot array, and slots 1 to 4
 * hold the cover and lock images and the title and price texts passed to UnLockCourseBinding.
 * setCourse stores the course into the inherited mCourse, sets bit 0x1 and requests a rebind.
 * executeBindings only takes and clears the dirty word, so no view changes from the course here.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.UnLockCourseListBean;

/**
 * item_unlock_course: a course of the free topic list; the adapter loads its cover, which carries
 * the course's name.
 */
public class UnlockCourseItemBinding extends UnLockCourseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_course_image, 1);
        sViewsWithIds.put(R.id.iv_course_lock, 2);
        sViewsWithIds.put(R.id.tv_course_title, 3);
        sViewsWithIds.put(R.id.tv_course_price, 4);
    }

    /**
     * setCourse and invalidateAll share bit 0x1. Since executeBindings writes no view, the bit
     * only drives hasPendingBindings.
     */
    private long mDirtyFlags = -1L;

    public UnlockCourseItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private UnlockCourseItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow sViewsWithIds: slots 1 and 2 must be ImageViews and slots 3 and 4
        // TextViews, or a ClassCastException is thrown.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setCourse(@Nullable UnLockCourseListBean.CoursesBean course) {
        this.mCourse = course;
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

    /**
     * Returns false for every id, so the course reaches this binding only through setCourse.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
