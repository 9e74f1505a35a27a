/*
 * Declares the rank-text and rank-number views of the item_study_rank_message row and the
 * CustomStudyRankMessage variable that fills them. The subclass stores the message through the
 * protected field in its setMessage and reads it back in executeBindings. getMessage returns it
 * unchanged, null until set. inflate and bind go through DataBindingUtil with the
 * item_study_rank_message layout id.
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
import cn.gallelia.im.model.message.CustomStudyRankMessage;

/**
 * An IM study rank row: the rank text and number, praise and report buttons.
 */
public abstract class ItemStudyRankMessageBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvRankText;

    @NonNull
    public final TextView tvRankNumber;

    @Nullable
    protected CustomStudyRankMessage mMessage;

    /**
     * The two text views come from slots 1 and 2 of the subclass's mapped bindings.
     */
    protected ItemStudyRankMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvRankText, TextView tvRankNumber) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvRankText = tvRankText;
        this.tvRankNumber = tvRankNumber;
    }

    /**
     * Abstract so the subclass can mark the message dirty and request a rebind.
     */
    public abstract void setMessage(@Nullable CustomStudyRankMessage message);

    @Nullable
    public CustomStudyRankMessage getMessage() {
        return mMessage;
    }

    @NonNull
    public static ItemStudyRankMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_study_rank_message, root, attachToRoot);
    }

    @NonNull
    public static ItemStudyRankMessageBinding bind(@NonNull View view) {
        // The cast holds only when the view was inflated from item_study_rank_message.
        return (ItemStudyRankMessageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_study_rank_message);
    }
}
