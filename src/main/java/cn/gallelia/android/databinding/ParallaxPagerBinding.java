/*
 * Abstract holder for the lesson screen's views. A subclass passes the pager, one FrameLayout, one
 * RelativeLayout and two ImageViews, and the constructor stores each in the public final field of
 * the same name. It declares no bindable properties or setters.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.view.ParallaxViewPager;

/**
 * Interactive lesson (ac_lesson): the parallax pager of parts, the entry container over it, and the back/next bar.
 */
public abstract class ParallaxPagerBinding extends ViewDataBinding {
  @NonNull
  public final ParallaxViewPager parallaxViewPager;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  /**
   * Arguments are stored in the order given; the two ImageView parameters share a type, so
   * swapping them still compiles.
   */
  protected ParallaxPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ParallaxViewPager parallaxViewPager,
      FrameLayout frameLayout,
      RelativeLayout relativeLayout,
      ImageView imageView,
      ImageView imageView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parallaxViewPager = parallaxViewPager;
    this.frameLayout = frameLayout;
    this.relativeLayout = relativeLayout;
    this.imageView = imageView;
    this.imageView2 = imageView2;
  }
}
