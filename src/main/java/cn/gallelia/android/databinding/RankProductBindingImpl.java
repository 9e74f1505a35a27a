/*
 * Finds the screen's eight views, the root SwipeRefreshLayout included, in a nine-slot array and
 * passes them to EnglishConferenceBinding with the root last. No variables are bound, so the one
 * flag bit set by invalidateAll is simply cleared by the next pass.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import cn.gallelia.android.R;
import cn.gallelia.android.opPage.view.widget.EnglishConferenceTitleView;

/**
 * bw_act_english_conference_product: views only; the screen drives them.
 */
public class RankProductBindingImpl extends EnglishConferenceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 1 to 7; slot 0 is the root and slot 8 has no id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner, 1);
        sViewsWithIds.put(R.id.linearlayout, 2);
        sViewsWithIds.put(R.id.message, 3);
        sViewsWithIds.put(R.id.productrecyclerview, 4);
        sViewsWithIds.put(R.id.producttitle, 5);
        sViewsWithIds.put(R.id.rankrecyclerview, 6);
        sViewsWithIds.put(R.id.ranktitle, 7);
    }

    /**
     * All bits set until the constructor's invalidateAll narrows them to 0x1.
     */
    private long mDirtyFlags = -1L;

    public RankProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size, slots 0 to 8; slot 8 is never read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private RankProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 7 go in order, then the root at slot 0; message is cast only to View, and the
        // two RecyclerViews sit at slots 4 and 6.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (LinearLayout) bindings[2], (View) bindings[3], (RecyclerView) bindings[4], (TextView) bindings[5], (RecyclerView) bindings[6], (EnglishConferenceTitleView) bindings[7], (SwipeRefreshLayout) bindings[0]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; hasPendingBindings then reports false.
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
        // Rejects every variable id.
        return false;
    }
}
