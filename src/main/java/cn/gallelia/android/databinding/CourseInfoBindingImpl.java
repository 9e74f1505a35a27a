/*
 * Drives the visibility of two tag-line views from the left and right shadow ObservableInts of a
 * CourseInfoFragment. setCourseInfoFragment stores the fragment and marks it dirty, and
 * onFieldChange marks one side dirty when its observable changes. executeBindings takes and clears
 * the dirty bits, re-registers listeners on the observables the current fragment returns, and
 * applies the values. The dirty bits are guarded by synchronizing on the binding, so a bit set
 * while a pass is running is not lost.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.lesson.view.CourseInfoFragment;
import cn.gallelia.common.view.viewpager.StationaryViewPager;
import cn.gallelia.view.common.TabLayoutEx;

public class CourseInfoBindingImpl extends CourseInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 0, 1 and 2 are absent: the root and the two tag-line views are found by their
        // binding tags instead.
        viewIdMap.put(R.id.panelSwitch, 3);
        viewIdMap.put(R.id.course_name, 4);
        viewIdMap.put(R.id.courseExit, 5);
        viewIdMap.put(R.id.couseset_unit_tab, 6);
        viewIdMap.put(R.id.couseset_unit_course, 7);
        viewIdMap.put(R.id.allUnit, 8);
        viewIdMap.put(R.id.unitName, 9);
        viewIdMap.put(R.id.courseSet, 10);
        viewIdMap.put(R.id.music, 11);
        viewIdMap.put(R.id.video, 12);
        viewIdMap.put(R.id.tools, 13);
        viewIdMap.put(R.id.game, 14);
    }
    @NonNull
    private final ConstraintLayout rootLayout2;

    public CourseInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots cover indices 0 through 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap));
    }

    private CourseInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves registration slots 0 and 1, the ids that
        // updateRegistration uses and that onFieldChange switches on.
        super(bindingComponent, root, 2, (LinearLayout) bindings[8], (ImageView) bindings[5], (TextView) bindings[4],
                (LinearLayout) bindings[10], (StationaryViewPager) bindings[7], (TabLayoutEx) bindings[6],
                (ImageView) bindings[14], (View) bindings[1], (ImageView) bindings[11], (LinearLayout) bindings[3],
                (View) bindings[2], (ImageView) bindings[13], (TextView) bindings[9], (ImageView) bindings[12]);
        // This call and the ones for the root and the other tag line clear the tags that
        // mapBindings used to find those views.
        this.tagLineCourseResource.setTag(null);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.tagLineCourseTeachPlan.setTag(null);
        setRootTag(root);
        // Bit 0x8 is inside both masks 0xd and 0xe, so the first pass updates both tag lines.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setCourseInfoFragment(@Nullable CourseInfoFragment courseInfoFragment) {
        this.courseInfoFragment = courseInfoFragment;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new fragment refreshes both observables and
            // both visibilities.
            dirtyFlags |= 0x4L;
        }
        // 25 is the same id that setVariable routes here.
        notifyPropertyChanged(25);
        super.requestRebind();
    }
        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            boolean variableSet = true;
        if (25 == variableId) {
            setCourseInfoFragment((CourseInfoFragment) variable);
        }
        else {
            // Any other id is left unhandled and reported as not set.
            variableSet = false;
        }
            return variableSet;
        }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot passed to updateRegistration: 0 for the left observable,
        // 1 for the right.
        switch (localFieldId) {
            case 0:
                return onChangeLeftShadowVisible((ObservableInt) object, fieldId);
            case 1:
                return onChangeRightShadowVisible((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLeftShadowVisible(ObservableInt leftShadowVisible, int fieldId) {
        // ObservableInt.set reports a change with field id 0. Any other id is ignored and returns
        // false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRightShadowVisible(ObservableInt rightShadowVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving after this point sets a
            // fresh bit and causes another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        cn.gallelia.android.lesson.view.CourseInfoFragment courseInfoFragment = this.courseInfoFragment;
        // Zero equals View.VISIBLE, so a null fragment or a null observable leaves the tag line
        // shown.
        int leftShadowVisibility = 0;
        int rightShadowVisibility = 0;
        // 0xf covers all four bits; the inner masks decide which side really needs work.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd = 0x1|0x4|0x8: left observable changed, fragment replaced, or full invalidate.
            // For example, when only the right observable changed the flags are 0x2, 0x2 & 0xd is
            // 0, and the left side is skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableInt leftShadowVisible = null;
                if (courseInfoFragment != null) {
                    leftShadowVisible = courseInfoFragment.getLeftShadowVisible();
                }
                // Registering even a null value moves the listener off any observable from an
                // earlier fragment, so old observables stop causing rebinds.
                updateRegistration(0, leftShadowVisible);
                if (leftShadowVisible != null) {
                    leftShadowVisibility = leftShadowVisible.get();
                }
            }
            // 0xe = 0x2|0x4|0x8, the mirror of the left mask.
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableInt rightShadowVisible = null;
                if (courseInfoFragment != null) {
                    rightShadowVisible = courseInfoFragment.getRightShadowVisible();
                }
                updateRegistration(1, rightShadowVisible);
                if (rightShadowVisible != null) {
                    rightShadowVisibility = rightShadowVisible.get();
                }
            }
        }
        // Uses the same mask as the read, so a view is only touched when its value was recomputed.
        // Otherwise the default 0 would show the view wrongly.
        if ((dirtyFlags & 0xdL) != 0) {

            this.tagLineCourseResource.setVisibility(leftShadowVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.tagLineCourseTeachPlan.setVisibility(rightShadowVisibility);
        }
    }
    /**
     * Every bit set at first; invalidateAll in the constructor replaces it with 0x8.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): courseInfoFragment.leftShadowVisible
        flag 1 (0x2L): courseInfoFragment.rightShadowVisible
        flag 2 (0x4L): courseInfoFragment
        flag 3 (0x8L): null
    flag mapping end*/
}
