/*
 * Declares the views of the item_link_message row, a poster image plus title and content texts,
 * and the CustomLinkMessage variable a subclass binds into them. mMessage is protected so the
 * subclass can store it in setMessage and read it in executeBindings; getMessage returns it as
 * stored, null until set. inflate and bind go through DataBindingUtil with the item_link_message
 * layout id.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.im.model.message.CustomLinkMessage;

/**
 * An IM link message row: poster, title and text of the linked page.
 */
public abstract class ItemLinkMessageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivPoster;

    @NonNull
    public final TextView tvLinkTitle;

    @NonNull
    public final TextView tvLinkContent;

    @Nullable
    protected CustomLinkMessage mMessage;

    /**
     * The three views arrive from the subclass, which takes them from slots 1 to 3 of its mapped
     * bindings.
     */
    protected ItemLinkMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPoster, TextView tvLinkTitle, TextView tvLinkContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPoster = ivPoster;
        this.tvLinkTitle = tvLinkTitle;
        this.tvLinkContent = tvLinkContent;
    }

    /**
     * Abstract so the subclass can mark its dirty bit and request a rebind after storing the
     * message.
     */
    public abstract void setMessage(@Nullable CustomLinkMessage message);

    @Nullable
    public CustomLinkMessage getMessage() {
        return mMessage;
    }

    @NonNull
    public static ItemLinkMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_link_message, root, attachToRoot);
    }

    @NonNull
    public static ItemLinkMessageBinding bind(@NonNull View view) {
        // The cast holds only when the view was inflated from item_link_message.
        return (ItemLinkMessageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_link_message);
    }
}
