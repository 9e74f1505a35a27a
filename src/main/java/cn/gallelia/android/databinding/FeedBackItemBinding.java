/*
 * Holds one feedback entry's text label and image list, plus two variables: the entry and its
 * position. The subclass implements both setters; the getters return the last stored values, which
 * may be null.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.model.bean.FeedBackListBean;

/**
 * One entry of a feedback thread: its text and its image grid.
 */
public abstract class FeedBackItemBinding extends ViewDataBinding {
    public final TextView tvFeedbackContent;

    public final RecyclerView rvImages;

    @Bindable
    protected FeedBackListBean.ItemsBean mFeedItem;

    @Bindable
    protected Integer mPosition;

    /**
     * The list comes before the label here, the reverse of the field order; the subclass passes
     * slots 2 and 1 to match.
     */
    protected FeedBackItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvImages, TextView tvFeedbackContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvImages = rvImages;
        this.tvFeedbackContent = tvFeedbackContent;
    }

    public abstract void setFeedItem(@Nullable FeedBackListBean.ItemsBean feedItem);

    @Nullable
    public FeedBackListBean.ItemsBean getFeedItem() {
        return mFeedItem;
    }

    public abstract void setPosition(@Nullable Integer position);

    @Nullable
    public Integer getPosition() {
        return mPosition;
    }
}
