/*
 * Drives the visibility of three views from three booleans. Each setter stores its value, sets one
 * dirty bit (loading 0x1, error 0x2, canPlay 0x4), notifies its property id and requests a rebind;
 * invalidateAll sets 0x8. executeBindings copies and clears the flags under the lock and gives
 * each view a mask of its own bit plus 0x8: loading drives progress, error drives retryView,
 * canPlay drives playStateIcon. The constructor maps 29 views, hands them to the superclass and
 * queues the first full bind.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

public class MusicPlayerBinding extends MusicPlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots of the 29-entry bindings array. Slots 0 to 3 are not listed: the
        // constructor reads 0 as the root and clears the tags of the views bound by expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.toolbar_container, 5);
        sViewsWithIds.put(R.id.bw_tv_song_title_top, 6);
        sViewsWithIds.put(R.id.switchLrc, 7);
        sViewsWithIds.put(R.id.bw_fl_cover, 8);
        sViewsWithIds.put(R.id.diskView, 9);
        sViewsWithIds.put(R.id.mask_white, 10);
        sViewsWithIds.put(R.id.bw_lv_lrc, 11);
        sViewsWithIds.put(R.id.bw_lyric, 12);
        sViewsWithIds.put(R.id.view_shader, 13);
        sViewsWithIds.put(R.id.view_shader_bottom, 14);
        sViewsWithIds.put(R.id.touch_view, 15);
        sViewsWithIds.put(R.id.bw_tv_song_time_used, 16);
        sViewsWithIds.put(R.id.bw_tv_song_time_total, 17);
        sViewsWithIds.put(R.id.bw_progress, 18);
        sViewsWithIds.put(R.id.bw_iv_loop, 19);
        sViewsWithIds.put(R.id.bw_iv_pause_play, 20);
        sViewsWithIds.put(R.id.bw_iv_list, 21);
        sViewsWithIds.put(R.id.bw_iv_previous, 22);
        sViewsWithIds.put(R.id.bw_iv_next, 23);
        sViewsWithIds.put(R.id.loopTips, 24);
        sViewsWithIds.put(R.id.bw_iv_collect, 25);
        sViewsWithIds.put(R.id.info_layout, 26);
        sViewsWithIds.put(R.id.progress_layout, 27);
        sViewsWithIds.put(R.id.control_layout, 28);
    }

    @NonNull
    private final LinearLayout mRootView;

    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;

    public MusicPlayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root_view) {
        // 29 must stay one more than the highest slot used, 28 for control_layout.
        this(bindingComponent, root_view, mapBindings(bindingComponent, root_view, 29, sIncludes, sViewsWithIds));
    }

    @Override
    public void setCanPlay(boolean LrcVisible) {
        this.canPlay = LrcVisible;
        synchronized (this) {
            // The argument goes to canPlay; 0x4 marks it dirty and 31 is the id setVariable maps
            // back to this setter.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setError(boolean ListVisible) {
        this.error = ListVisible;
        synchronized (this) {
            // The argument goes to error; 0x2 marks it dirty and 37 is its id in setVariable.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean ControlsVisible) {
        this.loading = ControlsVisible;
        synchronized (this) {
            // The argument goes to loading; 0x1 marks it dirty and 39 is its id in setVariable.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a setter running during this
            // pass leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean controlsVisible = this.loading;
        boolean listVisible = this.error;
        boolean LrcVisible = this.canPlay;
        int controlsVisibleAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        int listVisibleAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        int LrcVisibleAndroidViewViewINVISIBLEAndroidViewViewVISIBLE = 0;
        // 0x9 is loading (0x1) plus invalidateAll (0x8). After setLoading(true) alone, flags are
        // 0x1, so only this block runs, progress becomes VISIBLE, and retryView and playStateIcon
        // keep their current visibility.
        if ((dirtyFlags & 0x9L) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                if (controlsVisible) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Hidden controls give up their space in the layout.
            controlsVisibleAndroidViewViewGONEAndroidViewViewVISIBLE = controlsVisible ? View.VISIBLE : View.GONE;
        }
        // 0xa is error (0x2) plus invalidateAll (0x8). After setError(false) alone, flags are 0x2
        // and retryView is set to GONE.
        if ((dirtyFlags & 0xaL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                if (listVisible) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            listVisibleAndroidViewViewGONEAndroidViewViewVISIBLE = listVisible ? View.VISIBLE : View.GONE;
        }
        // 0xc is canPlay (0x4) plus invalidateAll (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if (LrcVisible) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // The lyric icon uses View.INVISIBLE, so it keeps its space while hidden, unlike
            // the other two views.
            LrcVisibleAndroidViewViewINVISIBLEAndroidViewViewVISIBLE = LrcVisible ? View.VISIBLE : View.INVISIBLE;
        }
        // Views are written only after all three values are computed, each behind its own mask so
        // a view changes only when its input or invalidateAll marked it. After invalidateAll,
        // flags 0x8 pass all three masks and every view is set from the current fields.
        if ((dirtyFlags & 0xcL) != 0) {
            this.playStateIcon.setVisibility(LrcVisibleAndroidViewViewINVISIBLEAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.retryView.setVisibility(listVisibleAndroidViewViewGONEAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.progress.setVisibility(controlsVisibleAndroidViewViewGONEAndroidViewViewVISIBLE);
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 39, 37 and 31 go to their setters; the cast unboxes, so a null value throws
        // NullPointerException and a non-Boolean throws ClassCastException. Other ids return
        // false.
        boolean variableSet = true;
        if (39 == variableId) {
            setLoading((boolean) variable);
        } else if (37 == variableId) {
            setError((boolean) variable);
        } else if (31 == variableId) {
            setCanPlay((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observed fields, so no field change can call for a rebind.
        return false;
    }

    private MusicPlayerBinding(DataBindingComponent bindingComponent, View root_view, Object[] bindings) {
        // The superclass takes the views in its own order, not slot order; each cast throws
        // ClassCastException if the view inflated at that slot has another type.
        super(bindingComponent, root_view, 0
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (cn.gallelia.view.LyricView) bindings[12]
            , (cn.gallelia.view.SimpleTimeBar) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (cn.gallelia.android.view.DisKView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[24]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[25]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[28]
            );
        // Clears the tags the layout placed on these three views and on the root, before
        // setRootTag records this binding on root_view.
        this.playStateIcon.setTag(null);
        this.retryView.setTag(null);
        this.contentFrame.setTag(null);
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root_view);
        // Queues the first bind; with flags 0x8 it sets all three visibilities from the current
        // fields.
        invalidateAll();
    }

}
