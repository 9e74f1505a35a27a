/*
 * Writes a user name and a rank into the study-notice row, with slots 1 and 2 of the mapped
 * bindings holding the rank and user-name views. Each setter stores its value, ORs in its own
 * dirty bit (0x1 for the name, 0x2 for the rank) and requests a rebind. invalidateAll sets 0x4,
 * which both masks in executeBindings include. executeBindings takes and clears the bits under the
 * lock and rewrites only the views whose bits are set.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * item_study_notice_message: An IM study notice row: who finished and in which place.
 */
public class ItemStudyNoticeMessageBindingImpl extends ItemStudyNoticeMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rank_view, 1);
        sViewsWithIds.put(R.id.tv_notice_user, 2);
    }

    /**
     * Replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemStudyNoticeMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemStudyNoticeMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setUserName(@Nullable String userName) {
        this.mUserName = userName;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setRankNum(@Nullable Integer rankNum) {
        this.mRankNum = rankNum;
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
            mDirtyFlags = 0;
        }
        // 0x5 is the name bit plus the invalidate bit: after only setRankNum the flags are 0x2,
        // and 0x2 & 0x5 = 0, so the name view keeps its text.
        if ((dirtyFlags & 0x5L) != 0) {
            tvUserName.setText(mUserName);
        }
        // 0x6 is the rank bit plus the invalidate bit, so a full invalidation rewrites both views.
        if ((dirtyFlags & 0x6L) != 0) {
            // A null rank shows an empty string; a rank of 7 shows "7".
            rankView.setText(mRankNum == null ? "" : String.valueOf(mRankNum));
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
            // Assigns rather than ORs, so pending setter bits are dropped, but 0x4 passes both
            // masks and both views are rewritten anyway.
            mDirtyFlags = 0x4L;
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
