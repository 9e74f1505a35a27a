/*
 * Holds typed references to the eight views of the picture-book layout and offers static factories
 * that either inflate that layout or attach to an already inflated view. Each factory without a
 * component argument forwards to the overload that takes one, passing DataBindingUtil's default
 * component. Those overloads call the ViewDataBinding helpers with R.layout.cl_ac_picture_book and
 * cast the result to this type. Subclasses supply the views through the protected constructor,
 * which stores each one once in a final field.
 */
package cn.gallelia.android.course3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.course3.R;
import cn.gallelia.view.DyLyricContainerView;
import cn.gallelia.view.FixedViewPager;

public abstract class ClAcPictureBookBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bgPicktureBook;

  @NonNull
  public final DyLyricContainerView container;

  @NonNull
  public final TextView flyCount;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final View mask;

  @NonNull
  public final FixedViewPager pager;

  @NonNull
  public final ImageView rabbit;

  @NonNull
  public final TextView totalCount;

  /**
   * A subclass pulls each view out of the inflated hierarchy and passes it here, and
   * _localFieldCount tells the base how many observable fields it will track.
   */
  protected ClAcPictureBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bgPicktureBook, DyLyricContainerView container, TextView flyCount, ImageView ivBack,
      View mask, FixedViewPager pager, ImageView rabbit, TextView totalCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgPicktureBook = bgPicktureBook;
    this.container = container;
    this.flyCount = flyCount;
    this.ivBack = ivBack;
    this.mask = mask;
    this.pager = pager;
    this.rabbit = rabbit;
    this.totalCount = totalCount;
  }

  @NonNull
  public static ClAcPictureBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ClAcPictureBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root's layout parameters are not resolved
    // against any parent, so the caller must add the returned root view itself.
    return (ClAcPictureBookBinding)inflateInternal(inflater, R.layout.cl_ac_picture_book, null, false, component);
  }

  @NonNull
  public static ClAcPictureBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ClAcPictureBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ClAcPictureBookBinding)inflateInternal(inflater, R.layout.cl_ac_picture_book, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from cl_ac_picture_book instead of inflating a new hierarchy.
   */
  public static ClAcPictureBookBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ClAcPictureBookBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base which layout the view is expected to come from.
    return (ClAcPictureBookBinding)bind(component, view, R.layout.cl_ac_picture_book);
  }
}
