/*
 * Binds the play list screen layout, whose only bound value is a title string shown in the info
 * text view. setTitle stores the title, ORs bit 0x1 into mDirtyFlags and schedules a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the lock and writes
 * the title whenever either bit is set. The other views (title bar, back, right icon, refresh
 * layout, list and play control bar) are only mapped and passed to the superclass.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

public class PlayListBinding extends SongPlayingBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The id-mapped views get slots 2 to 7, while slot 0 is the root layout and slot 1 the
        // info text, matching the casts in the private constructor.
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.iv_right, 4);
        sViewsWithIds.put(R.id.bw_base_srl, 5);
        sViewsWithIds.put(R.id.bw_base_rv, 6);
        sViewsWithIds.put(R.id.play_control_bar, 7);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1L;

    public PlayListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The eight slots are indexes 0 to 7 of the array that the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PlayListBinding(DataBindingComponent $bindingComponent, View root, Object[] bindings) {
        super($bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (cn.gallelia.android.player.view.SongPlayingBarLayout) bindings[7]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.infoText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 makes the next pass write the title even if setTitle was never called;
            // in that case the field is still null.
            mDirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, so the caller knows the value was not taken.
        if (65 == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The title is read after the flags are cleared, so a setTitle that runs during this pass
        // sets 0x1 again and its title is applied on the next pass.
        java.lang.String title = this.title;
        // Mask 0x3 covers a title change (0x1) or a full refresh (0x2).
        if ((dirtyFlags & 0x3) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, title);
        }
    }
}
