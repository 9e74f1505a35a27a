/*
 * Holds direct references to a container, an image and eight frame views of a content layout. A
 * concrete subclass finds these views in the inflated tree and hands them in. No data is bound;
 * the constructor forwards the component, root and local field count to ViewDataBinding and stores
 * each view unchanged.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContentFrameBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout frameFirst;

  @NonNull
  public final FrameLayout frameSecond;

  @NonNull
  public final FrameLayout frameThird;

  @NonNull
  public final FrameLayout frameFourth;

  @NonNull
  public final FrameLayout frameFifth;

  @NonNull
  public final FrameLayout frameSixth;

  @NonNull
  public final FrameLayout frameSeventh;

  @NonNull
  public final FrameLayout frameEighth;

  /**
   * A subclass must pass the views in exactly this order. The eight frames share one type, so
   * swapping two of them still compiles but quietly swaps the fields.
   */
  protected ContentFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutContainer, ImageView imageView, FrameLayout frameFirst,
      FrameLayout frameSecond, FrameLayout frameThird, FrameLayout frameFourth,
      FrameLayout frameFifth, FrameLayout frameSixth, FrameLayout frameSeventh,
      FrameLayout frameEighth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContainer = layoutContainer;
    this.imageView = imageView;
    this.frameFirst = frameFirst;
    this.frameSecond = frameSecond;
    this.frameThird = frameThird;
    this.frameFourth = frameFourth;
    this.frameFifth = frameFifth;
    this.frameSixth = frameSixth;
    this.frameSeventh = frameSeventh;
    this.frameEighth = frameEighth;
  }
}
