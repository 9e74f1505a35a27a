/*
 * Maps the song-list layout's six named views into public fields in one pass through mapBindings,
 * then clears its own dirty flag on every binding pass. The id table decides which array slot each
 * view lands in, and the private constructor casts each slot to its field's type. setVariable and
 * onFieldChange refuse every id, so callers drive the views through the fields.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.R;

/**
 * Binding of bw_ac_song_list: the song list in its refresh layout and the selection bar below it
 * (cover, tip, count, play button). It binds no variables.
 */
public class BwAcSongListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ImageView editLayout;
    @NonNull
    public final TextView selectTip;
    @NonNull
    public final TextView selectCount;
    @NonNull
    public final TextView playAll;

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * the named views take slots 1 to 6.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.bw_base_srl, 1);
        viewIdMap.put(R.id.bw_base_rv, 2);
        viewIdMap.put(R.id.edit_layout, 3);
        viewIdMap.put(R.id.select_tip, 4);
        viewIdMap.put(R.id.select_count, 5);
        viewIdMap.put(R.id.play_all, 6);
    }

    public BwAcSongListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is one root slot plus the six mapped ids; no included layouts are passed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdMap));
    }

    private BwAcSongListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 1 is the refresh layout and slot 2 the list, following the id table rather than the
        // order of the field declarations.
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.editLayout = (ImageView) bindings[3];
        this.selectTip = (TextView) bindings[4];
        this.selectCount = (TextView) bindings[5];
        this.playAll = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        // The root's plain tag is cleared just before this; setRootTag then stores the binding on
        // the root under its own key.
        setRootTag(root);
        // Replaces the all-ones start value with 0x1 and schedules a pass. That pass only clears
        // the flag, since no view is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * All 64 bits are set, the same value as -1. Field initializers run before the constructor
     * body, so invalidateAll narrows it to 0x1 during construction.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
}
