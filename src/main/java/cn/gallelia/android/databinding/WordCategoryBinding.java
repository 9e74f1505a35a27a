/*
 * Abstract binding for a word category screen: a pager, a tab layout, a title, and a voice button
 * with its image. It also carries two bindable variables, a WordCategoryViewModel and a
 * WordCategory, which a subclass sets through the abstract setters.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.model.bean.WordCategory;
import cn.gallelia.android.opPage.viewmodel.WordCategoryViewModel;
import cn.gallelia.common.view.photoview.HackyViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class WordCategoryBinding extends ViewDataBinding {
  /**
   * Protected so the subclass setter can write it. It stays null until setOpPageViewModel is
   * called.
   */
  @Bindable
  protected WordCategoryViewModel opPageViewModel;

  @NonNull
  public final HackyViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Stays null until setWordCategory is called. Both setters accept null.
   */
  @Bindable
  protected WordCategory wordCategory;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout voiceBtn;

  @NonNull
  public final ImageView voiceImg;

  protected WordCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HackyViewPager pager, TabLayout tabLayout, TextView tvTitle, FrameLayout voiceBtn,
      ImageView voiceImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.tvTitle = tvTitle;
    this.voiceBtn = voiceBtn;
    this.voiceImg = voiceImg;
  }

  public abstract void setOpPageViewModel(@Nullable WordCategoryViewModel opPageViewModel);

  public abstract void setWordCategory(@Nullable WordCategory wordCategory);
}
