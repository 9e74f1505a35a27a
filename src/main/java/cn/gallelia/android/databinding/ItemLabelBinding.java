/*
 * Declares the view references for the item_feedbacklist layout: three text views and a divider
 * view, which a subclass passes to the constructor and which are kept as public final fields.
 * inflate goes through DataBindingUtil with that layout id, and bind casts the binding found for
 * an existing view to this type.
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
 * A labelled row: tips, date and state texts over a divider line.
 */
public abstract class ItemLabelBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvFeedBackData;

    @NonNull
    public final android.widget.TextView tvFeedBackState;

    @NonNull
    public final android.widget.TextView tvFeedBackTips;

    @NonNull
    public final android.view.View viewLine;

    /**
     * _localFieldCount goes straight to ViewDataBinding; the subclass shown passes 0 because
     * nothing observable is bound.
     */
    protected ItemLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvFeedBackData, android.widget.TextView tvFeedBackState, android.widget.TextView tvFeedBackTips, android.view.View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvFeedBackData = tvFeedBackData;
        this.tvFeedBackState = tvFeedBackState;
        this.tvFeedBackTips = tvFeedBackTips;
        this.viewLine = viewLine;
    }

    @NonNull
    public static ItemLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the returned binding's root is not added to the parent, which
        // then only supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.item_feedbacklist, root, attachToRoot);
    }

    @NonNull
    public static ItemLabelBinding bind(@NonNull View view) {
        // The view must come from item_feedbacklist, or the binding DataBindingUtil returns will
        // not be of this type and the cast fails.
        return (ItemLabelBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_feedbacklist);
    }
}
