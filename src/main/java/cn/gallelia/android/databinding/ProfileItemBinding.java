/*
 * Finds the toolbar's twelve views, including the root LinearLayout, in a thirteen-slot array and
 * passes them all to DiscoveryToolbarBinding, keeping no root field of its own. No variables are
 * bound: invalidateAll sets one bit, executeBindings clears it, and hasPendingBindings reports
 * whether that pass is still due.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;
import cn.gallelia.view.progress.SimpleProgress;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * bw_layout_discovery_toolbar: views only; DiscoveryToolBar drives them.
 */
public class ProfileItemBinding extends DiscoveryToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1, 2 and 4 to 12 come from ids; no id maps to slot 3, and the constructor never
        // reads it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.fl_audio, 5);
        sViewsWithIds.put(R.id.iv_calendar, 6);
        sViewsWithIds.put(R.id.iv_close, 7);
        sViewsWithIds.put(R.id.iv_controller, 8);
        sViewsWithIds.put(R.id.iv_service, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
        sViewsWithIds.put(R.id.primaryText, 11);
        sViewsWithIds.put(R.id.username, 12);
    }

    /**
     * All bits set until the constructor's invalidateAll narrows them to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ProfileItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size, slots 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ProfileItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at slot 0 goes to the superclass as its third view, after avatar and title; the
        // divider at slot 4 is cast only to View.
        super(bindingComponent, root, 0, (CircleImageView) bindings[1], (TextView) bindings[2],
                (LinearLayout) bindings[0], (View) bindings[4], (FrameLayout) bindings[5],
                (ImageView) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8],
                (ImageView) bindings[9], (SimpleProgress) bindings[10], (TextView) bindings[11],
                (TextView) bindings[12]);
        ((View) bindings[0]).setTag(null);
        // Runs after the root's tag is cleared, tying this binding to root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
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
        // Rejects every variable id.
        return false;
    }
}
