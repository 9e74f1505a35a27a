/*
 * Binds the ac_english_conference_entrance layout to the view fields declared by
 * ContentFrameBinding and offers no variables, so a rebind pass only clears a flag. The public
 * constructor has mapBindings scan the inflated tree into an 11-slot array using sViewsWithIds.
 * The private constructor then casts slots 1 to 10 into the base constructor, tags the root and
 * schedules a first pass. invalidateAll, executeBindings and hasPendingBindings share one dirty
 * word under the instance lock.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;

/**
 * ac_english_conference_entrance: views only; the screen drives them.
 */
public class StepSampleBindingImpl extends ContentFrameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each slot number is the index the private constructor casts. Slot 0 is left for the
        // root, which is why mapBindings is asked for 11 slots for 10 ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.flow, 2);
        sViewsWithIds.put(R.id.step1, 3);
        sViewsWithIds.put(R.id.step2, 4);
        sViewsWithIds.put(R.id.step3, 5);
        sViewsWithIds.put(R.id.step4, 6);
        sViewsWithIds.put(R.id.sample1, 7);
        sViewsWithIds.put(R.id.sample2, 8);
        sViewsWithIds.put(R.id.sample3, 9);
        sViewsWithIds.put(R.id.sample4, 10);
    }

    /**
     * Starts with every bit set, so the binding reads as pending from creation. The constructor's
     * invalidateAll then narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public StepSampleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private StepSampleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must agree with sViewsWithIds: slot 1 is the LinearLayout, slot 2 the
        // ImageView, and slots 3 to 10 the eight FrameLayouts. A view of another type under one of
        // those ids throws ClassCastException here.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (ImageView) bindings[2], (FrameLayout) bindings[3], (FrameLayout) bindings[4], (FrameLayout) bindings[5], (FrameLayout) bindings[6], (FrameLayout) bindings[7], (FrameLayout) bindings[8], (FrameLayout) bindings[9], (FrameLayout) bindings[10]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only marks the binding clean. The lock pairs with the reads
        // in hasPendingBindings and the writes in invalidateAll.
        synchronized (this) {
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
