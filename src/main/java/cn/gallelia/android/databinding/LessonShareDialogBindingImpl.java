/*
 * Wires the share dialog's two buttons to the LessonShareDialog set on the binding. setShareDialog
 * stores the dialog, raises dirty bit 0x1 and requests a rebind, while invalidateAll raises bit
 * 0x2. executeBindings takes and clears the bits under the lock. If either bit was set, it
 * installs the current dialog's onClick on both buttons, or removes both listeners when the dialog
 * is null.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

public class LessonShareDialogBindingImpl extends LessonShareDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 match the casts in the private constructor; slot 0 is the root
        // LinearLayout, which is why three slots are mapped.
        sViewsWithIds.put(R.id.lesson_share_wxfrinds, 1);
        sViewsWithIds.put(R.id.lesson_share_wxmoments, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LessonShareDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LessonShareDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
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
        // Variable id 30 selects the share dialog. Any other id returns false and changes nothing.
        if (30 == variableId) {
            setShareDialog((cn.gallelia.android.lesson.view.dialog.LessonShareDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShareDialog(@Nullable cn.gallelia.android.lesson.view.dialog.LessonShareDialog shareDialog) {
        this.mShareDialog = shareDialog;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 from invalidateAll, so a full rebind already requested is
            // not lost when the setter runs before the next frame.
            mDirtyFlags |= 0x1L;
        }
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
        cn.gallelia.android.lesson.view.dialog.LessonShareDialog shareDialog = mShareDialog;
        // Mask 0x3 covers both bits. After construction the flags are 0x2, because the field's -1
        // is replaced by invalidateAll, so the first pass runs this block even before any dialog
        // is set.
        if ((dirtyFlags & 0x3L) != 0) {
            // A method reference on a null receiver throws NullPointerException when it is
            // evaluated, so a null dialog passes null and clears the listener instead.
            this.lessonShareWxfrinds.setOnClickListener(shareDialog != null ? shareDialog::onClick : null);
            this.lessonShareWxmoments.setOnClickListener(shareDialog != null ? shareDialog::onClick : null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
