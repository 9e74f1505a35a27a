/*
 * Renders a link card whose title, text, poster URL and target URL come from the first message
 * body's content. bindView hands the message to the link layout, loads the poster and registers
 * the card for clicks. getSummary formats the title into the link summary string.
 */
package cn.gallelia.im.model.message;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

import cn.gallelia.android.databinding.ItemLinkMessageBinding;

import cn.gallelia.im.model.CustomMessageBean;
import cn.gallelia.im.util.ResourceUtil;
import cn.gallelia.image.ImageLoader;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public class CustomLinkMessage extends CustomMessage {
    CustomLinkMessage(TIMMessage message, CustomMessageBean mCustomMessageBean) {
        super(message, mCustomMessageBean);
    }

    @Override
    public void bindView(String viewType, @NonNull BaseViewHolder helper, @NonNull Activity activity) {
        super.bindView(viewType, helper, activity);
        // Unlike the image message, this path indexes the body list without an emptiness check, so
        // it expects the bean to carry at least one body.
        ViewDataBinding binding = (ViewDataBinding) helper.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        if (binding instanceof ItemLinkMessageBinding) {
            ItemLinkMessageBinding itemLinkMessageBinding = (ItemLinkMessageBinding) binding;
            itemLinkMessageBinding.setMessage(this);
            List<CustomMessageBean.MsgBodyBean> msgBody = mCustomMessageBean.getMsgBody();
            if (msgBody.get(0).getMsgContent() != null) {
                // The measured width is 0 before the view's first layout pass. In that case, or if
                // the width is negative, 0 is passed to the loader.
                int width = itemLinkMessageBinding.ivPoster.getMeasuredWidth();
                ImageLoader.loadImage(activity, itemLinkMessageBinding.ivPoster, mCustomMessageBean.getMsgBody().get(0).getMsgContent().getPosterUrl(), width > 0 ? width : 0);
                // Card clicks are registered only when content exists, so a content-less link does
                // not react to taps.
                helper.addOnClickListener(R.id.link_layout);
            }
        }
    }

    @NonNull
    @Override
    public String getSummary() {
        // Starts empty so the summary is still formatted, with a blank title, when the bean or its
        // content is missing.
        String title = "";
        if (mCustomMessageBean != null) {
            CustomMessageBean.MsgBodyBean.MsgContentBean msgContent = mCustomMessageBean.getMsgBody().get(0).getMsgContent();
            if (msgContent != null) {
                title = msgContent.getTitle();
            }
        }
        return ResourceUtil.getString(R.string.im_summary_link, title);
    }


    /**
     * These getters return null when the first body has no content, and, like bindView, expect a
     * non-empty body list.
     */
    public String getContent() {
        if (mCustomMessageBean.getMsgBody().get(0).getMsgContent() != null) {
            return mCustomMessageBean.getMsgBody().get(0).getMsgContent().getContent();
        }
        return null;
    }


    public String getTitle() {
        if (mCustomMessageBean.getMsgBody().get(0).getMsgContent() != null) {
            return mCustomMessageBean.getMsgBody().get(0).getMsgContent().getTitle();
        }
        return null;
    }

    public String getGotoUri() {
        if (mCustomMessageBean.getMsgBody().get(0).getMsgContent() != null) {
            return mCustomMessageBean.getMsgBody().get(0).getMsgContent().getLinkUrl();
        }
        return null;
    }
}
