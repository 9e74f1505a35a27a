/*
 * Binds one ResourceModel to a six-view row. setResourceModel stores the model, marks bit 0x1 and
 * schedules a rebind. executeBindings then copies and clears the flags under the lock and writes
 * the model's resource name into titleText. invalidateAll marks bit 0x2, so the next pass rewrites
 * the text even when no model has been set.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import cn.gallelia.android.R;
import cn.gallelia.player.audio.ResourceModel;

/**
 * item_music_collection: the name shows the bound resource's name; the adapter sets the rest.
 */
public class MusicItemBindingImpl extends ResourceModelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1–6 hold the id views. Slot 0 is the root, which the constructor casts and untags
        // without needing an id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_music_normal, 1);
        sViewsWithIds.put(R.id.iv_music_playing, 2);
        sViewsWithIds.put(R.id.iv_music_vip, 3);
        sViewsWithIds.put(R.id.v_music_playing_mark, 4);
        sViewsWithIds.put(R.id.tv_music_name, 5);
        sViewsWithIds.put(R.id.tv_music_duration, 6);
    }

    /**
     * -1 sets every bit, so hasPendingBindings reports true until the first executeBindings clears
     * it.
     */
    private long mDirtyFlags = -1L;

    public MusicItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the six views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MusicItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3],
                (View) bindings[4], (TextView) bindings[5], (TextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setResourceModel(@Nullable ResourceModel resourceModel) {
        this.resourceModel = resourceModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ResourceModel model = this.resourceModel;
        // 0x3 = model bit 0x1 | full-rebind bit 0x2. After setResourceModel alone the flags are
        // 0x1, and the text still updates.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model gives null text instead of throwing.
            TextViewBindingAdapter.setText(this.titleText, model != null ? model.getResourceName() : null);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (52 == variableId) {
            // The cast is unchecked; a value that is not a ResourceModel throws
            // ClassCastException.
            setResourceModel((ResourceModel) variable);
            return true;
        }
        return false;
    }
}
