/*
 * Concrete binding that finds a RelativeLayout root and five views by id and passes three of them
 * to the base class. A six-slot array holds the root and the id matches; the view in slot 2 and
 * the one in slot 5 are located but not kept in any field. As with the other bindings,
 * invalidateAll sets one flag and requests a rebind, and executeBindings only clears it, since no
 * values are written to the views.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * Maps bw_ac_web onto VideoLessonBinding. It binds no variables.
 */
public class VideoWebViewBinding extends VideoLessonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These slot numbers decide which array entry each cast in the private constructor reads.
        sViewsWithIds.put(R.id.web_view_container, 1);
        sViewsWithIds.put(R.id.view_webview_progressbar, 2);
        sViewsWithIds.put(R.id.message_container, 3);
        sViewsWithIds.put(R.id.boutique_try, 4);
        sViewsWithIds.put(R.id.video_fullView, 5);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public VideoWebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private VideoWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor, so slot 4 becomes boutiqueTry, slot 3
        // messageContainer and slot 1 webViewContainer.
        super(bindingComponent, root, 0, (TextView) bindings[4], (LinearLayout) bindings[3], (FrameLayout) bindings[1]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending flag; there are no view updates to apply, so no local copy of the
            // flags is needed.
            mDirtyFlags = 0;
        }
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
}
