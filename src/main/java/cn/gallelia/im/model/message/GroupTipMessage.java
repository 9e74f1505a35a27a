/*
 * Turns a group tips element into readable text. Join and kick list the changed users' nicknames,
 * member-info changes list name cards, quits show the operator, and group-info and admin changes
 * use fixed strings. Any other type gives an empty string. getSummaryByConversation gives a
 * shorter form for conversation lists, and bindView writes getSummary into the tips view.
 */
package cn.gallelia.im.model.message;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.gallelia.android.R;

import cn.gallelia.im.util.ResourceUtil;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;

import java.util.Map;

/**
 * 群提示消息
 */
public class GroupTipMessage extends Message {
    GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @NonNull
    @Override
    public String getSummary() {
        // Reads only the first element, which must be a tips element or the cast fails.
        TIMGroupTipsElem timGroupTipsElem = (TIMGroupTipsElem) message.getElement(0);
        StringBuilder names = new StringBuilder();
        String tips = "";
        // Every name is followed by a space, so two users A and B produce "A B " with a trailing
        // space.
        switch (timGroupTipsElem.getTipsType()) {
            case Join:
                for (Map.Entry<String, TIMUserProfile> entry : timGroupTipsElem.getChangedUserInfo().entrySet()) {
                    names.append(getNickName(entry.getValue())).append(" ");
                }
                tips = ResourceUtil.getString(R.string.im_summary_group_mem_add, names.toString());
                break;
            case Quit:
                // The operator value from the element is passed as is, without the nickname lookup
                // used for joins and kicks.
                tips = ResourceUtil.getString(R.string.im_summary_group_mem_quit, timGroupTipsElem.getOpUser());
                break;
            case ModifyMemberInfo:
                for (Map.Entry<String, TIMGroupMemberInfo> entry : timGroupTipsElem.getChangedGroupMemberInfo().entrySet()) {
                    names.append(getNameCard(entry.getValue())).append(" ");
                }
                tips = ResourceUtil.getString(R.string.im_summary_group_mem_modify, names.toString());
                break;
            case Kick:
                for (Map.Entry<String, TIMUserProfile> entry : timGroupTipsElem.getChangedUserInfo().entrySet()) {
                    names.append(getNickName(entry.getValue())).append(" ");
                }
                tips = ResourceUtil.getString(R.string.im_summary_group_mem_kick, names.toString());
                break;
            case ModifyGroupInfo:
                tips = ResourceUtil.getString(R.string.im_summary_group_info_change);
                break;
            case SetAdmin:
            // Setting and cancelling admin share one message.
            case CancelAdmin:
                tips = ResourceUtil.getString(R.string.im_summary_group_admin_change);
                break;
            default:
                tips = "";
        }
        return tips;
    }

    @NonNull
    public String getSummaryByConversation() {
        TIMGroupTipsElem timGroupTipsElem = (TIMGroupTipsElem) message.getElement(0);
        // Every tips type starts from the default text. Only group-info changes append the
        // info-change text to it.
        String tips = ResourceUtil.getString(R.string.im_summary_group_default);
        switch (timGroupTipsElem.getTipsType()) {
            case ModifyGroupInfo:
                tips = ResourceUtil.getString(R.string.im_summary_group_default) + ResourceUtil.getString(R.string.im_summary_group_info_change);
            default:
                break;
        }
        return tips;
    }

    /**
     * 获取用户群名片
     */
    private String getNameCard(TIMGroupMemberInfo memberInfo) {
        // Falls back to the user field when the member has no name card.
        String nameCard = memberInfo.getNameCard();
        if (TextUtils.isEmpty(nameCard)) {
            nameCard = memberInfo.getUser();
        }
        return nameCard;
    }

    /**
     * 获取用户昵称
     */
    private String getNickName(TIMUserProfile timUserProfile) {
        // Falls back to the identifier when the profile has no nickname.
        String nickName = timUserProfile.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickName = timUserProfile.getIdentifier();
        }
        return nickName;
    }

    @Override
    public void bindView(String viewType, @NonNull BaseViewHolder holder, @NonNull Activity activity) {
        // Unlike the other message types, this does not call super.bindView, so only the tips text
        // is set here.
        holder.setText(R.id.tv_tips_info, getSummary());
    }

    @Override
    public void save() {

    }
}
