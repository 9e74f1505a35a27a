package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.view.progress.SimpleProgress;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Views of the discovery toolbar layout, all fixed at construction. This layout declares no
 * variables.
 */
public abstract class DiscoveryToolbarBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final SimpleProgress progressBar;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  protected DiscoveryToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarImage, TextView titleText, LinearLayout container, View divider,
      FrameLayout frame, ImageView iconFirst, ImageView iconSecond, ImageView iconThird,
      ImageView iconFourth, SimpleProgress progressBar, TextView primaryText,
      TextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.titleText = titleText;
    this.container = container;
    this.divider = divider;
    this.frame = frame;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.progressBar = progressBar;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  /**
   * Uses the default component set through DataBindingUtil, so binding adapters registered there
   * apply to this layout.
   */
  @NonNull
  public static DiscoveryToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For callers that pass their own component. The component may be null.
   */
  @Deprecated
  @NonNull
  public static DiscoveryToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: when true the inflated view is added to root.
    return ViewDataBinding.<DiscoveryToolbarBinding>inflateInternal(inflater, R.layout.bw_layout_discovery_toolbar, root, attachToRoot, component);
  }
}
