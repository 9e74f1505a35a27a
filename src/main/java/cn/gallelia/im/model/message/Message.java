/*
 * Base type for chat messages: it wraps an SDK TIMMessage, which subclasses assign. It answers
 * sender, status, group role and timing questions for the row binder it extends. bindView
 * registers the instance with MessageBindControl before delegating, and subclasses call
 * getRevokeSummary from getSummary so revoked messages share one summary.
 */
package cn.gallelia.im.model.message;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gallelia.im.CurrentUser;
import cn.gallelia.android.R;
import cn.dortatro.utils.log.Logger;

import cn.gallelia.im.util.ResourceUtil;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.message.TIMMessageExt;

public abstract class Message extends MessageBindControl {

    private static final String TAG = "Message";

    protected TIMMessage message;

    private String desc;
    private boolean hasTime;

    @Deprecated
    private String getSender() {
        // Yields "" instead of a null sender id, so the last fallback of getSenderName is never
        // null.
        if (message.getSender() == null) {
            return "";
        }
        return message.getSender();
    }

    public abstract void save();

    @NonNull
    public abstract String getSummary();

    @Override
    public void bindView(String remark, @NonNull BaseViewHolder holder, @NonNull Activity activity) {
        // Must come before super.bindView, because the binder does nothing while its message is
        // unset.
        this.setMessage(this);
        super.bindView(remark, holder, activity);
    }

    public String getDesc() {
        return desc;
    }

    public boolean getHasTime() {
        return hasTime;
    }

    public TIMMessage getMessage() {
        return message;
    }

    @Nullable
    String getRevokeSummary() {
        if (message.status() == TIMMessageStatus.HasRevoked) {
            return ResourceUtil.getString(R.string.im_summary_revoke, getSenderName());
        }
        return null;
    }

    public String getSenderAvatarUrl() {
        // Gives "" when the SDK has no profile for the sender.
        TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(message.getSender());
        return profile == null ? "" : profile.getFaceUrl();

    }

    public String getSenderName() {
        return getSenderName("");
    }

    public TIMMessageStatus getStatus() {
        TIMMessageStatus timMessageStatus = message.status();
        Logger.i(TAG, "消息状态：" + timMessageStatus);
        return timMessageStatus;
    }

    public boolean isGroupAdmin() {
        return CurrentUser.getInstance().isGroupAdmin(message);
    }

    /**
     * Own messages are checked against the conversation peer through CurrentUser; others use the
     * sender's group member profile, where a missing profile means not owner.
     */
    public boolean isGroupOwner() {
        if (isSelf()) {
            return CurrentUser.getInstance().isGroupOwner(message.getConversation().getPeer());
        }
        TIMGroupMemberInfo info = message.getSenderGroupMemberProfile();
        return info != null && info.getRole() == TIMGroupMemberRoleType.ROLE_TYPE_OWNER;

    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public void remove() {
        new TIMMessageExt(message).remove();
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * A null previous message marks the first row, so the header shows. Otherwise it shows only
     * when this message is more than 300 seconds newer: a 301s gap gives true, while exactly 300s
     * or an older previous message gives false.
     */
    public void setHasTime(TIMMessage message) {
        if (message == null) {
            hasTime = true;
            return;
        }
        this.hasTime = this.message.timestamp() - message.timestamp() > 5 * 60;
    }

    /**
     * Own messages with a non-empty originalName use CurrentUser's display name. All others,
     * including own messages without one, try the group name card, then the profile nickname, then
     * the raw sender id.
     */
    public String getSenderName(String originalName) {
        if (isSelf()) {
            if (!TextUtils.isEmpty(originalName)) {
                return CurrentUser.getInstance().getDisplayName(originalName);
            }
        }
        TIMGroupMemberInfo info = message.getSenderGroupMemberProfile();
        if (info != null) {
            String nameCard = info.getNameCard();
            if (!TextUtils.isEmpty(nameCard)) {
                return nameCard;
            }
        }
        TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(message.getSender());
        if (profile != null) {
            String nickName = profile.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                return nickName;
            }
        }
        return getSender();

    }
}
