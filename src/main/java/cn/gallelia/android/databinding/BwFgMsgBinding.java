/*
 * Abstract base for the message tab's binding, holding its two FrameLayout containers. Both static
 * factories go through DataBindingUtil with the same layout id, so the concrete instance they
 * return is the one registered for that layout.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * The message tab: the collection page and the class conversation list, one shown at a time.
 */
public abstract class BwFgMsgBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout collection;

    @NonNull
    public final FrameLayout message;

    protected BwFgMsgBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout collection, FrameLayout message) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collection = collection;
        this.message = message;
    }

    @NonNull
    public static BwFgMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates the layout and builds its binding, attaching the result to the
        // given parent only when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.bw_fg_msg, root, attachToRoot);
    }

    @NonNull
    public static BwFgMsgBinding bind(@NonNull View view) {
        // Uses the default binding component. The cast throws ClassCastException if the view was
        // not inflated from this layout.
        return (BwFgMsgBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.bw_fg_msg);
    }
}
