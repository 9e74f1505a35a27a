/*
 * Binds a layout that holds a cover image and a fragment container, and makes a click on the cover
 * image step the current lesson navigator back. The constructor maps the views into a three-slot
 * array, creates the click listener, then calls invalidateAll. invalidateAll sets flag 0x2 and
 * schedules executeBindings, which attaches the listener. setLesson only stores the navigator and
 * sets flag 0x1, which updates no view, because onItemClick reads the navigator field at click
 * time.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.listener.PositionClickListener;
import cn.gallelia.android.lesson.navigator.MusicLessonNavigator;

public class FragmentContainerBinding extends LessonCoverBinding implements PositionClickListener.OnPositionClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the fragment container is looked up by id, and it lands in slot 2, the slot cast to
        // FrameLayout below.
        sViewsWithIds.put(R.id.fragment_container, 2);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    // runtime
    private long mDirtyFlags = -1L;

    public FragmentContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots are 0 for the root layout, 1 for the cover image and 2 for the fragment
        // container, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentContainerBinding(DataBindingComponent $bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observed local fields, which is why onFieldChange can return false for
        // everything.
        super($bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (FrameLayout) bindings[2]
        );
        this.coverImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The tags are reset once the views are mapped, so the views carry no binding tag
        // afterwards.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new PositionClickListener(this, 1);
        // This must come after the listener is created, because the pass it schedules attaches
        // clickListener to the cover image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 0x2 is the full-refresh bit, and executeBindings attaches the listener only
            // when it is set.
            mDirtyFlags = 0x2;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (50 == variableId) {
            setLesson((MusicLessonNavigator) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLesson(@Nullable MusicLessonNavigator Lesson) {
        this.navigator = Lesson;
        synchronized (this) {
            // Bit 0x1 marks the navigator as changed, but no binding reads it, so a pass with only
            // this bit changes no view.
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener is attached only on a full refresh, so a later setLesson does not attach it
        // again.
        if ((dirtyFlags & 0x2) != 0) {
            this.coverImage.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void onItemClick(int position, android.view.View v) {
        // localize variables for thread safety
        // navigator != null
        boolean navigatorJavaLangObjectNull = false;
        // navigator
        MusicLessonNavigator navigator = this.navigator;

        navigatorJavaLangObjectNull = (navigator) != (null);
        // A click before any navigator is set does nothing.
        if (navigatorJavaLangObjectNull) {
            navigator.goBack();
        }
    }
}
