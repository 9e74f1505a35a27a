/*
 * Holds typed references to the views of the discovery toolbar layout (avatar, texts, audio frame,
 * icons, progress bar) so callers reach them without lookups. The static inflate methods inflate
 * that layout through the data binding library and return its binding. The three-argument form
 * uses the default binding component, and the four-argument form takes one explicitly. Subclasses
 * supply the views through the protected constructor.
 */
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

public abstract class DiscoveryToolbarBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout flAudio;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivController;

  @NonNull
  public final ImageView ivService;

  @NonNull
  public final SimpleProgress progressBar;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView username;

  /**
   * Stores each view passed by a subclass in its public field. _localFieldCount, the number of
   * observable slots the subclass will use, goes straight to ViewDataBinding.
   */
  protected DiscoveryToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatar, TextView title, LinearLayout container, View divider,
      FrameLayout flAudio, ImageView ivCalendar, ImageView ivClose, ImageView ivController,
      ImageView ivService, SimpleProgress progressBar, TextView primaryText,
      TextView username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.title = title;
    this.container = container;
    this.divider = divider;
    this.flAudio = flAudio;
    this.ivCalendar = ivCalendar;
    this.ivClose = ivClose;
    this.ivController = ivController;
    this.ivService = ivService;
    this.progressBar = progressBar;
    this.primaryText = primaryText;
    this.username = username;
  }

  /**
   * Delegates to the four-argument form with DataBindingUtil's default component, so a globally
   * set component applies without the caller naming it.
   */
  @NonNull
  public static DiscoveryToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DiscoveryToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding created for that layout cast to this type.
    return ViewDataBinding.<DiscoveryToolbarBinding>inflateInternal(inflater, R.layout.bw_layout_discovery_toolbar, root, attachToRoot, component);
  }
}
