/*
 * Binds the lesson rating page's views for LessonGradeActivity and has no expressions to evaluate.
 * The public constructor has mapBindings walk the inflated tree into a nine-slot array, placing
 * each view listed in sViewsWithIds at its index. The private constructor then hands slots 1 to 8
 * to LessonGradeBindingBase in order. Construction ends with invalidateAll, so one executeBindings
 * pass runs, and that pass only clears the flag.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;

/**
 * bw_ac_lesson_grade: views only; LessonGradeActivity drives them.
 */
public class LessonGradeBinding extends LessonGradeBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each index must match the slot and cast the private constructor reads for that view; a
        // wrong index puts the wrong view in a field or throws ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.grade_background, 1);
        sViewsWithIds.put(R.id.iv_break, 2);
        sViewsWithIds.put(R.id.rating_bar, 3);
        sViewsWithIds.put(R.id.tag_layout, 4);
        sViewsWithIds.put(R.id.bt_item1, 5);
        sViewsWithIds.put(R.id.bt_item2, 6);
        sViewsWithIds.put(R.id.bt_item3, 7);
        sViewsWithIds.put(R.id.iv_submit, 8);
    }

    /**
     * Starts with every bit set (-1); invalidateAll replaces that with the single bit 0x1 at the
     * end of construction.
     */
    private long mDirtyFlags = -1L;

    public LessonGradeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private LessonGradeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is not kept. The 0 passed to super means no observable local fields
        // are tracked, so onFieldChange never has work to do.
        super(bindingComponent, root, 0, (View) bindings[1], (ImageView) bindings[2], (RatingBar) bindings[3], (LinearLayout) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (ImageView) bindings[8]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock makes hasPendingBindings false from here on.
        // No view is written, because the layout binds nothing.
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
