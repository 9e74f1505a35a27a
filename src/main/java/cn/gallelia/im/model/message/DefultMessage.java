/*
 * Stands in for messages no other type handles. It always shows one fixed summary string in the
 * message text view after the base binding, and save does nothing.
 */
package cn.gallelia.im.model.message;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.gallelia.android.R;

import cn.gallelia.im.util.ResourceUtil;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;

/**
 * 默认消息(未知的消息)
 */
public class DefultMessage extends Message {
    DefultMessage(TIMMessage message) {
        this.message = message;
    }

    @NonNull
    @Override
    public String getSummary() {
        return ResourceUtil.getString(R.string.im_summary_default);
    }

    @Override
    public void bindView(String viewType, @NonNull BaseViewHolder holder, @NonNull Activity activity) {
        super.bindView(viewType, holder, activity);
        // Runs after the base binding so the fixed text is the last value written to this view.
        holder.setText(R.id.tv_message, getSummary());
    }

    @Override
    public void save() {

    }
}
