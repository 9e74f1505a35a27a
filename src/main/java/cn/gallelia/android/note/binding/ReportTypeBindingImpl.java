/*
 * Binds a report layout rooted in a ConstraintLayout: five views are found by id and passed to the
 * base class, and the root is kept here. The binding has no observable fields and performs no view
 * updates, so executeBindings just clears the dirty flags that invalidateAll set in the
 * constructor. setVariable accepts only BR.title and hands it to setTitle.
 */
package cn.gallelia.android.note.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.note.BR;
import cn.gallelia.android.note.R;

public class ReportTypeBindingImpl extends ReportTypeBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids take slots 1 to 5 and the root takes slot 0, hence the 6 slots requested from
        // mapBindings.
        sViewsWithIds.put(R.id.reportList, 1);
        sViewsWithIds.put(R.id.type1, 2);
        sViewsWithIds.put(R.id.type2, 3);
        sViewsWithIds.put(R.id.type3, 4);
        sViewsWithIds.put(R.id.btnReport, 5);
    }

    // flags of bindings waiting for a rebind
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ReportTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ReportTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: btnReport sits in slot 5 yet is the first view
        // argument.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[5]
                , (android.widget.RadioGroup) bindings[1]
                , (android.widget.RadioButton) bindings[2]
                , (android.widget.RadioButton) bindings[3]
                , (android.widget.RadioButton) bindings[4]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets flag 0x2, so hasPendingBindings reports true until the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.title == variableId) {
            // A value that is not a String throws ClassCastException at this cast, and other ids
            // return false.
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    public void setTitle(@Nullable String Title) {

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flags to zero is the whole pass. Afterwards hasPendingBindings returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
