/*
 * Binds the note send status layout and shows a publishing progress value in a progress bar and a
 * text view. setProgress stores the Integer, sets dirty bit 0x1, notifies BR.progress and calls
 * requestRebind, while invalidateAll sets 0x2. executeBindings takes and clears the flags under
 * the lock and updates both views when either bit is set. No observable fields are registered, so
 * onFieldChange returns false.
 */
package cn.gallelia.android.note.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.gallelia.android.note.BR;
import cn.gallelia.android.note.R;

public class NoteSendStatusBindingImpl extends NoteSendStatusBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids fill slots 3 to 11. Slots 1 and 2, the progress bar and progress text, have binding
        // expressions and are located through their view tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.bw_srl, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.cl_note_send, 5);
        sViewsWithIds.put(R.id.iv_send_close, 6);
        sViewsWithIds.put(R.id.dtv_send_success, 7);
        sViewsWithIds.put(R.id.cl_send_error, 8);
        sViewsWithIds.put(R.id.tv_err_text, 9);
        sViewsWithIds.put(R.id.tv_send_again, 10);
        sViewsWithIds.put(R.id.iv_error_close, 11);
    }

    // flags of bindings waiting for a rebind
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView progressText;

    public NoteSendStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 slots cover the root, the two tagged views and the nine ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private NoteSendStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable field slots are registered, which is why onFieldChange below has nothing
        // to dispatch.
        super(bindingComponent, root, 0
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (cn.gallelia.common.widget.textview.DrawableTextView) bindings[7]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ProgressBar) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags of the root and both progress views are cleared after mapping, and then
        // setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        this.progressText = (android.widget.TextView) bindings[2];
        this.progressText.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // The initial full invalidate makes the first pass write the views even with progress
        // null: the text then ends in "(null%)" after the prefix and the bar gets 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Any other id returns false, and a value that is not an Integer throws ClassCastException
        // at the cast.
        if (BR.progress == variableId) {
            setProgress((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProgress(@Nullable Integer Progress) {
        this.progress = Progress;
        synchronized(this) {
            // 0x1 is the progress bit, and the OR keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.progress);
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
            // The flags are snapshotted and then zeroed, both under the lock, so a setProgress
            // racing with this pass leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer Progress = progress;
        int androidXDatabindingViewDataBindingSafeUnboxProgress = 0;
        java.lang.String progressJavaLangStringProgress = null;

        // 0x3 covers both bits. For example, setProgress(75) gives flags 0x1, so the text gets
        // "(75%)" after the prefix and the bar is set to 75.
        if ((dirtyFlags & 0x3L) != 0) {

            progressJavaLangStringProgress = "笔记发布中(" + Progress + "%)";

            // safeUnbox turns a null progress into 0, so setProgress on the bar receives 0 instead
            // of failing on unboxing.
            androidXDatabindingViewDataBindingSafeUnboxProgress = ViewDataBinding.safeUnbox(Progress);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.progressText, progressJavaLangStringProgress);
            this.progressBar.setProgress(androidXDatabindingViewDataBindingSafeUnboxProgress);
        }
    }
}
