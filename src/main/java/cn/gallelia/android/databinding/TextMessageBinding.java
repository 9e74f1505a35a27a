/*
 * Declares the typed view and message state for item_text_message. Subclasses implement
 * setMessage, which stores into mMessage, and getMessage reads it back. inflate and bind go
 * through DataBindingUtil with that layout id, so the returned object is whichever concrete
 * binding it registers for it.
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
import cn.gallelia.common.view.textview.QMUILinkTextView;
import cn.gallelia.im.model.message.TextMessage;

/**
 * An IM text message row: the message text with its links.
 */
public abstract class TextMessageBinding extends ViewDataBinding {
    @NonNull
    public final QMUILinkTextView tvMessage;

    /**
     * Holds the last value given to setMessage and stays null until one is set. getMessage returns
     * it unchanged.
     */
    @Nullable
    protected TextMessage mMessage;

    protected TextMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, QMUILinkTextView tvMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvMessage = tvMessage;
    }

    public abstract void setMessage(@Nullable TextMessage message);

    @Nullable
    public TextMessage getMessage() {
        return mMessage;
    }

    @NonNull
    public static TextMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_text_message, root, attachToRoot);
    }

    @NonNull
    public static TextMessageBinding bind(@NonNull View view) {
        // Expects a view already inflated from item_text_message; the result is cast to this type.
        return (TextMessageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_text_message);
    }
}
