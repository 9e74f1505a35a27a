package cn.gallelia.im.model.conversation;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import cn.gallelia.im.CurrentUser;
import cn.gallelia.android.R;

import cn.gallelia.im.model.friendship.FriendProfile;
import cn.gallelia.im.model.friendship.FriendshipInfo;
import cn.gallelia.im.model.group.GroupInfo;
import cn.gallelia.im.model.message.CustomStudyNoticeMessage;
import cn.gallelia.im.model.message.CustomStudyRankMessage;
import cn.gallelia.im.model.message.GroupTipMessage;
import cn.gallelia.im.model.message.Message;
import cn.gallelia.im.model.message.TextMessage;
import cn.gallelia.im.model.message.VoiceMessage;
import cn.gallelia.im.util.ResourceUtil;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.regex.Matcher;

public class NormalConversation extends Conversation {

    private TIMConversation conversation;
    private static final String TAG = "NormalConversation";
    private Message lastMessage;

    public NormalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        identify = conversation.getPeer();
        type = conversation.getType();
    }

    private Spannable getNewMessageSummary(@NonNull Message message) {
        if (message instanceof GroupTipMessage) {
            return new SpannableString(((GroupTipMessage) message).getSummaryByConversation());
        }
        String summary;
        if (type == TIMConversationType.Group && !message.isSelf() && !(message instanceof CustomStudyNoticeMessage) &&
                !(message instanceof CustomStudyRankMessage)) {
            summary = message.getSenderName();
            String msgSummary = message.getSummary();
            summary = ResourceUtil.getString(R.string.im_conversation_last_message, summary, msgSummary);
            if (message instanceof VoiceMessage) {
                if (!((VoiceMessage) message).isRead()) {
                    int endIndex = summary.length();
                    int startIndex = endIndex - msgSummary.length();
                    return getSpecialSummary(summary, startIndex, endIndex);
                }
            }
        } else {
            summary = message.getSummary();
        }
        if (atMe(identify)) {
            return getSpecialSummary(ResourceUtil.getString(R.string.im_conversation_at_me), summary);
        }
        return new SpannableString(summary);
    }

    private Spannable getSpecialSummary(String prefix, String summary) {
        return getSpecialSummary(prefix + " " + summary, 0, prefix.length());
    }

    @Override
    public int getAvatar() {
        return 0;
    }

    @Override
    public String getAvatarUrl() {
        if (type == TIMConversationType.Group) {
            avatarUrl = GroupInfo.getInstance().getGroupAvatar(identify);
        } else if (type == TIMConversationType.C2C) {
            avatarUrl = FriendshipInfo.getInstance().getAvatarUrl(identify);
        }
        return avatarUrl;
    }

    @Override
    public TIMMessageStatus getLastMessageStatus() {
        if (lastMessage == null) {
            return TIMMessageStatus.Invalid;
        }
        return lastMessage.getMessage().status();
    }

    @Override
    public Spannable getLastMessageSummary() {
        TIMConversationExt conversationExt = new TIMConversationExt(conversation);
        if (conversationExt.hasDraft()) {
            TextMessage draft = new TextMessage(conversationExt.getDraft());

            if (lastMessage == null || lastMessage.getMessage().timestamp() < conversationExt.getDraft().getTimestamp()) {
                return getSpecialSummary(ResourceUtil.getString(R.string.im_conversation_draft), draft.getSummary());
            } else {
                return getNewMessageSummary(lastMessage);
            }
        } else if (lastMessage == null) {
            return EMPTY_STRING;
        } else {
            return getNewMessageSummary(lastMessage);
        }
    }

    @Override
    public long getLastMessageTime() {
        TIMConversationExt conversationExt = new TIMConversationExt(conversation);
        if (conversationExt.hasDraft()) {
            if (lastMessage == null || lastMessage.getMessage().timestamp() < conversationExt.getDraft().getTimestamp()) {
                return conversationExt.getDraft().getTimestamp();
            } else {
                return lastMessage.getMessage().timestamp();
            }
        } else if (lastMessage == null) {
            return 0;
        } else {
            return lastMessage.getMessage().timestamp();
        }
    }

    @Override
    public String getName() {
        if (type == TIMConversationType.Group) {
            name = GroupInfo.getInstance().getGroupName(identify);
            if (TextUtils.isEmpty(name)) {
                name = identify;
            }
        } else {
            FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
            name = profile == null ? identify : profile.getName();
        }
        return name;
    }

    public TIMConversationType getType() {
        return type;
    }

    @Override
    public long getUnreadNum() {
        if (conversation == null) {
            return 0;
        }
        return new TIMConversationExt(conversation).getUnreadMessageNum();
    }

    @Override
    public void readAllMessage() {
        if (conversation == null) {
            return;
        }
        TIMConversationExt ext = new TIMConversationExt(conversation);
        ext.setReadMessage(null, null);
    }

    public void setLastMessage(Message message) {
        lastMessage = message;
        if (lastMessage == null) {
            return;
        }
        //确保群聊  && 未读消息
        if (type == TIMConversationType.Group && getUnreadNum() != 0 && !atMe(identify)) {
            Matcher matcher = REGEX_AT_ME.matcher(lastMessage.getSummary());
            boolean isGroupOwner = lastMessage.isGroupOwner();
            boolean isGroupManager = lastMessage.isGroupAdmin();
            if (matcher.find()) {
                String atStr = matcher.group(4);
                if (TextUtils.isEmpty(atStr)) {
                    return;
                }
                if (atStr.equalsIgnoreCase(CurrentUser.getInstance().getName(conversation.getPeer()))) {
                    setAtMe(identify, true);
                } else if ((isGroupOwner && atStr.equalsIgnoreCase(AT_ME_ALL))
                        || (isGroupManager && atStr.equalsIgnoreCase(AT_ME_ALL))) {
                    setAtMe(identify, true);
                }
            }
        }
    }

    private Spannable getSpecialSummary(String text, int startIndex, int endIndex) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF6D65"));
        spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
