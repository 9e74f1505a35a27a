/*
 * Generated binding for ac_chatroom with no data variables. The constructor maps the five id views
 * into the base fields and requests one rebind, but executeBindings only clears the dirty flags,
 * because no view takes a bound value. hasPendingBindings therefore turns false after the first
 * rebind and stays false until invalidateAll runs again.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;

/**
 * ac_chatroom: The chat room: title bar with back and class info, the go-to-lesson bar and the message list.
 */
public class AcChatroomBindingImpl extends AcChatroomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 follow this order and must match the casts in the private constructor. Slot
        // 0 is the root, which makes six slots in all.
        sViewsWithIds.put(R.id.iv_break, 1);
        sViewsWithIds.put(R.id.iv_class_info, 2);
        sViewsWithIds.put(R.id.rv_message, 3);
        sViewsWithIds.put(R.id.tv_gotoLesson, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
    }

    /**
     * The constructor's invalidateAll replaces this value, leaving only bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public AcChatroomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AcChatroomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (RecyclerView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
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
        // This layout declares no variable, so every id is declined with false.
        return false;
    }
}
