/*
 * Abstract base holding the tab strip and view pager. A subclass supplies both views, already
 * found in the layout, through the protected constructor.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Reviewed-lessons page (bw_ac_video_reviewed): tabs over a pager of review lists.
 */
public abstract class BwAcVideoReviewedBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Both views are stored as given, so a null passed in stays null despite the annotation.
   */
  protected BwAcVideoReviewedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
