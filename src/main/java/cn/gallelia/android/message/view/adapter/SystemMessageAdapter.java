/*
 * Binds each SystemMessage to a row of the layout passed in, so one adapter can serve different
 * row designs. A null systemMessage flag counts as false. markAllRead sets the read flag on every
 * item the adapter holds and redraws all rows, which hides every unread dot.
 */
package cn.gallelia.android.message.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.SystemMessage;
import cn.gallelia.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * Rows of system notices (or of a chat read as a list): date, text, picture and an unread dot.
 */
public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessage, BaseViewHolder> {

    private final Activity activity;
    /**
     * System notices show their picture; chat messages only their text.
     */
    private final boolean systemMessage;

    public SystemMessageAdapter(Activity activity, int layoutResId, Boolean systemMessage) {
        super(layoutResId, new ArrayList<>());
        this.activity = activity;
        // Boolean.TRUE.equals treats null as false instead of throwing on unboxing.
        this.systemMessage = Boolean.TRUE.equals(systemMessage);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessage item) {
        helper.setText(R.id.tv_date, item.getDate());
        helper.setText(R.id.tv_tips, item.getTips());
        helper.setVisible(R.id.view_unread, !item.isRead());
        // A picture is shown only in system mode and only when there is a non-empty image path.
        boolean hasImage = systemMessage && !TextUtils.isEmpty(item.getImagePath());
        // setGone with true makes the image visible and with false removes it, so rows without a
        // picture collapse that space.
        helper.setGone(R.id.iv_message_image, hasImage);
        if (hasImage) {
            ImageLoader.loadImage(activity, helper.<ImageView>getView(R.id.iv_message_image), item.getImagePath(), 0);
        }
    }

    public void markAllRead() {
        for (SystemMessage message : getData()) {
            // Only the flags in memory change; this method writes nothing to the IM service.
            message.isRead = true;
        }
        notifyDataSetChanged();
    }
}
