/*
 * Maps bw_fg_discovery into a four-slot array and hands the three views that have ids to
 * DiscoveryBinding. Setting the fragment marks bit 0x1, reports id 25 and schedules a rebind. A
 * full refresh marks 0x2, and executeBindings only clears both bits.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import cn.gallelia.android.R;
import cn.gallelia.android.opPage.view.DiscoveryFragment;

/**
 * bw_fg_discovery: the fragment variable binds nothing in the layout; the fragment drives the views.
 */
public class DiscoveryFragmentBindingImpl extends DiscoveryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bw_op_sr, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        // Slot 0 is the root, so the ids take slots 1 to 3 and mapBindings needs an array of 4.
        sViewsWithIds.put(R.id.background_image, 3);
    }

    private long mDirtyFlags = -1L;

    public DiscoveryFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DiscoveryFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes background, refresh layout and list, so the slots go in as 3,
        // 1, 2.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (SwipeRefreshLayout) bindings[1],
                (RecyclerView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFragment(@Nullable DiscoveryFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 25 is the same id that setVariable accepts for the fragment.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so the pass only resets the bits, and hasPendingBindings turns
            // false.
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
            // Assigning rather than OR-ing drops a pending 0x1; both bits lead to the same empty
            // pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (25 == variableId) {
            setFragment((DiscoveryFragment) variable);
            return true;
        }
        return false;
    }
}
