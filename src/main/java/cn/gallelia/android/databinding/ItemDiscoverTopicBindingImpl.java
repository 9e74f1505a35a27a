/*
 * setTopic stores the topic, sets dirty bit 0x1, notifies property 18 and asks for a rebind;
 * invalidateAll sets bit 0x2 instead. executeBindings takes and clears the bits under the lock
 * and, if either bit is set, writes the topic's title into the title view, or null when no topic
 * is bound. setVariable sends id 18 to setTopic and refuses every other id.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.DiscoveryTopicBean;

/**
 * item_discover_topic_list: the title shows the bound topic's title; poster and lesson count are
 * set by the adapters.
 */
public class ItemDiscoverTopicBindingImpl extends ItemDiscoverTopicListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the image and the lesson count come from view ids; the title text in slot 3 is not
        // listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.lessonCount, 2);
    }

    private long mDirtyFlags = -1L;

    public ItemDiscoverTopicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, image, lesson count and title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemDiscoverTopicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        // The root and the title view both have their tags reset once mapping is done.
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setTopic(@Nullable DiscoveryTopicBean topic) {
        this.mTopic = topic;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DiscoveryTopicBean topic = mTopic;
        // Mask 0x3 joins the topic bit and the invalidate bit; e.g. right after construction the
        // bits are 0x2, so the first pass writes null if no topic has been set.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null topic sets the text to null rather than skipping the call.
            TextViewBindingAdapter.setText(this.titleText, topic != null ? topic.getTitle() : null);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 18 is the same id that setTopic notifies.
        if (18 == variableId) {
            setTopic((DiscoveryTopicBean) variable);
            return true;
        }
        return false;
    }
}
