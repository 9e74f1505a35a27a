/*
 * Finds the pager, tab bar, course icon and comment text of the main tab layout and hands them to
 * HomeTabBinding. The public constructor collects a five-slot array. The private constructor casts
 * the slots and keeps the root RelativeLayout. Nothing is bound, so the flag methods only report
 * whether the first pass is pending.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.common.view.viewpager.StationaryViewPager;
import cn.gallelia.common.widget.textview.CenterTextView;

import com.google.android.material.tabs.TabLayout;

public class MainTabBinding extends HomeTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 1 to 4 must match the indexes cast in the private constructor; slot 0 is the root,
        // found by its tag.
        viewIdMap.put(R.id.vp_home_fragment, 1);
        viewIdMap.put(R.id.bnb_tab, 2);
        viewIdMap.put(R.id.ivTabCourse, 3);
        viewIdMap.put(R.id.ctvTeacherComment, 4);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public MainTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private MainTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent's parameters, not the slot order: the tab bar
        // (slot 2) comes first and the pager (slot 1) comes last.
        super(bindingComponent, root, 0, (TabLayout) bindings[2], (CenterTextView) bindings[4],
                (ImageView) bindings[3], (StationaryViewPager) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so the first pass counts as pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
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
        return true;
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
     * Every bit set at first; the constructor's invalidateAll replaces it with 0x1.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
