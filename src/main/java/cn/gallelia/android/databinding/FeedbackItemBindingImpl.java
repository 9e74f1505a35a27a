/*
 * Binds one feedback entry, with the root LinearLayout in slot 0, the label in slot 1 and the
 * image list in slot 2. Setting the entry ORs in 0x1 and a full refresh sets 0x4. executeBindings
 * sets the label text when either bit is present. The position is stored but nothing here reads
 * it.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.FeedBackListBean;

/**
 * Binds the entry's content text; the image grid is filled by the adapter.
 */
public class FeedbackItemBindingImpl extends FeedBackItemBinding {

    @Nullable
    private static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tv_feedback_content, 1);
        viewIds.put(R.id.rv_images, 2);
    }
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public FeedbackItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing null as the include table means the layout has no included layouts; 3 is one
        // past the highest slot, 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    private FeedbackItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[2], (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The assignment replaces the initial -1, so the first pass sees only 0x4.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // ids of the app BR table: feedback (24) holds the entry, position (49) its row
        if (variableId == 24) {
            // A value of any other type fails the cast with a ClassCastException.
            setFeedItem((FeedBackListBean.ItemsBean) variable);
        } else if (variableId == 49) {
            setPosition((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setFeedItem(@Nullable FeedBackListBean.ItemsBean feedItem) {
        this.mFeedItem = feedItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setPosition(@Nullable Integer position) {
        // Sets no dirty bit and asks for no rebind, because executeBindings never reads mPosition,
        // so there is nothing to refresh.
        this.mPosition = position;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // 0x5 = entry 0x1 | full 0x4. A null entry sets null text, so the label is emptied rather
        // than left showing an earlier entry.
        if ((flags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(tvFeedbackContent, mFeedItem == null ? null : mFeedItem.getContent());
        }
    }
}
