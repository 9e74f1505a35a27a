/*
 * Abstract holder for the word-card screen's views. The constructor stores nine views handed in by
 * a subclass, and the two bindable properties, the presenter and the page index, are left to
 * subclass setters. Nothing here reads the views or the properties.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.opPage.viewmodel.WordPlayPresenter;
import cn.gallelia.common.view.photoview.HackyViewPager;
import cn.gallelia.common.widget.button.ScaleImageView;

/**
 * Word cards (bw_ac_word_play): the card pager, the word counter, the previous/play/next buttons.
 */
public abstract class OpPageStepBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout btnPrevious;

  @NonNull
  public final FrameLayout btnNext;

  @NonNull
  public final FrameLayout playLayout;

  /** The previous button (bw_iv_word_previous): the presenter disables it on the first word. */
  @NonNull
  public final ScaleImageView rightImage;

  @NonNull
  public final ScaleImageView centerImage;

  /** The next button (bw_iv_word_next): the presenter disables it on the last word. */
  @NonNull
  public final ScaleImageView leftImage;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final HackyViewPager viewPager;

  @NonNull
  public final FrameLayout toolbarContainer;

  @Bindable
  protected WordPlayPresenter viewModel;

  /**
   * A boxed Integer, so null is a possible value for readers to handle.
   */
  @Bindable
  protected Integer pageIndex;

  /**
   * Each argument goes to the field of the same name, so match by name: among the nine views
   * leftImage comes fourth and rightImage sixth, and the three ScaleImageView slots accept one
   * another without a compile error.
   */
  protected OpPageStepBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout btnPrevious, FrameLayout btnNext, FrameLayout playLayout, ScaleImageView leftImage,
      ScaleImageView centerImage, ScaleImageView rightImage, TextView counterText,
      HackyViewPager viewPager, FrameLayout toolbarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrevious = btnPrevious;
    this.btnNext = btnNext;
    this.playLayout = playLayout;
    this.rightImage = rightImage;
    this.centerImage = centerImage;
    this.leftImage = leftImage;
    this.counterText = counterText;
    this.viewPager = viewPager;
    this.toolbarContainer = toolbarContainer;
  }

  public abstract void setViewModel(@Nullable WordPlayPresenter viewModel);

  public abstract void setPageIndex(@Nullable Integer pageIndex);
}
