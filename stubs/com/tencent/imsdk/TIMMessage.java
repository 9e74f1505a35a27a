// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private static int sNextId;

    private final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    String sender;
    String msgId;
    boolean self;
    boolean read;
    long timestamp;
    int customInt;
    TIMMessageStatus status = TIMMessageStatus.Invalid;

    public TIMMessage() {
        msgId = String.valueOf(++sNextId);
    }

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int index) {
        return index < elems.size() ? elems.get(index) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Seconds.
     */
    public long timestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Deletes the message from its conversation.
     */
    public boolean remove() {
        return conversation != null && conversation.remove(this);
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int customInt) {
        this.customInt = customInt;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * Member profiles come from the IM server; none is known here.
     */
    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        return null;
    }
}
