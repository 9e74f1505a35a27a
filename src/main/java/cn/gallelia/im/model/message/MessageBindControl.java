/*
 * Binds the row parts that every message type shares: the time header, the avatar, the sender name
 * and click listeners. Message.bindView stores the message with setMessage, then calls bindView,
 * which runs checkMessage. Each step looks up views by id and skips any view the row layout lacks.
 */
package cn.gallelia.im.model.message;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gallelia.im.CurrentUser;
import cn.gallelia.android.R;

import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.TimeUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;

abstract class MessageBindControl {
    /**
     * Set by Message.bindView before every bind; while it is null, checkMessage does nothing.
     */
    private Message mMessage;

    private void checkMessage(String remark, BaseViewHolder helper, Activity activity) {
        if (mMessage == null || helper == null || activity == null) {
            return;
        }
        setMessageTime(helper.getView(R.id.ll_message), activity);
        ImageView imageView = helper.getView(R.id.iv_user_portrait);
        TextView jobView = helper.getView(R.id.chat_room_job);
        TextView nameView = helper.getView(R.id.tv_user_name);
        if (imageView != null) {
            // Group owners and admins get fixed icons instead of their avatar; owner wins when
            // both apply.
            if (mMessage.isGroupOwner()) {
                Glide.with(activity).load(Integer.valueOf(R.drawable.ic_im_avatar_owner)).into(imageView);
            } else if (mMessage.isGroupAdmin()) {
                Glide.with(activity).load(Integer.valueOf(R.drawable.ic_im_avatar_admin)).into(imageView);
            } else {
                // Own messages use the current user's avatar URL and others the sender profile's;
                // the default round portrait serves as both the placeholder and the error image.
                ImageLoader.load(activity, imageView, mMessage.isSelf() ? CurrentUser.getInstance
                        ().getAvatarUrl() : mMessage
                        .getSenderAvatarUrl(), PhoneUtils.dip2px(activity.getApplicationContext(), 54), 5,
                        getDefaultUserPortrait(), getDefaultUserPortrait());
            }
            helper.addOnLongClickListener(R.id.iv_user_portrait);
        }
        if (nameView != null) {
            nameView.setText(mMessage.getSenderName(remark));
        }
        helper.addOnClickListener(R.id.chat_room_error);
    }

    private int getDefaultUserPortrait() {
        return R.drawable.im_avatar_default_round;
    }

    protected int getMessageBackground() {
        return R.drawable.bw_chat_room_left_bg;
    }

    private void setMessageTime(View rootView, Context context) {
        // Only a LinearLayout root can host the header, which is inserted as its first child.
        if (rootView == null || !(rootView instanceof LinearLayout)) {
            return;
        }
        TextView timeTextView = rootView.findViewById(R.id.chat_room_time);
        if (mMessage.getHasTime()) {
            if (timeTextView == null) {
                // Rows are recycled, so the header is created once with the chat_room_time id and
                // later binds find it by id instead of adding another.
                timeTextView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.bottomMargin = PhoneUtils.dip2px(context.getApplicationContext(), 25);
                layoutParams.topMargin = PhoneUtils.dip2px(context.getApplicationContext(), 2);
                timeTextView.setLayoutParams(layoutParams);
                timeTextView.setTextColor(context.getApplicationContext().getResources().getColor(R.color
                        .bw_999999));
                timeTextView.setTextSize(12);
                timeTextView.setMaxLines(1);
                timeTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                timeTextView.setId(R.id.chat_room_time);
                ((LinearLayout) rootView).addView(timeTextView, 0);
            }
            // The SDK timestamp is in seconds; multiplying by 1000L gives the milliseconds Date
            // expects.
            timeTextView.setText(TimeUtil.formatTimMsgTime(new Date(mMessage.getMessage().timestamp() * 1000L)));
        } else if (timeTextView != null) {
            ((LinearLayout) rootView).removeViewInLayout(timeTextView);
        }
    }

    public void bindView(String remark, @NonNull BaseViewHolder holder, @NonNull Activity activity) {
        checkMessage(remark, holder, activity);
    }

    public void setMessage(Message message) {
        this.mMessage = message;
    }
}
