/*
 * Pushes a click listener and a receive-point string onto the clock-in layout's views. Each setter
 * stores its value in a field from LessonClockInBinding, ORs in its own dirty bit (0x1 for the
 * listener, 0x2 for the text) and requests a rebind. executeBindings takes and clears the bits
 * under the lock and updates only the views whose bit is set. invalidateAll sets 0x4, which both
 * tests include, so a full pass rewrites the listeners and the text.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.gallelia.android.R;

public class ActivityLessonClockInBinding extends LessonClockInBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids key slots 1 to 16 and 18 to 20. Slot 0, the root layout, and slot 17, the
        // receive-point text, have no entry here and are kept by this class instead of being
        // passed up.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 1);
        sViewsWithIds.put(R.id.loading_view, 2);
        sViewsWithIds.put(R.id.course_ware_item, 3);
        sViewsWithIds.put(R.id.btn_todo_course_old, 4);
        sViewsWithIds.put(R.id.iv_course_old_done, 5);
        sViewsWithIds.put(R.id.interaction_item, 6);
        sViewsWithIds.put(R.id.btn_todo_course_new, 7);
        sViewsWithIds.put(R.id.iv_course_new_done, 8);
        sViewsWithIds.put(R.id.homework_item, 9);
        sViewsWithIds.put(R.id.btn_todo_homework, 10);
        sViewsWithIds.put(R.id.iv_homework_done, 11);
        sViewsWithIds.put(R.id.review_item, 12);
        sViewsWithIds.put(R.id.btn_todo_review, 13);
        sViewsWithIds.put(R.id.iv_review_done, 14);
        sViewsWithIds.put(R.id.clock_in_ready_view, 15);
        sViewsWithIds.put(R.id.clock_in_done_view, 16);
        sViewsWithIds.put(R.id.corse_clock_in_todo, 18);
        sViewsWithIds.put(R.id.btn_help, 19);
        sViewsWithIds.put(R.id.help_content, 20);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView17;

    public ActivityLessonClockInBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots, one more than the highest index read, 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ActivityLessonClockInBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The two views held here lose their layout tag, and setRootTag then links the root to
        // this binding.
        this.mboundView0.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 & 0x5 and 0x4 & 0x6 are both nonzero, so the next pass sets all six listeners
            // and the text.
            mDirtyFlags = 0x4L;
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
        // Only id 51 is accepted, and it goes through setReceivePoint, so the value must be a
        // String or null or the cast throws ClassCastException. Any other id returns false.
        if (51 == variableId) {
            setReceivePoint((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // OR keeps any bits other setters set since the last pass.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setReceivePoint(@Nullable java.lang.String receivePoint) {
        this.mReceivePoint = receivePoint;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers hear of property 51, the id setVariable accepts, before the rebind is queued.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing inside one lock means a setter that runs during this pass sets a
        // fresh bit and schedules another pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String receivePoint = mReceivePoint;
        // Example: after only setClickListener the flags are 0x1. 0x1 & 0x5 is nonzero, so six
        // views get the listener, while 0x1 & 0x6 is zero, so the text is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {
            this.btnTodoCourseOld.setOnClickListener(clickListener);
            this.btnTodoCourseNew.setOnClickListener(clickListener);
            this.btnTodoHomework.setOnClickListener(clickListener);
            this.btnTodoReview.setOnClickListener(clickListener);
            this.corseClockInTodo.setOnClickListener(clickListener);
            this.btnHelp.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView17, receivePoint);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
