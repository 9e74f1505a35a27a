/*
 * Shows a study notice holding a user's nickname and a rank number, both read from the first
 * body's content. The rank is parsed from text, with 0 used when parsing fails. bindView uses the
 * rank to choose the badge background. getSummary builds a sentence with the name and a
 * zero-padded rank.
 */
package cn.gallelia.im.model.message;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

import cn.gallelia.android.databinding.ItemStudyNoticeMessageBinding;

import cn.gallelia.im.model.CustomMessageBean;
import cn.gallelia.im.util.ResourceUtil;
import cn.gallelia.utils.CollectionUtil;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;

public class CustomStudyNoticeMessage extends CustomMessage {
    CustomStudyNoticeMessage(TIMMessage message, CustomMessageBean mCustomMessageBean) {
        super(message, mCustomMessageBean);
    }

    @Override
    public void bindView(String viewType, @NonNull BaseViewHolder holder, @NonNull Activity activity) {
        super.bindView(viewType, holder, activity);
        ViewDataBinding binding = (ViewDataBinding) holder.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        if (binding instanceof ItemStudyNoticeMessageBinding) {
            // The content check sits inside the binding-type check, so with a mismatched layout
            // nothing at all is bound.
            if (mCustomMessageBean != null && !CollectionUtil.collectionIsEmpty(mCustomMessageBean.getMsgBody()) && mCustomMessageBean.getMsgBody().get(0).getMsgContent() != null) {
                CustomMessageBean.MsgBodyBean.MsgContentBean content = mCustomMessageBean.getMsgBody().get(0).getMsgContent();
                ItemStudyNoticeMessageBinding itemStudyNoticeMessageBinding = (ItemStudyNoticeMessageBinding) binding;
                int rankNum = getRankNum(content);
                Drawable bgDrawable = null;
                // Ranks above 10 get one background. Ranks 10 and below, including the 0 produced
                // by a failed parse, get the other.
                if (rankNum > 10) {
                    bgDrawable = activity.getResources().getDrawable(R.drawable.bw_message_date_bg);
                } else {
                    bgDrawable = activity.getResources().getDrawable(R.drawable.bw_message_fast_bg);
                }
                itemStudyNoticeMessageBinding.rankView.setBackground(bgDrawable);
                itemStudyNoticeMessageBinding.setUserName(getUserName(content));
                itemStudyNoticeMessageBinding.setRankNum(rankNum);
            }
        }
    }

    @NonNull
    @Override
    public String getSummary() {
        if (mCustomMessageBean == null) {
            return ResourceUtil.getString(R.string.im_summary_study_notice);
        }
        CustomMessageBean.MsgBodyBean.MsgContentBean content = mCustomMessageBean.getMsgBody().get(0).getMsgContent();
        // When the bean exists, this assumes a non-empty body list. If its content is null, the
        // helpers give "" and 0, so the summary shows a blank name and "00".
        return ResourceUtil.getString(R.string.im_study_rank, getUserName(content), formatRankNum(getRankNum(content)));
    }

    private int getRankNum(CustomMessageBean.MsgBodyBean.MsgContentBean content) {
        if (content == null) {
            return 0;
        }
        int rankNum = 0;
        try {
            // A null, non-numeric or overflowing rank text throws; the stack trace is printed and
            // the rank stays 0.
            rankNum = Integer.parseInt(content.getRankNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rankNum;
    }

    private String formatRankNum(int num) {
        String formatNum = "";
        // Single digits get a leading zero: 7 becomes "07", 0 becomes "00", and 12 stays "12".
        if (num <= 9) {
            formatNum += 0;
        }
        formatNum += num;
        return formatNum;
    }

    private String getUserName(CustomMessageBean.MsgBodyBean.MsgContentBean content) {
        if (content == null) {
            return "";
        }
        // Whatever the content holds is returned unchanged, so the result can be null even though
        // missing content gives "".
        return content.getNickName();
    }
}
