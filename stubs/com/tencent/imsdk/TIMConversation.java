// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first, as the SDK stores them on the device.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Stores the message as sent by the logged-in user; the callback gets it back with its time and state.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        msg.sender = TIMManager.getInstance().getLoginUser();
        msg.self = true;
        msg.read = true;
        add(msg);
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMImageElem) {
                ((TIMImageElem) msg.getElement(i)).uploaded();
            }
        }
        msg.status = TIMMessageStatus.SendSucc;
        callBack.onSuccess(msg);
    }

    void add(TIMMessage msg) {
        msg.conversation = this;
        msg.timestamp = System.currentTimeMillis() / 1000;
        messages.add(msg);
    }

    boolean remove(TIMMessage msg) {
        return messages.remove(msg);
    }

    /**
     * Up to count messages older than lastMsg (all when lastMsg is null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
        if (end < 0) {
            callBack.onError(6004, "message not in this conversation");
            return;
        }
        List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        callBack.onSuccess(result);
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Marks every message up to msg (all when msg is null) as read.
     */
    public void setReadMessage(TIMMessage msg, TIMCallBack callBack) {
        int end = msg == null ? messages.size() - 1 : messages.indexOf(msg);
        for (int i = 0; i <= end; i++) {
            messages.get(i).read = true;
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public long getUnreadMessageNum() {
        long unread = 0;
        for (TIMMessage message : messages) {
            if (!message.read) {
                unread++;
            }
        }
        return unread;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public boolean hasDraft() {
        return draft != null;
    }
}
