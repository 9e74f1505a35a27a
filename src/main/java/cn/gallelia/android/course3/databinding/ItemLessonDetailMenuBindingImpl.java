/*
 * Keeps the row's preview icon and index in step with the boolean isPreview variable. setIsPreview
 * stores the value, ORs 0x2 into mDirtyFlags and requests a rebind. invalidateAll sets 0x1, and
 * executeBindings takes and clears the flags under the instance lock. When either bit was set,
 * executeBindings makes exactly one of the two views visible.
 */
package cn.gallelia.android.course3.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;

/**
 * item_lesson_detail_menu: the row's views; LessonDetailMenu sets their text and colours.
 */
public class ItemLessonDetailMenuBindingImpl extends ItemLessonDetailMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each child id to its slot in the bindings array as slots 1 to 3; slot 0 is not read
        // by this class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_preview_menu, 1);
        sViewsWithIds.put(R.id.tv_index, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
    }

    private long mDirtyFlags = -1L;

    public ItemLessonDetailMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots cover indexes 0 to 3 used by sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemLessonDetailMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the slot numbers in sViewsWithIds; renumbering one without the
        // other breaks them.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        setRootTag(root);
        // Sets flags to 0x1, so the first pass applies mIsPreview even if setIsPreview is never
        // called.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x3 accepts either bit. For example, after construction the flags are 0x1 and
        // mIsPreview is false, so the index shows and the icon is gone; a later setIsPreview(true)
        // makes the flags 0x2, 0x2 & 0x3 = 2, and the icon shows in place of the index.
        if ((dirtyFlags & 0x3L) != 0) {
            // a preview row shows the preview icon in place of its index
            ivPreviewMenu.setVisibility(mIsPreview ? View.VISIBLE : View.GONE);
            tvIndex.setVisibility(mIsPreview ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // setIsPreview or invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment replaces a pending 0x2, but 0x1 alone still passes the 0x3 test, and
            // executeBindings reads mIsPreview directly, so the current value is still applied.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setIsPreview(boolean isPreview) {
        this.mIsPreview = isPreview;
        synchronized (this) {
            // OR keeps any pending 0x1, so both dirty reasons survive until executeBindings.
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding hear of the change before the rebind is scheduled.
        notifyPropertyChanged(cn.gallelia.android.course3.BR.isPreview);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (cn.gallelia.android.course3.BR.isPreview == variableId) {
            // The variable must be a non-null Boolean: unboxing null throws NullPointerException,
            // and any other type throws ClassCastException.
            setIsPreview((Boolean) variable);
            return true;
        }
        // Any other id is not a variable of this layout.
        return false;
    }
}
