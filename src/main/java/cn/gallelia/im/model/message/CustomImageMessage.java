/*
 * Renders an image chat message whose payload is a list of image variants inside the first message
 * body. bindView picks the variant whose width is closest to 240dp in pixels and sizes the
 * ImageView to a fixed width while keeping that variant's aspect ratio. It then loads the picture
 * with rounded corners and registers the view for child clicks. getImage lets callers fetch a
 * variant by its type number and falls back to the first entry.
 */
package cn.gallelia.im.model.message;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.dortatro.utils.log.Logger;

import cn.gallelia.android.databinding.ItemImageMessageBinding;

import cn.gallelia.im.model.CustomMessageBean;
import cn.gallelia.im.util.ResourceUtil;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * 图片消息body
 */
public class CustomImageMessage extends CustomMessage {
    CustomImageMessage(TIMMessage message, CustomMessageBean customMessageBean) {
        super(message, customMessageBean);
    }

    @NonNull
    @Override
    public String getSummary() {
        return ResourceUtil.getString(R.string.im_summary_image);
    }


    /**
     * 获取该阅读宽度适合的图片
     */
    private CustomMessageBean.MsgBodyBean.MsgContentBean.ImageInfoBean getAppropriateSizeImage(List<CustomMessageBean.MsgBodyBean.MsgContentBean.ImageInfoBean> list, int size) {
        // An empty variant list yields null, so callers must null-check before touching the
        // result.
        if (CollectionUtil.collectionIsEmpty(list)) {
            return null;
        }
        // Index 0 is the starting best guess, so a list of one entry always returns that entry.
        int appropriatePosition = 0;
        for (int i = 0; i < list.size(); i++) {
            //如果size<=0 返回高清图片
            if (size <= 0 && list.get(i).getType() == 1) {
                Logger.log(CustomImageMessage.class.getSimpleName(), "获取合适的图片：size<=0 返回高清图片");
                return list.get(i);
            }
            // A strict less-than keeps the earlier index on ties. For example, widths 200, 480 and
            // 720 with size 480 end on index 1, and widths 400 and 560 with size 480 keep index 0.
            if (Math.abs(list.get(i).getWidth() - size) < Math.abs(list.get(appropriatePosition).getWidth() - size)) {
                appropriatePosition = i;
            }
            Logger.log(CustomImageMessage.class.getSimpleName(), "当前图片宽：" + list.get(i).getWidth() + "  " + i);
        }
        Logger.log(CustomImageMessage.class.getSimpleName(), "最终选取的图片的宽度" + list.get(appropriatePosition).getWidth());
        return list.get(appropriatePosition);
    }


    @Override
    public void bindView(String viewType, @NonNull BaseViewHolder holder, @NonNull Activity activity) {
        super.bindView(viewType, holder, activity);
        // The adapter keeps the data binding as a view tag under this id, so the message is handed
        // to the layout only when the item uses the image layout.
        ViewDataBinding binding = (ViewDataBinding) holder.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        if (binding instanceof ItemImageMessageBinding) {
            ItemImageMessageBinding itemImageMessageBinding = (ItemImageMessageBinding) binding;
            itemImageMessageBinding.setMessage(this);
        }
        // Each level (bean, body list, first body's content, image array) is checked before get(0)
        // is used, so a malformed payload just leaves the view unbound.
        if (mCustomMessageBean != null && !CollectionUtil.collectionIsEmpty(mCustomMessageBean.getMsgBody()) && mCustomMessageBean.getMsgBody().get(0).getMsgContent() != null && !CollectionUtil.collectionIsEmpty(mCustomMessageBean.getMsgBody().get(0).getMsgContent().getImageInfoArray())) {
            CustomMessageBean.MsgBodyBean.MsgContentBean.ImageInfoBean image = getAppropriateSizeImage(mCustomMessageBean.getMsgBody().get(0).getMsgContent().getImageInfoArray(), PhoneUtils.dip2px(activity.getApplicationContext(), 240));
            if (image != null) {
                ImageView ivGoodProfile = holder.getView(R.id.riv_image);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivGoodProfile.getLayoutParams();
                // Portrait and square images get 220dp of width, landscape ones 234dp.
                if (image.getWidth() <= image.getHeight()) {
                    params.width = PhoneUtils.dip2px(activity, 220);
                } else {
                    params.width = PhoneUtils.dip2px(activity, 234);
                }
                // Height scales by the same ratio as width. On a 3x screen, 220dp is 660px, so a
                // 600x900 image gets 900 * 660 / 600 = 990px; the cast truncates any fraction.
                params.height = (int) (image.getHeight() * ((double) params.width / (double) image.getWidth()));
                ivGoodProfile.setLayoutParams(params);
                //加载图片处理
                ImageLoader.loadRoundImage(activity, ivGoodProfile, image.getUrl(), image.getWidth(), PhoneUtils.dip2px(activity, 8));
                // Registering the image id lets the adapter's child-click listener react to taps
                // on the picture.
                holder.addOnClickListener(R.id.riv_image);
            }
        }
    }

    /**
     * 获取指定类型的图片，没有该类型时返回第一张
     *
     * @param type 1 高清图
     */
    public CustomMessageBean.MsgBodyBean.MsgContentBean.ImageInfoBean getImage(int type) {
        // Uses the same payload guard as bindView. Among several variants of the requested type,
        // the first in list order wins.
        if (mCustomMessageBean != null && !CollectionUtil.collectionIsEmpty(mCustomMessageBean.getMsgBody()) && mCustomMessageBean.getMsgBody().get(0).getMsgContent() != null && !CollectionUtil.collectionIsEmpty(mCustomMessageBean.getMsgBody().get(0).getMsgContent().getImageInfoArray())) {
            List<CustomMessageBean.MsgBodyBean.MsgContentBean.ImageInfoBean> list = mCustomMessageBean.getMsgBody().get(0).getMsgContent().getImageInfoArray();
            for (CustomMessageBean.MsgBodyBean.MsgContentBean.ImageInfoBean image : list) {
                if (image.getType() == type) {
                    return image;
                }
            }
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        // Reached whenever any level of the payload is missing or empty.
        return null;
    }
}
