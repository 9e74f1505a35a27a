/*
 * Binds the note sending layout, and is the one binding here with a working variable. setProgress
 * stores the value and sets a dirty bit, after which the library calls executeBindings. That pass
 * rebuilds the progress bar value and its label text from the variable. The other views are only
 * resolved and handed to NoteSendBinding. Two dirty bits are used, 0x1 for a progress change and
 * 0x2 for a full invalidation, and either one causes the views to be updated.
 */
package cn.gallelia.android.note.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NoteSendBindingImpl extends NoteSendBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Covers slots 4 to 23. Slots 0 to 3 (the root, llContent, progressBar and progressText) are
     * not listed here; they are found through their layout tags, which the constructor then
     * clears.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;
    // views
    @NonNull
    private final android.widget.LinearLayout llContent;
    @NonNull
    private final android.widget.TextView progressText;
    private long mDirtyFlags = -1L;

    public NoteSendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includedLayouts, viewIdMap));
    }

    private NoteSendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, not slot order: carrot comes from
        // slot 22, clNoteSend from 14, progressBar from 2 and rootLayout from the root slot 0.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[22], (androidx.constraintlayout.widget.ConstraintLayout) bindings[14], (androidx.constraintlayout.widget.ConstraintLayout) bindings[17], (android.view.View) bindings[12], (cn.gallelia.common.widget.textview.DrawableTextView) bindings[16], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[23], (android.widget.ImageView) bindings[20], (android.widget.ImageView) bindings[15], (android.widget.ProgressBar) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[13], (android.widget.RelativeLayout) bindings[0], (androidx.core.widget.NestedScrollView) bindings[6], (android.widget.TextView) bindings[4], (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5], (android.widget.TextView) bindings[10], (android.widget.ImageView) bindings[8], (android.widget.TextView) bindings[9], (android.widget.RelativeLayout) bindings[7], (android.widget.TextView) bindings[21], (android.widget.TextView) bindings[18], (android.widget.TextView) bindings[19]);
        this.llContent = (android.widget.LinearLayout) bindings[1];
        this.llContent.setTag(null);
        this.progressText = (android.widget.TextView) bindings[3];
        this.progressText.setTag(null);
        this.progressBar.setTag(null);
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-invalidation bit 0x2, so a rebind updates the views even if
            // progress was never set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the progress variable is accepted; any other id returns false, and a value that is
        // not an Integer fails the cast.
        if (cn.gallelia.android.note.BR.progress == variableId) {
            setProgress((java.lang.Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProgress(@Nullable java.lang.Integer Progress) {
        this.progress = Progress;
        synchronized (this) {
            // The bit is set before requestRebind so that the pending pass sees the change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(cn.gallelia.android.note.BR.progress);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setProgress arriving during
            // this pass sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer progress = this.progress;
        java.lang.String progressLabel = null;
        int progressValue = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns a null progress into 0 for the bar.
            progressValue = androidx.databinding.ViewDataBinding.safeUnbox(progress);


            // For progress 42 the label reads 笔记发布中(42%), meaning note publishing (42%).
            progressLabel = ("笔记发布中(" + (progress)) + "%)";
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, progressLabel);
            this.progressBar.setProgress(progressValue);
        }
    }

    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(cn.gallelia.android.note.R.id.submit_homework, 4);
        viewIdMap.put(cn.gallelia.android.note.R.id.swipeRefreshLayout, 5);
        viewIdMap.put(cn.gallelia.android.note.R.id.scrollView, 6);
        viewIdMap.put(cn.gallelia.android.note.R.id.topic_zone, 7);
        viewIdMap.put(cn.gallelia.android.note.R.id.topic_icon, 8);
        viewIdMap.put(cn.gallelia.android.note.R.id.topic_title, 9);
        viewIdMap.put(cn.gallelia.android.note.R.id.topic_desc, 10);
        viewIdMap.put(cn.gallelia.android.note.R.id.expand, 11);
        viewIdMap.put(cn.gallelia.android.note.R.id.divider, 12);
        viewIdMap.put(cn.gallelia.android.note.R.id.recyclerview, 13);
        viewIdMap.put(cn.gallelia.android.note.R.id.cl_note_send, 14);
        viewIdMap.put(cn.gallelia.android.note.R.id.iv_send_close, 15);
        viewIdMap.put(cn.gallelia.android.note.R.id.dtv_send_success, 16);
        viewIdMap.put(cn.gallelia.android.note.R.id.cl_send_error, 17);
        viewIdMap.put(cn.gallelia.android.note.R.id.tv_err_text, 18);
        viewIdMap.put(cn.gallelia.android.note.R.id.tv_send_again, 19);
        viewIdMap.put(cn.gallelia.android.note.R.id.iv_error_close, 20);
        viewIdMap.put(cn.gallelia.android.note.R.id.total_count, 21);
        viewIdMap.put(cn.gallelia.android.note.R.id.carrot, 22);
        viewIdMap.put(cn.gallelia.android.note.R.id.fly_count, 23);
    }
}
