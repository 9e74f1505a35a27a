/*
 * Abstract base holding three views of a list page: a RecyclerView, a RelativeLayout and a
 * TextView, each set once by a subclass constructor. The static inflate and bind methods both name
 * the ac_feedback_detail layout and go through DataBindingUtil, which returns the binding
 * registered for that layout.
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
 * A list page: the list, and the page itself that shows the continue text beside it.
 */
public abstract class RecyclerPageBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView bwBaseRv;

    @NonNull
    public final android.widget.RelativeLayout emptyLayout;

    @NonNull
    public final android.widget.TextView emptyText;

    protected RecyclerPageBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView bwBaseRv, android.widget.RelativeLayout emptyLayout, android.widget.TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bwBaseRv = bwBaseRv;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
    }

    @NonNull
    public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates ac_feedback_detail into root, or without a parent when root is null.
        // attachToRoot decides whether the new view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.ac_feedback_detail, root, attachToRoot);
    }

    @NonNull
    public static RecyclerPageBinding bind(@NonNull View view) {
        // Uses the default DataBindingComponent. The cast holds only for a view inflated from the
        // ac_feedback_detail layout.
        return (RecyclerPageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ac_feedback_detail);
    }
}
