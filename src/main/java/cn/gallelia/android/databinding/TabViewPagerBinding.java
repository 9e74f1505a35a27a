/*
 * Base binding for a tab bar above a view pager, exposing the divider line, the two shadow views,
 * the view pager and the tab layout as public fields. A generated implementation looks the views
 * up and passes them to the protected constructor.
 */
package cn.gallelia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.common.view.tabLayout.MaterialTabLayout;
import cn.gallelia.common.view.viewpager.StationaryViewPager;

public abstract class TabViewPagerBinding extends ViewDataBinding {
  @NonNull
  public final View leftShadow;

  @NonNull
  public final View line;

  @NonNull
  public final View rightShadow;

  @NonNull
  public final StationaryViewPager viewPager;

  @NonNull
  public final MaterialTabLayout tabLayout;

  /**
   * This parameter order fixes the order implementations must pass views in. _localFieldCount goes
   * to ViewDataBinding as the number of observable slots the subclass uses.
   */
  protected TabViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View leftShadow, View line, View rightShadow, StationaryViewPager viewPager,
      MaterialTabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftShadow = leftShadow;
    this.line = line;
    this.rightShadow = rightShadow;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }
}
