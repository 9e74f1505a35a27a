/*
 * Binds a layout with a ConstraintLayout root and eight child views mapped by id into slots 1 to
 * 8. No variables or observed fields are declared, so executeBindings only clears the dirty flags.
 * The constructor does the rest: it hands the views to the superclass in the order that
 * constructor expects, clears the root's tag, records the binding on the root and queues the first
 * bind.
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

public class SongItemBinding extends MarqueeItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 8 follow the order of these ids; slot 0 is left for the root, which the
        // constructor reads on its own.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gradient, 1);
        sViewsWithIds.put(R.id.layout, 2);
        sViewsWithIds.put(R.id.center_line, 3);
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.song_list, 5);
        sViewsWithIds.put(R.id.song_play, 6);
        sViewsWithIds.put(R.id.scene_name, 7);
        sViewsWithIds.put(R.id.song_name, 8);
    }

    @NonNull
    private final ConstraintLayout mRootView;

    private long mDirtyFlags = -1L;

    public SongItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root_view) {
        // 9 slots: the root plus the eight listed ids.
        this(bindingComponent, root_view, mapBindings(bindingComponent, root_view, 9, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flags is the whole pass and makes
            // hasPendingBindings false.
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit used; any non-zero value means a bind is pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private SongItemBinding(DataBindingComponent bindingComponent, View root_view, Object[] bindings) {
        // Arguments follow the superclass constructor, not slot order: slot 3, center_line, comes
        // first and must be a Space, or the cast throws ClassCastException.
        super(bindingComponent, root_view, 0
            , (android.widget.Space) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (cn.gallelia.common.widget.textview.MarqueTextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            );
        // Slot 0 is the root and must be a ConstraintLayout.
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root_view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is declared; the value is ignored and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

}
