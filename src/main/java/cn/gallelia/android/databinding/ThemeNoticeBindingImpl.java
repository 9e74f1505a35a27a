/*
 * Concrete binding for theme_notice. Three ids fill slots 1 to 3 of a four-slot array, and each
 * setter stores its value, ORs in its own dirty bit and requests a rebind. executeBindings takes
 * and clears the dirty word under the lock, then rewires the click listeners and sets the two
 * texts. Each of those steps runs only when its own bit or the invalidate-all bit is set, and
 * hasPendingBindings reads the same word.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.message.view.widget.ThemeNoticeController;

/**
 * theme_notice: The pinned notice of a class chat: title and text open it, the cross dismisses it for the day.
 */
public class ThemeNoticeBindingImpl extends ThemeNoticeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_notice_title, 1);
        sViewsWithIds.put(R.id.tv_notice_content, 2);
        sViewsWithIds.put(R.id.iv_notice_close, 3);
    }

    /**
     * The bits are 0x1 for the controller, 0x2 for the title, 0x4 for the content and 0x8 for
     * invalidate-all. The constructor's invalidateAll replaces the all-ones start with 0x8.
     */
    private long mDirtyFlags = -1L;

    public ThemeNoticeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ThemeNoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setController(@Nullable ThemeNoticeController controller) {
        this.mController = controller;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setContent(@Nullable String content) {
        this.mContent = content;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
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
        ThemeNoticeController controller = mController;
        // 0x9 is the controller bit plus 0x8. For example, after setTitle alone on a clean binding
        // the word is 0x2, so this block and the content block are skipped and only the title is
        // rewritten. After invalidateAll, all three blocks run. A null controller removes both
        // listeners rather than keeping earlier ones.
        if ((dirtyFlags & 0x9L) != 0) {
            // The root view takes the notice click and the close image takes dismiss. Each is
            // bound as a method reference on the controller captured above.
            getRoot().setOnClickListener(controller == null ? null : controller::onNoticeClick);
            ivNoticeClose.setOnClickListener(controller == null ? null : controller::dismiss);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            tvNoticeTitle.setText(mTitle);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            tvNoticeContent.setText(mContent);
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
            mDirtyFlags = 0x8L;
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
