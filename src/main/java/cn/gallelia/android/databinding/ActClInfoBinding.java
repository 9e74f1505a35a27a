/*
 * Base binding for act_cl_info, exposing the RecyclerView and the SwipeRefreshLayout found by the
 * generated subclass. There are no data variables, so the caller fills the list and handles the
 * refresh.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.R;

/**
 * Class (IM group) info: a refreshable grid of the class header and its members.
 */
public abstract class ActClInfoBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rcy;

    @NonNull
    public final SwipeRefreshLayout vsrlayout;

    protected ActClInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rcy, SwipeRefreshLayout vsrlayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rcy = rcy;
        this.vsrlayout = vsrlayout;
    }

    @NonNull
    public static ActClInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the view is added to root or root only supplies layout
        // parameters.
        return DataBindingUtil.inflate(inflater, R.layout.act_cl_info, root, attachToRoot);
    }

    @NonNull
    public static ActClInfoBinding bind(@NonNull View view) {
        // Needs a view inflated from act_cl_info. The default binding component is used, and the
        // cast narrows bind's return type.
        return (ActClInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.act_cl_info);
    }
}
