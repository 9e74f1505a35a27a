/*
 * Exposes a list, its swipe-to-refresh container, a panel and an image of a refresh-panel layout
 * as final fields. A subclass supplies them after locating them; no data is bound here.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshPanelBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final ImageView imageView;

  /**
   * Views are stored as given, in parameter order. The local field count goes to ViewDataBinding
   * to size its observable registrations.
   */
  protected RefreshPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, LinearLayout panel,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.panel = panel;
    this.imageView = imageView;
  }
}
