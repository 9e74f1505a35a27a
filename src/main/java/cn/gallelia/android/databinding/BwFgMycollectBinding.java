/*
 * Maps the collection page's four entry rows, the message row and the collection list into fields
 * through mapBindings. Its only binding work is tagging the four entries with the Integers 1 to 4,
 * done on the pass that follows an invalidateAll. Nothing else sets a dirty bit, because
 * setVariable and onFieldChange refuse every id.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;

/**
 * Binding of bw_fg_mycollect: the four entries of my collection; each carries its collect type as
 * Integer tag (1 songs, 2 words, 3 courses, 4 cartoons); below them the message row and the list of
 * all collections (CollectionFragment). It binds no variables.
 */
public class BwFgMycollectBinding extends ViewDataBinding {
    @NonNull
    public final TextView firstEntry;
    @NonNull
    public final TextView secondEntry;
    @NonNull
    public final TextView thirdEntry;
    @NonNull
    public final TextView fourthEntry;
    @NonNull
    public final TextView layoutMessage;
    @NonNull
    public final RecyclerView rvCollection;

    /**
     * Gives each view id its array slot, from 1 to 6; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.first_entry, 1);
        viewIdMap.put(R.id.second_entry, 2);
        viewIdMap.put(R.id.third_entry, 3);
        viewIdMap.put(R.id.fourth_entry, 4);
        viewIdMap.put(R.id.layout_message, 5);
        viewIdMap.put(R.id.rv_collection, 6);
    }

    public BwFgMycollectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus six mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdMap));
    }

    private BwFgMycollectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.firstEntry = (TextView) bindings[1];
        this.secondEntry = (TextView) bindings[2];
        this.thirdEntry = (TextView) bindings[3];
        this.fourthEntry = (TextView) bindings[4];
        this.layoutMessage = (TextView) bindings[5];
        this.rvCollection = (RecyclerView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 and schedules a pass; that pass sees bit 0x1 and writes the four
        // tags.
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
        // The local copy shadows the field, so the field itself is reached through
        // this.dirtyFlags.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Example: right after construction the flags are 0x1, and 0x1 & 0x1 is nonzero, so the
        // tags are written. A later pass with the flags at 0 skips them.
        if ((dirtyFlags & 0x1L) != 0) {
            // The int arguments are autoboxed, so each tag is an Integer.
            this.firstEntry.setTag(1);
            this.secondEntry.setTag(2);
            this.thirdEntry.setTag(3);
            this.fourthEntry.setTag(4);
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
     * All bits set until invalidateAll in the constructor narrows the value to 0x1.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
}
