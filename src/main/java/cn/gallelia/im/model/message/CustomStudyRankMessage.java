/*
 * Shows a ranking message by binding itself to the rank layout and registering the praise and
 * report buttons for clicks. Its getters read the rank number, text and report URL from the first
 * body's content, returning a zero-padded rank string and null for the others when content is
 * missing.
 */
package cn.gallelia.im.model.message;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

import cn.gallelia.android.databinding.ItemStudyRankMessageBinding;

import cn.gallelia.im.model.CustomMessageBean;
import cn.gallelia.im.util.ResourceUtil;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;

/**
 * 排名消息
 */
public class CustomStudyRankMessage extends CustomMessage {
    CustomStudyRankMessage(TIMMessage message, CustomMessageBean mCustomMessageBean) {
        super(message, mCustomMessageBean);
    }

    @NonNull
    @Override
    public String getSummary() {
        return ResourceUtil.getString(R.string.im_summary_study_rank);
    }

    @Override
    public void bindView(String viewType, @NonNull BaseViewHolder holder, @NonNull Activity activity) {
        super.bindView(viewType, holder, activity);
        ViewDataBinding binding = (ViewDataBinding) holder.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        if (binding instanceof ItemStudyRankMessageBinding) {
            ((ItemStudyRankMessageBinding) binding).setMessage(this);
            // Both buttons are registered only when the item uses the rank layout, so other
            // layouts get no click handling from here.
            holder.addOnClickListener(R.id.tv_praise);
            holder.addOnClickListener(R.id.tv_see_report);
        }
    }

    public String getRankNumber() {
        // Assumes the bean and at least one body exist; only the content is null-checked.
        CustomMessageBean.MsgBodyBean.MsgContentBean msgContent = mCustomMessageBean.getMsgBody().get(0).getMsgContent();
        if (msgContent != null) {
            String rankNumber = mCustomMessageBean.getMsgBody().get(0).getMsgContent().getRankNum();
            try {
                int number = Integer.parseInt(rankNumber);
                // Ranks below 1 give "". Ranks 1 to 9 are padded, for example 5 becomes "05", and
                // 10 and above print as is. Unparsable text is caught and also gives "".
                if (number < 1) {
                    return "";
                }
                String sRankNumber = "";
                if (number <= 9) {
                    sRankNumber += 0;
                }
                sRankNumber += number;
                return sRankNumber;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns null when the first body has no content.
     */
    public String getRankText() {
        if (mCustomMessageBean.getMsgBody().get(0).getMsgContent() != null) {
            return mCustomMessageBean.getMsgBody().get(0).getMsgContent().getText();
        }
        return null;
    }

    public String getReportUrl() {
        if (mCustomMessageBean.getMsgBody().get(0).getMsgContent() != null) {
            return mCustomMessageBean.getMsgBody().get(0).getMsgContent().getReportUrl();
        }
        return null;
    }
}
