/*
 * Exposes the tab bar, centered text, icon and view pager of a home tab layout as final fields. A
 * subclass locates the views and supplies them; no data is bound here.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.common.view.viewpager.StationaryViewPager;
import cn.gallelia.common.widget.textview.CenterTextView;

import com.google.android.material.tabs.TabLayout;

public abstract class HomeTabBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CenterTextView centerText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final StationaryViewPager viewPager;

  /**
   * A subclass passes views already cast to these types in this order, and the fields are never
   * reassigned after this.
   */
  protected HomeTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, CenterTextView centerText, ImageView icon, StationaryViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.centerText = centerText;
    this.icon = icon;
    this.viewPager = viewPager;
  }
}
