/*
 * Ties the about page's views to an AboutUsActivity. setActivity stores the activity, marks bit
 * 0x1 dirty and asks for a rebind, and invalidateAll marks bit 0x2. On the rebind, executeBindings
 * takes and clears the dirty flags under the lock. It then gives each of the three row views its
 * cached RowClickListener pointed at the activity, or no listener when the activity is null. Each
 * listener forwards a click to one of the activity's open methods, chosen by its row number.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.home.view.AboutUsActivity;

/**
 * Maps bw_ac_about_us onto AboutUsBinding. Slots 1 to 3 (tags binding_1 to binding_3) are the
 * privacy, service and share rows.
 */
public class AboutUsActivityBindingImpl extends AboutUsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the version line is found by id, into slot 4. Slots 1 to 3 come from the layout's
        // binding tags and slot 0 is the root, which makes the five slots passed to mapBindings.
        sViewsWithIds.put(R.id.bw_tv_version, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    private RowClickListener privateListener;
    private RowClickListener serviceListener;
    private RowClickListener shareListener;

    public AboutUsActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AboutUsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The version TextView goes to the base class as bwTvVersion. The zero says no observable
        // fields are watched, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0, (TextView) bindings[4]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags that mapBindings read are cleared once the views are found; setRootTag then
        // marks the root as belonging to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Without this first invalidation nothing would be bound until setActivity is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so whatever was pending is replaced by the full-rebind
            // bit, which the 0x3 mask in executeBindings still catches.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 30 is the same id that setActivity reports in notifyPropertyChanged; any other id is
        // declined with false.
        if (30 == variableId) {
            setActivity((AboutUsActivity) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable AboutUsActivity activity) {
        this.mActivity = activity;
        synchronized(this) {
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AboutUsActivity activity = mActivity;
        // Mask 0x3 covers both the activity bit and the full-rebind bit, so either one rewires the
        // three rows.
        if ((dirtyFlags & 0x3L) != 0) {
            RowClickListener privateRow = null;
            RowClickListener serviceRow = null;
            RowClickListener shareRow = null;
            if (activity != null) {
                // Each row's listener is made once and reused, and setValue only repoints it. With
                // a null activity the three locals stay null, and the rows lose their click
                // handlers.
                privateRow = (privateListener == null ? privateListener = new RowClickListener(1) : privateListener).setValue(activity);
                serviceRow = (serviceListener == null ? serviceListener = new RowClickListener(2) : serviceListener).setValue(activity);
                shareRow = (shareListener == null ? shareListener = new RowClickListener(3) : shareListener).setValue(activity);
            }
            this.mboundView1.setOnClickListener(privateRow);
            this.mboundView2.setOnClickListener(serviceRow);
            this.mboundView3.setOnClickListener(shareRow);
        }
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static class RowClickListener implements View.OnClickListener {
        private final int row;
        private AboutUsActivity value;

        RowClickListener(int row) {
            this.row = row;
        }

        public RowClickListener setValue(AboutUsActivity value) {
            this.value = value;
            // Returning null for a null activity lets the caller pass the result straight to
            // setOnClickListener, which clears the handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Row 1 goes to openPrivate, row 2 to openRegu, and any other number, here only 3, to
            // shareToWX.
            if (row == 1) {
                value.openPrivate(view);
            } else if (row == 2) {
                value.openRegu(view);
            } else {
                value.shareToWX(view);
            }
        }
    }
}
