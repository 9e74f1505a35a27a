/*
 * Finds a share dialog's root RelativeLayout, its panel and two share text views, and hands them
 * to RelativeLayoutBinding. setVariable routes variable id 30 to setDialog. The dirty flags only
 * record whether a rebind is pending, and executeBindings clears them without touching any view.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.opPage.view.widget.ShareDialog;

public class ShareDialogBinding extends RelativeLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 1 to 3 match the casts in the private constructor; slot 0 is the root, found by
        // its tag.
        viewIdMap.put(R.id.share_panel, 1);
        viewIdMap.put(R.id.share_wxmoments, 2);
        viewIdMap.put(R.id.share_wxfrinds, 3);
    }

    public ShareDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private ShareDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is passed before slot 2 to fit the parent's parameter order.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (LinearLayout) bindings[1],
                (TextView) bindings[3], (TextView) bindings[2]);
        // Clears the tag that mapBindings used to find the root.
        this.rlTabs.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Per the flag map, 0x2 is the full-invalidate bit and 0x1 belongs to the dialog.
            dirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 30 is accepted; any other id calls nothing and returns false.
        if (30 == variableId) {
            setDialog((ShareDialog) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDialog(@Nullable ShareDialog dialog) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Every bit set at first; the constructor's invalidateAll replaces it with 0x2.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialog
        flag 1 (0x2L): null
    flag mapping end*/
}
