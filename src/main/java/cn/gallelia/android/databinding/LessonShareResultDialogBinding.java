/*
 * Binds the share-result dialog. mapBindings finds the title, failure and success layouts, carrot
 * count, notes and exchange views, which are passed on to AbstractLessonShareResultBinding. Only
 * the exchange button is bound, to the LessonShareResultDialog variable. setShareResultDialog
 * stores the dialog, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings clears the bits and, if either was set, installs the dialog's onClick on the
 * button. No text or visibility is set here.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

public class LessonShareResultDialogBinding extends AbstractLessonShareResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Nine ids go to slots 1 to 9, and the root LinearLayout takes slot 0, so mapBindings is
        // asked for ten slots.
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.failure_layout, 2);
        sViewsWithIds.put(R.id.get_carrot_layout, 3);
        sViewsWithIds.put(R.id.carrot_number_text, 4);
        sViewsWithIds.put(R.id.success_layout, 5);
        sViewsWithIds.put(R.id.success_container, 6);
        sViewsWithIds.put(R.id.extra_text, 7);
        sViewsWithIds.put(R.id.share_notes_text, 8);
        sViewsWithIds.put(R.id.share_to_exchange, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LessonShareResultDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private LessonShareResultDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The nine views reach the parent constructor in slot order 1 to 9; the parent decides
        // which of its fields each one fills.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        // Variable id 30 sets the result dialog. Other ids return false and leave the binding
        // unchanged.
        if (30 == variableId) {
            setShareResultDialog((cn.gallelia.android.lesson.view.dialog.LessonShareResultDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShareResultDialog(@Nullable cn.gallelia.android.lesson.view.dialog.LessonShareResultDialog shareResultDialog) {
        this.mShareResultDialog = shareResultDialog;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll, so an earlier full rebind still happens.
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 30 are told about the change before the rebind is scheduled.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.gallelia.android.lesson.view.dialog.LessonShareResultDialog shareResultDialog = mShareResultDialog;
        // Mask 0x3 fires on either bit, so the first pass after construction (flags 0x2) reaches
        // this line even with no dialog. A null dialog clears the listener, since a method
        // reference on null would throw.
        if ((dirtyFlags & 0x3L) != 0) {
            this.exchangeButton.setOnClickListener(shareResultDialog != null ? shareResultDialog::onClick : null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
