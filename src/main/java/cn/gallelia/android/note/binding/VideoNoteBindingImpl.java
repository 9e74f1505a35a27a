/*
 * Binds the video note layout, whose FrameLayout root and five child views fill the base class
 * fields. It registers one observable field slot, and a whole-object change in that field sets
 * dirty bit 0x1. setVariable recognizes BR.video only. executeBindings writes no views; it resets
 * the dirty flags so hasPendingBindings turns false.
 */
package cn.gallelia.android.note.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.note.BR;
import cn.gallelia.android.note.R;

public class VideoNoteBindingImpl extends VideoNoteBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids take slots 1 to 5, and the FrameLayout root is slot 0 and is also exposed as the
        // base class's root field, hence 6 slots.
        sViewsWithIds.put(R.id.iv_play, 1);
        sViewsWithIds.put(R.id.llTopAction, 2);
        sViewsWithIds.put(R.id.ivFace, 3);
        sViewsWithIds.put(R.id.tvName, 4);
        sViewsWithIds.put(R.id.tvDesc, 5);
    }

    // flags of bindings waiting for a rebind
    private long mDirtyFlags = -1L;

    public VideoNoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private VideoNoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable field slot, id 0, which onFieldChange dispatches to
        // onPlayStateChange.
        super(bindingComponent, root, 1
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
        );
        // Here this.root is the FrameLayout from slot 0, while the bare root passed to setRootTag
        // is the constructor parameter, which shadows the field.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (BR.video == variableId) {
            // A value that is not an ObservableInt throws ClassCastException at this cast, and
            // other ids return false.
            setVideo((ObservableInt) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    public void setVideo(@Nullable ObservableInt Video) {

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPlayStateChange((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onPlayStateChange(ObservableInt PlayState, int fieldId) {
        // A whole-object change (BR._all) sets bit 0x1 and returns true to ask for a rebind. Any
        // other field id leaves the flags untouched and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass clears every pending bit, including 0x1 from onPlayStateChange and 0x2 from
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
