/*
 * Wires the objective page's back and audio image views to the presenter. Each setter stores its
 * value, sets its own dirty bit (presenter 0x1, shortId 0x2), notifies its property id and
 * requests a rebind, and invalidateAll sets 0x4. executeBindings snapshots and clears the bits
 * under the lock. It then rebuilds a view's click listener only when a bit in that view's mask is
 * set, and it sets the listener to null when the presenter is null. setVariable routes ids 50 and
 * 57 to the two setters.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

public class FgMusicLessonObjectiveBindingImpl extends FgMusicLessonObjectiveBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only slots 1 and 2 come from view ids; the constructor reads slots 0, 3 and 4 as the
        // root and the two image views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.gesture_view, 2);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;

    public FgMusicLessonObjectiveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FgMusicLessonObjectiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (cn.gallelia.android.lesson.view.layer.MusicLessonGestureView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // mapBindings has already read these tags, so each view's tag is reset to null.
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 falls inside both masks in executeBindings (0x5 and 0x6), so an invalidate
            // rebuilds both listeners.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 50 is the presenter and 57 the shortId, the same ids the setters notify; any other id
        // returns false and changes nothing.
        if (50 == variableId) {
            setPresenter((cn.gallelia.android.lesson.navigator.MusicLessonNavigator) variable);
        }
        else if (57 == variableId) {
            setShortId((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable cn.gallelia.android.lesson.navigator.MusicLessonNavigator presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void setShortId(@Nullable java.lang.String shortId) {
        this.mShortId = shortId;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.gallelia.android.lesson.navigator.MusicLessonNavigator presenter = mPresenter;
        java.lang.String shortId = mShortId;
        if ((dirtyFlags & 0x5L) != 0) {
            // Mask 0x5 is the presenter bit 0x1 or the all bit 0x4; e.g. setPresenter alone gives
            // 0x1 & 0x5 = 0x1, so the back listener is replaced.
            this.mboundView3.setOnClickListener(presenter != null ? v -> presenter.goBack() : null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Mask 0x6 is the shortId bit 0x2 or the all bit 0x4; the lambda captures the
            // presenter and shortId read above, so later changes reach it only when this listener
            // is rebuilt.
            this.mboundView4.setOnClickListener(presenter != null ? v -> presenter.playBackgroundAudio(shortId) : null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
