package cn.gallelia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.gallelia.common.view.tabLayout.MaterialTabLayout;

/**
 * A scrollable tab strip over a pager, with shadows at the strip's edges that show while more tabs
 * lie off-screen (ac_unlock_courselist).
 */
public abstract class TabLayoutPagerBinding extends ViewDataBinding {
  @NonNull
  public final View leftShadow;

  @NonNull
  public final View rightShadow;

  @NonNull
  public final MaterialTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  protected TabLayoutPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View leftShadow, View rightShadow, MaterialTabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftShadow = leftShadow;
    this.rightShadow = rightShadow;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
