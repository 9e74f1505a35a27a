/*
 * Exposes the SwipeRefreshLayout and RecyclerView of ac_feedback_list as typed fields. Bindings
 * for that layout are created or attached through DataBindingUtil, which constructs the matching
 * concrete subclass.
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
 * A pull-to-refresh list.
 */
public abstract class SwipeRecyclerBinding extends ViewDataBinding {
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout bwBaseSrl;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView bwBaseRv;

    protected SwipeRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.swiperefreshlayout.widget.SwipeRefreshLayout bwBaseSrl, androidx.recyclerview.widget.RecyclerView bwBaseRv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bwBaseSrl = bwBaseSrl;
        this.bwBaseRv = bwBaseRv;
    }

    @NonNull
    public static SwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.ac_feedback_list, root, attachToRoot);
    }

    @NonNull
    public static SwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters from the XML are not applied until the
        // caller adds the view to a container.
        return DataBindingUtil.inflate(inflater, R.layout.ac_feedback_list, null, false);
    }

    @NonNull
    public static SwipeRecyclerBinding bind(@NonNull View view) {
        return (SwipeRecyclerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ac_feedback_list);
    }
}
