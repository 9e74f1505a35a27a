/*
 * Base binding for a course item in the unlock course list, exposing cover, lock, title and price
 * views and holding the course being shown. Subclasses implement setCourse to accept the course
 * whose data the item displays.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.model.bean.UnLockCourseListBean;

public abstract class UnLockCourseBinding extends ViewDataBinding {
  @Bindable
  protected UnLockCourseListBean.CoursesBean mCourse;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView priceText;

  protected UnLockCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage, ImageView lockImage, TextView titleText, TextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.lockImage = lockImage;
    this.titleText = titleText;
    this.priceText = priceText;
  }

  /**
   * Implemented by the generated subclass; the annotation allows a null course.
   */
  public abstract void setCourse(@Nullable UnLockCourseListBean.CoursesBean course);
}
