/*
 * Maps a poster-sharing layout into the fields of PosterShareBaseBinding: its invite layer,
 * personal poster layer, share buttons, poster pager, page indicator and progress bar. The public
 * constructor collects thirteen slots. The private one casts them in the parent's parameter order
 * and keeps the root FrameLayout. The dirty flag only records that a first pass is pending;
 * executeBindings clears it without touching any view.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.common.view.photoview.HackyViewPager;

import com.viewpagerindicator.IconPageIndicator;

public class PosterShareBaseBindingImpl extends PosterShareBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slot numbers are the indexes the private constructor casts. For example, R.id.indicator
        // goes to slot 10, which becomes the first view argument, an IconPageIndicator. Changing
        // one side without the other gives a ClassCastException or a wrong field.
        viewIdMap.put(R.id.inviteFriendsLayer, 1);
        viewIdMap.put(R.id.share_zone, 2);
        viewIdMap.put(R.id.poster, 3);
        viewIdMap.put(R.id.myselfPosterLayer, 4);
        viewIdMap.put(R.id.myselfSpace, 5);
        viewIdMap.put(R.id.tvMyPosterWeChat, 6);
        viewIdMap.put(R.id.tvMyPosterMoments, 7);
        viewIdMap.put(R.id.ivMyPosterWeChat, 8);
        viewIdMap.put(R.id.ivMyPosterMoments, 9);
        viewIdMap.put(R.id.indicator, 10);
        viewIdMap.put(R.id.posterPager, 11);
        viewIdMap.put(R.id.progressBar, 12);
    }
    @NonNull
    private final FrameLayout rootLayout;

    public PosterShareBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: index 0 for the root plus the twelve ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
    }

    private PosterShareBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so the slot reads jump around: 10, 1, 9,
        // 8, 4, 5, 3, 11, 12, 2, 7, 6.
        super(bindingComponent, root, 0, (IconPageIndicator) bindings[10], (ConstraintLayout) bindings[1],
                (ImageView) bindings[9], (ImageView) bindings[8], (ConstraintLayout) bindings[4],
                (Space) bindings[5], (ImageView) bindings[3], (HackyViewPager) bindings[11],
                (ProgressBar) bindings[12], (LinearLayout) bindings[2], (TextView) bindings[7],
                (TextView) bindings[6]);
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so hasPendingBindings is true until the first pass.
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
            this.dirtyFlags = 0;
        }
    }
    /**
     * Every bit set at first; the constructor's invalidateAll replaces it with 0x1.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
