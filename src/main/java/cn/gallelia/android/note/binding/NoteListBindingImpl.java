/*
 * Binds the note list layout, whose mapped views fill the base class fields, and drives a
 * publishing-progress display from one Integer variable. setVariable routes three variable ids to
 * setters. setProgress stores its value, sets dirty bit 0x2 and calls requestRebind, after which
 * executeBindings turns the value into the progress text and the progress bar value. Three dirty
 * bits are in use: 0x1 for the observed unread field, 0x2 for progress and 0x8 for a full
 * invalidate, and executeBindings acts on 0x2 or 0x8. Every flag read and write holds the instance
 * lock, so updates from different threads do not interleave.
 */
package cn.gallelia.android.note.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.gallelia.android.note.BR;
import cn.gallelia.android.note.R;

public class NoteListBindingImpl extends NoteListBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids map to slots 3 to 18. Slots 1 and 2, the progress bar and progress text, carry
        // binding expressions and are found by mapBindings through their view tags instead, and
        // slot 0 is the root.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.iv_right, 5);
        sViewsWithIds.put(R.id.parentLayout, 6);
        sViewsWithIds.put(R.id.appBarLayout, 7);
        sViewsWithIds.put(R.id.topicRecyclerView, 8);
        sViewsWithIds.put(R.id.unread_message, 9);
        sViewsWithIds.put(R.id.tabLayout, 10);
        sViewsWithIds.put(R.id.noteListViewPager, 11);
        sViewsWithIds.put(R.id.cl_note_send, 12);
        sViewsWithIds.put(R.id.iv_send_close, 13);
        sViewsWithIds.put(R.id.dtv_send_success, 14);
        sViewsWithIds.put(R.id.cl_send_error, 15);
        sViewsWithIds.put(R.id.tv_err_text, 16);
        sViewsWithIds.put(R.id.tv_send_again, 17);
        sViewsWithIds.put(R.id.iv_error_close, 18);
    }

    // flags of bindings waiting for a rebind
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText2;

    public NoteListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root at 0, the two tagged views at 1 and 2, and the sixteen ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private NoteListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable field slot, id 0, which onFieldChange routes to
        // onUnreadChange.
        super(bindingComponent, root, 1
                , (com.google.android.material.appbar.AppBarLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
                , (cn.gallelia.common.widget.textview.DrawableTextView) bindings[14]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[13]
                , (androidx.viewpager.widget.ViewPager) bindings[11]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[6]
                , (android.widget.ProgressBar) bindings[1]
                , (com.google.android.material.tabs.TabLayout) bindings[10]
                , (android.widget.TextView) bindings[4]
                , (androidx.appcompat.widget.Toolbar) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[9]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags of the root, the progress text and the progress bar are cleared to remove the
        // markers mapBindings used to find them, and then setRootTag ties this binding to the root
        // view.
        this.rootLayout.setTag(null);
        this.titleText2 = (android.widget.TextView) bindings[2];
        this.titleText2.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // The first executeBindings pass writes the progress views while progress is still null.
        // The text then ends in "(null%)" after the prefix, and the bar is set to 0 because
        // safeUnbox maps null to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-invalidate bit, and it falls inside the 0xa mask checked in
            // executeBindings.
            mDirtyFlags = 0x8L;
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
        // An unrecognized id returns false. A value of the wrong type throws ClassCastException at
        // the cast.
        boolean variableSet = true;
        if (BR.unreadCount == variableId) {
            setUnreadCount((ObservableInt) variable);
        } else if (BR.progress == variableId) {
            setProgress((Integer) variable);
        } else if (BR.tabPosition == variableId) {
            // The Integer is unboxed to fill the int parameter, so a null value for tabPosition
            // throws NullPointerException here.
            setTabPosition((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    public void setUnreadCount(@Nullable ObservableInt UnreadCount) {

    }
    public void setTabPosition(int TabPosition) {

    }
    @Override
    public void setProgress(@Nullable Integer Progress) {
        // The field is written before the flag is set, so the rebind this triggers reads the new
        // value.
        this.progress = Progress;
        synchronized(this) {
            // Bit 0x2 marks progress as dirty, and the OR keeps any other pending bits such as 0x1
            // or 0x8.
            mDirtyFlags |= 0x2L;
        }
        // notifyPropertyChanged tells registered property callbacks about BR.progress, while
        // requestRebind schedules executeBindings for the views. Several setProgress calls before
        // that pass produce a single view update with the latest value.
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the single observable field slot, matching the count of 1 passed to the
        // superclass.
        switch (localFieldId) {
            case 0 :
                return onUnreadChange((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onUnreadChange(ObservableInt Unread, int fieldId) {
        // A whole-object change (BR._all) sets bit 0x1 and returns true to request a rebind, while
        // any other field id returns false and leaves the flags alone. Bit 0x1 lies outside the
        // 0xa mask in executeBindings, so it leads to no view write.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so bits set while the views are
            // being updated survive for the next pass instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidXDatabindingViewDataBindingSafeUnboxProgress = 0;
        // The field is read once, so the text and the bar use the same value even if setProgress
        // runs in the meantime.
        Integer Progress = progress;
        java.lang.String progressJavaLangStringProgress = null;

        // 0xa is 0x8 | 0x2. For example, after setProgress(40) the flags are 0x2, and 0x2 & 0xa is
        // nonzero, so the text becomes the prefix followed by "(40%)" and the bar is set to 40.
        // After only an unread change the flags are 0x1 and nothing is written.
        if ((dirtyFlags & 0xaL) != 0) {

            progressJavaLangStringProgress = "笔记发布中(" + Progress + "%)";

            androidXDatabindingViewDataBindingSafeUnboxProgress = ViewDataBinding.safeUnbox(Progress);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.titleText2, progressJavaLangStringProgress);
            this.progressBar.setProgress(androidXDatabindingViewDataBindingSafeUnboxProgress);
        }
    }
}
