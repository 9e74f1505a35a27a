/*
 * Holds the discovery tab's three views that have ids, plus a DiscoveryFragment variable. The
 * subclass implements setFragment; getFragment returns the value last stored, or null if none has
 * been stored.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import cn.gallelia.android.opPage.view.DiscoveryFragment;

/**
 * Discovery tab (bw_fg_discovery): the refreshable section list and the floating operation image.
 */
public abstract class DiscoveryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final SwipeRefreshLayout bwOpSr;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected DiscoveryFragment mFragment;

  /**
   * The parameters follow the field order, not the slot order of the mapped view array.
   */
  protected DiscoveryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImage, SwipeRefreshLayout bwOpSr, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.bwOpSr = bwOpSr;
    this.recyclerView = recyclerView;
  }

  public abstract void setFragment(@Nullable DiscoveryFragment fragment);

  @Nullable
  public DiscoveryFragment getFragment() {
    return mFragment;
  }
}
