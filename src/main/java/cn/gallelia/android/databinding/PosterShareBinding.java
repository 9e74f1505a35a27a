/*
 * Binds the poster share layout into 25 slots. The root FrameLayout is in slot 0, and slots 1 to
 * 24 are views found by id through viewIdMap. These views belong to the share, make, hint and
 * preview layers plus a progress bar, and they are passed in a fixed order to UserGrowthBinding.
 * The layout has no variables or observed fields, so dirtyFlags only marks a pending rebind:
 * invalidateAll sets 0x1 and executeBindings clears it.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.user.view.widget.ZoomImageView;
import cn.gallelia.common.view.photoview.HackyViewPager;

import com.viewpagerindicator.IconPageIndicator;

public class PosterShareBinding extends UserGrowthBinding {
    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Set to -1, meaning every bit is dirty, until the constructor's invalidateAll replaces it
     * with 0x1.
     */
    private long dirtyFlags = -1L;

    static {
        // This layout includes no other layouts.
        includes = null;
        // The 24 ids here plus the root give the 25 slots requested from mapBindings.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.shareLayer, 1);
        viewIdMap.put(R.id.myselfSpace, 2);
        viewIdMap.put(R.id.tvMyPosterWeChat, 3);
        viewIdMap.put(R.id.tvMyPosterMoments, 4);
        viewIdMap.put(R.id.ivMyPosterWeChat, 5);
        viewIdMap.put(R.id.ivMyPosterMoments, 6);
        viewIdMap.put(R.id.shareLayerPoster, 7);
        viewIdMap.put(R.id.makeLayer, 8);
        viewIdMap.put(R.id.makeLayerLayout, 9);
        viewIdMap.put(R.id.makeLayerSpace, 10);
        viewIdMap.put(R.id.choosePictureBtn, 11);
        viewIdMap.put(R.id.completedBtn, 12);
        viewIdMap.put(R.id.makeLayerRecyclerView, 13);
        viewIdMap.put(R.id.makeLayerContent, 14);
        viewIdMap.put(R.id.makeLayerPhoto, 15);
        viewIdMap.put(R.id.makeLayerPoster, 16);
        viewIdMap.put(R.id.hintLayer, 17);
        viewIdMap.put(R.id.hint, 18);
        viewIdMap.put(R.id.previewLayer, 19);
        viewIdMap.put(R.id.previewLayerLabel, 20);
        viewIdMap.put(R.id.toMakeBtn, 21);
        viewIdMap.put(R.id.previewLayerPosterPager, 22);
        viewIdMap.put(R.id.previewLayerIndicator, 23);
        viewIdMap.put(R.id.progressBar, 24);
    }

    public PosterShareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, includes, viewIdMap));
    }

    private PosterShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order does not follow slot numbers. For example, slot 11 (choosePictureBtn)
        // is passed first and slot 1 (shareLayer) near the end. Any added view needs its slot
        // number and its position in this argument list to agree.
        super(bindingComponent, root, 0
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (ImageView) bindings[18]
            , (ConstraintLayout) bindings[17]
            , (ImageView) bindings[6]
            , (ImageView) bindings[5]
            , (ConstraintLayout) bindings[8]
            , (RelativeLayout) bindings[14]
            , (View) bindings[9]
            , (ZoomImageView) bindings[15]
            , (ImageView) bindings[16]
            , (RecyclerView) bindings[13]
            , (Space) bindings[10]
            , (Space) bindings[2]
            , (ConstraintLayout) bindings[19]
            , (IconPageIndicator) bindings[23]
            , (TextView) bindings[20]
            , (HackyViewPager) bindings[22]
            , (ProgressBar) bindings[24]
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[7]
            , (TextView) bindings[21]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        // Only the root's tag is cleared; every other view was found by its id.
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit this binding uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from invalidateAll until executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields, so a change is never
        // handled.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all that is needed, because nothing is bound to the views.
            this.dirtyFlags = 0;
        }
    }
}
