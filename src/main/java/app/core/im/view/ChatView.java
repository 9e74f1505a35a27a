package app.core.im.view;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/**
 * The chat screen: shows what the conversation (ChatPresenter) delivers and sends what the input
 * panel (ChatInput) asks for.
 */
public interface ChatView {

    /**
     * One new message, sent or received.
     */
    void showMessage(TIMMessage message);

    /**
     * A page of earlier messages, newest first.
     */
    void showMessage(List<TIMMessage> messages);

    void showRevokeMessage(TIMMessageLocator locator);

    void clearAllMessage();

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void showDraft(TIMMessageDraft draft);

    void sendText();

    void sendImage();

    void sendPhoto();

    void sendFile();

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    /**
     * The input text changed.
     */
    void sending();

    void videoAction();
}
