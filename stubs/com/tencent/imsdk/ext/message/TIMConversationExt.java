// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public void setReadMessage(com.tencent.imsdk.TIMMessage msg, TIMCallBack callBack) {
        conversation.setReadMessage(msg, callBack);
    }

    public long getUnreadMessageNum() {
        return conversation.getUnreadMessageNum();
    }

    public TIMMessageDraft getDraft() {
        return conversation.getDraft();
    }

    public void setDraft(TIMMessageDraft draft) {
        conversation.setDraft(draft);
    }

    public boolean hasDraft() {
        return conversation.hasDraft();
    }
}
