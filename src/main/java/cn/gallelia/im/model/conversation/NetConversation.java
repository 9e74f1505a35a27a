package cn.gallelia.im.model.conversation;

import android.text.Spannable;

import cn.gallelia.android.R;

import cn.gallelia.im.util.ResourceUtil;

import com.tencent.imsdk.TIMMessageStatus;

public class NetConversation extends Conversation {

    @Override
    public String getName() {
        return ResourceUtil.getString(R.string.im_conversation_fake_net);
    }

    @Override
    public int getAvatar() {
        return 0;
    }

    @Override
    public String getAvatarUrl() {
        return "";
    }

    @Override
    public TIMMessageStatus getLastMessageStatus() {
        return TIMMessageStatus.Invalid;
    }

    @Override
    public Spannable getLastMessageSummary() {
        return EMPTY_STRING;
    }

    @Override
    public long getLastMessageTime() {
        return Long.MAX_VALUE;
    }

    @Override
    public long getUnreadNum() {
        return 0;
    }

    @Override
    public void readAllMessage() {
    }
}
