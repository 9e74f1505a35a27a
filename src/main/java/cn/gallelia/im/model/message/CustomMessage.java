/*
 * Base for custom messages. It stores the SDK message and the parsed bean for subclasses to read.
 * Its default summary Base64-decodes the description of the message's first element.
 */
package cn.gallelia.im.model.message;

import android.util.Base64;

import androidx.annotation.NonNull;

import cn.gallelia.im.model.CustomMessageBean;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 自定义消息
 */
public abstract class CustomMessage extends Message {

    private static final String TAG = "CustomMessage";
    /**
     * Package-private so subclasses read it directly. It may be null when the constructor receives
     * null.
     */
    CustomMessageBean mCustomMessageBean;

    /**
     * The SDK message stays null on this path, while the default getSummary dereferences it.
     */
    public CustomMessage(CustomMessageBean message) {
        this(null, message);
    }

    CustomMessage(TIMMessage message, CustomMessageBean customMessageBean) {
        this.message = message;
        this.mCustomMessageBean = customMessageBean;
    }

    @NonNull
    @Override
    public String getSummary() {
        String data = ((TIMCustomElem) message.getElement(0)).getDesc();
        // The String constructor decodes the bytes with the platform default charset.
        return new String(Base64.decode(data, Base64.DEFAULT));
    }

    @Override
    public void save() {

    }
}
