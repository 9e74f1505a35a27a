/*
 * Pushes the English and Chinese texts and the record state onto the read-along views. Each setter
 * stores a value, sets its dirty bit and requests a rebind; executeBindings later takes and clears
 * the bits and updates only the views they cover. The record state is also watched as observable
 * field 0, so a change to its value sets the same bit through onFieldChange.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;
import cn.gallelia.android.view.CircleProgressView;
import cn.gallelia.player.video.VideoView;

/**
 * fg_readword: the item's English and Chinese; the record button shows as selected while recording (state 1).
 */
public class ReadWordBindingImpl extends ReadWordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_word_image, 1);
        sViewsWithIds.put(R.id.word_video, 2);
        sViewsWithIds.put(R.id.play_cover, 3);
        sViewsWithIds.put(R.id.record_layout, 4);
        sViewsWithIds.put(R.id.start_record, 5);
        sViewsWithIds.put(R.id.cpv_readword, 6);
        sViewsWithIds.put(R.id.iv_animation1, 7);
        sViewsWithIds.put(R.id.iv_animation2, 8);
        sViewsWithIds.put(R.id.tv_english, 9);
        sViewsWithIds.put(R.id.tv_chinese, 10);
    }

    @NonNull
    private final TextView englishView;
    @NonNull
    private final TextView chineseView;

    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x3.
     */
    private long mDirtyFlags = -1L;

    public ReadWordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0, which is not read, and ids at 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ReadWordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 gives the record-state observable its slot 0.
        super(bindingComponent, root, 1, (ImageView) bindings[1], (VideoView) bindings[2], (View) bindings[3], (View) bindings[4], (View) bindings[5], (CircleProgressView) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8]);
        this.englishView = (TextView) bindings[9];
        this.chineseView = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setEnglish(@Nullable String english) {
        this.english = english;
        synchronized (this) {
            // Both texts share bit 0x1, so setting either rewrites both on the next pass.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setChinese(@Nullable String chinese) {
        this.chinese = chinese;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setRecordState(@Nullable ObservableInt recordState) {
        // Stops watching any previous observable and watches the new one as field 0; null just
        // unregisters.
        updateRegistration(0, recordState);
        this.recordState = recordState;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setter that runs during the pass sets its bit again
            // and gets another pass.
            mDirtyFlags = 0;
        }
        // After setChinese alone the flags are 0x1: both texts are written and the record button
        // is left as it is.
        if ((dirtyFlags & 0x1L) != 0) {
            englishView.setText(english);
            chineseView.setText(chinese);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Null counts as not recording; a value of 0 or 2 likewise clears the selection.
            startRecord.setSelected(recordState != null && recordState.get() == 1);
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
            // 0x3 covers both bits, so the next pass writes the texts and the record button.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // field 0: the record state changed
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            // True tells the base class to schedule a rebind for the change.
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is rejected; values arrive only through the typed setters.
        return false;
    }
}
