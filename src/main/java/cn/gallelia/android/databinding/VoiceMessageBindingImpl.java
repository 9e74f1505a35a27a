/*
 * Concrete binding that writes a VoiceMessage's duration into the voice TextView. Each setter
 * stores its value, ORs a bit into mDirtyFlags under the lock and requests a rebind;
 * executeBindings later takes and clears the flags and refreshes the text when the message bit or
 * the full-rebind bit is set. The TIMMessageExt is stored and flagged, but no view reads it.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.im.model.message.VoiceMessage;
import com.tencent.imsdk.ext.message.TIMMessageExt;

/**
 * item_voice_message: An IM voice message row: the voice bar showing the length in seconds.
 */
public class VoiceMessageBindingImpl extends VoiceMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the only id slot; with the root in slot 0 the array size is 2.
        sViewsWithIds.put(R.id.voice_view, 1);
    }

    /**
     * Bits are 0x1 for the message, 0x2 for the message ext and 0x4 for a full rebind; -1L marks
     * all of them until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public VoiceMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private VoiceMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setMessage(@Nullable VoiceMessage message) {
        // The field is written before the flag, so the pass that requestRebind triggers reads the
        // new value.
        this.mMessage = message;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setMessageExt(@Nullable TIMMessageExt messageExt) {
        this.mMessageExt = messageExt;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 covers the message bit and the full-rebind bit, so a change to the message ext alone
        // (0x2) leaves the text as it is.
        if ((dirtyFlags & 0x5L) != 0) {
            // A duration of 12 gives the text 12", and a null message gives empty text.
            voiceView.setText(mMessage == null ? "" : mMessage.getDuration() + "\"");
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x4 alone is enough because it falls inside the 0x5 mask.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The typed setters are the only way to set the variables here; every id is refused.
        return false;
    }
}
