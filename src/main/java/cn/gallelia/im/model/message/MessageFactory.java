/*
 * Turns an SDK TIMMessage into the matching Message subclass, chosen by the type of its first
 * element. Custom elements carry Base64-encoded JSON, which getCustomMessageBean decodes into a
 * CustomMessageBean. The msgType string of the bean's first body entry then picks one of four
 * custom message classes. Anything unrecognised, undecodable or empty becomes a DefultMessage.
 */
package cn.gallelia.im.model.message;

import android.util.Base64;

import androidx.annotation.NonNull;

import cn.dortatro.utils.log.Logger;

import cn.gallelia.im.model.CustomMessageBean;
import cn.gallelia.utils.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * Returns null when element 0 is not custom or its payload fails to parse. The data is decoded
     * once for the debug log and again for parsing.
     */
    private static CustomMessageBean getCustomMessageBean(TIMMessage message) {
        if (message.getElement(0) instanceof TIMCustomElem) {
            Logger.d(MessageFactory.class.getSimpleName(), new String(Base64.decode(((TIMCustomElem) message
                    .getElement(0)).getData(), Base64.DEFAULT)));
            try {
                CustomMessageBean messageBean = JSON.parseObject(new String(Base64.decode(((TIMCustomElem) message
                        .getElement(0)).getData(), Base64.DEFAULT)), CustomMessageBean.class);
                return messageBean;
            } catch (Exception e) {
                Logger.d(MessageFactory.class.getSimpleName(), "error  messge id:" + message.getMsgId() + "   " +
                        message.getSender());
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    @NonNull
    public static Message getMessage(@NonNull TIMMessage timMessage) {
        // Only element 0 decides the type; later elements are not examined.
        switch (timMessage.getElement(0).getType()) {
            case GroupTips:
                return new GroupTipMessage(timMessage);
            case Text:
            case Face:
                return new TextMessage(timMessage);
            case Image:
                return new ImageMessage(timMessage);
            case Sound:
                return new VoiceMessage(timMessage);
            case Custom:
                // This case has no break, so any custom message not matched below falls through to
                // default: a null bean, an empty body, or an unknown msgType.
                CustomMessageBean messageBean = getCustomMessageBean(timMessage);
                if (messageBean != null && !CollectionUtil.collectionIsEmpty(messageBean.getMsgBody())) {
                    String type = messageBean.getMsgBody().get(0).getMsgType();
                    // Maps the msgType string to an index and then the index to a class; -1
                    // matches no case.
                    int i = -1;
                    switch (type) {
                        case "TIMImageElem":
                            i = 0;
                            break;
                        case "TIMCustomLinkElem":
                            i = 1;
                            break;
                        case "TIMCustomStudyRankElem":
                            i = 2;
                            break;
                        case "TIMCustomStudyNoticeElem":
                            i = 3;
                            break;
                    }
                    switch (i) {
                        case 0:
                            return new CustomImageMessage(timMessage, messageBean);
                        case 1:
                            return new CustomLinkMessage(timMessage, messageBean);
                        case 2:
                            return new CustomStudyRankMessage(timMessage, messageBean);
                        case 3:
                            return new CustomStudyNoticeMessage(timMessage, messageBean);
                    }
                }
            default:
                return new DefultMessage(timMessage);
        }
    }
}
