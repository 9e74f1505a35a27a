/*
 * Abstract binding for the image message row: it keeps the current IM message, which setMessage
 * writes and getMessage reads back. It also offers inflate and bind helpers for item_image_message
 * that go through DataBindingUtil.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.im.model.message.Message;

/**
 * An IM image message row (sent images and custom image messages).
 */
public abstract class ItemImageMessageBinding extends ViewDataBinding {
    @Nullable
    protected Message mMessage;

    protected ItemImageMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setMessage(@Nullable Message message);

    @Nullable
    public Message getMessage() {
        return mMessage;
    }

    @NonNull
    public static ItemImageMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Root and attachToRoot are passed to DataBindingUtil as given, and the result is returned
        // typed as this class.
        return DataBindingUtil.inflate(inflater, R.layout.item_image_message, root, attachToRoot);
    }

    @NonNull
    public static ItemImageMessageBinding bind(@NonNull View view) {
        // The view must be the root of item_image_message for the cast to hold.
        return (ItemImageMessageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_image_message);
    }
}
