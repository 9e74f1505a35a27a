package cn.gallelia.im.model.message;

import android.app.Activity;

import androidx.annotation.NonNull;

import module.core.im.Ids;
import module.core.im.Strings;

import cn.gallelia.im.util.ResourceUtil;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;

/**
 * 默认消息(未知的消息)
 */
public class DefultMessage extends Message {
    /**
     * Used for message types with no dedicated class, and always shows one fixed summary.
     */
    DefultMessage(TIMMessage message) {
        this.message = message;
    }

    @NonNull
    @Override
    public String getSummary() {
        return ResourceUtil.getString(Strings.im_summary_default);
    }

    @Override
    public void bindView(String viewType, @NonNull BaseViewHolder holder, @NonNull Activity activity) {
        super.bindView(viewType, holder, activity);
        // The item text is that same fixed summary string.
        holder.setText(Ids.tv_message, getSummary());
    }

    @Override
    public void save() {

    }
}
