/*
 * Abstract binding for the bw_dialog_word_result layout: it exposes the three star images, the
 * score image and the action and countdown text views as final fields. It has no bindable
 * variables, so callers set those views directly. The inflate and bind helpers pass that layout id
 * to DataBindingUtil, and the result is cast to this type.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * The word-reading result: three stars, the score picture, the next action and its countdown.
 */
public abstract class FlowerResultBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivStar1;

    @NonNull
    public final android.widget.ImageView ivStar2;

    @NonNull
    public final android.widget.ImageView ivStar3;

    @NonNull
    public final android.widget.ImageView ivScore;

    @NonNull
    public final android.widget.TextView primaryAction;

    @NonNull
    public final android.widget.TextView tvCountdown;

    /**
     * The local field count comes from the subclass, and the six views arrive already cast from
     * its binding array.
     */
    protected FlowerResultBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivStar1, android.widget.ImageView ivStar2, android.widget.ImageView ivStar3, android.widget.ImageView ivScore, android.widget.TextView primaryAction, android.widget.TextView tvCountdown) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivStar1 = ivStar1;
        this.ivStar2 = ivStar2;
        this.ivStar3 = ivStar3;
        this.ivScore = ivScore;
        this.primaryAction = primaryAction;
        this.tvCountdown = tvCountdown;
    }

    @NonNull
    public static FlowerResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.bw_dialog_word_result, root, attachToRoot);
    }

    @NonNull
    public static FlowerResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add the returned
        // root itself.
        return DataBindingUtil.inflate(inflater, R.layout.bw_dialog_word_result, null, false);
    }

    @NonNull
    public static FlowerResultBinding bind(@NonNull View view) {
        // The view must be the root of bw_dialog_word_result for the cast to hold.
        return (FlowerResultBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.bw_dialog_word_result);
    }
}
