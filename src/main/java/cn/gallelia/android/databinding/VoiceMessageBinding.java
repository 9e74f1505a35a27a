/*
 * Abstract binding for the item_voice_message layout that exposes the voice TextView and holds two
 * variables, a VoiceMessage and a TIMMessageExt, in protected fields. Subclasses implement the
 * setters so that storing a value also marks it dirty and schedules a rebind, while the getters
 * here just return the fields. The static factories inflate or wrap the layout through
 * DataBindingUtil.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.im.model.message.VoiceMessage;
import com.tencent.imsdk.ext.message.TIMMessageExt;

/**
 * An IM voice message row: the voice bar showing the length in seconds.
 */
public abstract class VoiceMessageBinding extends ViewDataBinding {
    @NonNull
    public final TextView voiceView;

    /**
     * Written only through the subclass setter; it may be null, in which case the shown subclass
     * writes empty text.
     */
    @Nullable
    protected VoiceMessage mMessage;

    @Nullable
    protected TIMMessageExt mMessageExt;

    protected VoiceMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView voiceView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.voiceView = voiceView;
    }

    public abstract void setMessage(@Nullable VoiceMessage message);

    @Nullable
    public VoiceMessage getMessage() {
        return mMessage;
    }

    public abstract void setMessageExt(@Nullable TIMMessageExt messageExt);

    @Nullable
    public TIMMessageExt getMessageExt() {
        return mMessageExt;
    }

    @NonNull
    public static VoiceMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false the parent only provides layout params.
        return DataBindingUtil.inflate(inflater, R.layout.item_voice_message, root, attachToRoot);
    }

    @NonNull
    public static VoiceMessageBinding bind(@NonNull View view) {
        // The cast holds because the lookup is keyed by this layout id.
        return (VoiceMessageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_voice_message);
    }
}
