/*
 * Binds an audio-recording layout to the view fields of AudioPlayerBinding, with no data
 * expressions. The public constructor collects the inflated view tree into a twelve-slot array.
 * The private constructor casts each slot to the widget type the parent expects. The dirty-flag
 * methods only record whether a first binding pass is still pending, and executeBindings just
 * clears that flag.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.view.AudioAnimImageView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class AudioRecordBinding extends AudioPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Each id maps to a fixed slot that the private constructor casts, so renumbering here
        // without changing the casts there puts the wrong view in a field. Slot 0 is not mapped
        // here; it is the root layout, found by its binding tag.
        viewIdMap.put(R.id.player_view, 1);
        viewIdMap.put(R.id.progressBar, 2);
        viewIdMap.put(R.id.cover, 3);
        viewIdMap.put(R.id.ll_horn, 4);
        viewIdMap.put(R.id.eng, 5);
        viewIdMap.put(R.id.iv_horn, 6);
        viewIdMap.put(R.id.phonogram, 7);
        viewIdMap.put(R.id.explain, 8);
        viewIdMap.put(R.id.ll_record, 9);
        viewIdMap.put(R.id.video, 10);
        viewIdMap.put(R.id.record, 11);
    }

    public AudioRecordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 must be one more than the highest slot used (11).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }

    private AudioRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of zero means no observables can be registered, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (TextView) bindings[5], (TextView) bindings[8],
                (AudioAnimImageView) bindings[6], (LinearLayout) bindings[4], (LinearLayout) bindings[9],
                (LinearLayout) bindings[0], (TextView) bindings[7], (SimpleExoPlayerView) bindings[1],
                (ProgressBar) bindings[2], (ImageView) bindings[11], (ImageView) bindings[10]);
        // Clears the binding tag that mapBindings used to locate the root layout.
        this.leftLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1, so hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x1 before
     * any pass runs.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
