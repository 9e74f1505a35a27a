/*
 * Maps the lock-screen layout into LockScreenBinding's fields and runs the dirty-flag cycle with
 * nothing to bind. mapBindings fills a nine-slot array, with the SildingFinishLayout root at slot
 * 0 and the seven views with ids at slots 2 to 8. The constructor passes these to the parent, tags
 * the root and calls invalidateAll, so one executeBindings pass runs and only clears the flag.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;
import cn.gallelia.android.view.SildingFinishLayout;

/**
 * activity_lock: views only; the screen drives them.
 */
public class LockScreenBindingImpl extends LockScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The ids start at slot 2. No id here fills slot 1, and the constructor does not read it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lockTv1, 2);
        sViewsWithIds.put(R.id.lockTv2, 3);
        sViewsWithIds.put(R.id.ivPoster, 4);
        sViewsWithIds.put(R.id.titleContent, 5);
        sViewsWithIds.put(R.id.lockMusicPre, 6);
        sViewsWithIds.put(R.id.btPlay, 7);
        sViewsWithIds.put(R.id.lockMusicNext, 8);
    }

    private long mDirtyFlags = -1L;

    public LockScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private LockScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (SildingFinishLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[3], (ImageView) bindings[4], (TextView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8]);
        // Clears the root's plain tag before setRootTag attaches this binding to it.
        this.sildingFinishLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions, so clearing the flag is all a rebind does; this is what
            // ends hasPendingBindings returning true.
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
        // There are no variables, so every id is refused.
        return false;
    }
}
