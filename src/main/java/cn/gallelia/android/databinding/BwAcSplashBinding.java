/*
 * Builds a SplashBinding from the splash layout. mapBindings collects the root and four views with
 * ids into a five-slot array, and the constructor hands slots 1 to 4 to the superclass
 * constructor. No variable or observable is bound, so each binding pass only clears the dirty
 * flag.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * Maps bw_ac_splash onto SplashBinding. It binds no variables.
 */
public class BwAcSplashBinding extends SplashBinding {

    /**
     * No included layouts, so null goes to mapBindings for that argument.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slot 0 is the root FrameLayout.
        viewIdMap.put(R.id.iv_advertisement, 1);
        viewIdMap.put(R.id.iv_splash, 2);
        viewIdMap.put(R.id.tv_count_down, 3);
        viewIdMap.put(R.id.tv_skip, 4);
    }
    @NonNull
    private final FrameLayout rootLayout;

    public BwAcSplashBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private BwAcSplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go up in the order 1, 3, 2, 4. Slots 1 and 3 are cast to FrameLayout, 2 to
        // ImageView and 4 to TextView, so a view of another type at one of those ids throws
        // ClassCastException here.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (FrameLayout) bindings[3],
                (ImageView) bindings[2], (TextView) bindings[4]);
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's plain tag before setRootTag stores this binding on the root under its
        // own key.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
}
