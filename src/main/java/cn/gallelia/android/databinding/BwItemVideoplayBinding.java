/*
 * Maps the two named views of a video row, an image and a text, into fields through a three-slot
 * mapBindings call. Each binding pass only clears the dirty flag, because setVariable and
 * onFieldChange refuse every id, so callers fill the views themselves.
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
import cn.gallelia.android.R;

/**
 * A video row (bw_item_videoplay): cover and its duration label; no variables.
 */
public class BwItemVideoplayBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two view ids to slots 1 and 2; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.riv_video_image, 1);
        sViewsWithIds.put(R.id.tv_movie_time, 2);
    }

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView titleText;

    private long mDirtyFlags = -1L;

    public BwItemVideoplayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BwItemVideoplayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 1 must hold an ImageView and slot 2 a TextView, or the cast throws
        // ClassCastException.
        this.coverImage = (ImageView) bindings[1];
        this.titleText = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Narrows the -1 start value to 0x1 and schedules a pass that only clears it.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
        return false;
    }
}
