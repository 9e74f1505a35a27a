/*
 * Abstract base for a refreshable list layout. It exposes the recycler view, its swipe-refresh
 * container and a top line view as public final fields, which BaseListBinding fills from its
 * mapped slots.
 */
package cn.gallelia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RecyclerRefreshBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final View topLine;

    /**
     * This parameter order fixes the order in which subclasses must pass the views.
     */
    protected RecyclerRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount
            ,RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, View topLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.topLine = topLine;
    }

}
