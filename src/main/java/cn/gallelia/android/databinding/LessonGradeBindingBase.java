/*
 * Holds the rating page's eight views as public final fields, filled once by the constructor that
 * LessonGradeBinding calls with its mapped views. There are no variables or setters, so everything
 * done to these views happens in the code that reads the fields.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Lesson rating page (bw_ac_lesson_grade): stars, three tag buttons, submit and close.
 */
public abstract class LessonGradeBindingBase extends ViewDataBinding {
  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView ivBreak;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView btItem1;

  @NonNull
  public final TextView btItem2;

  @NonNull
  public final TextView btItem3;

  @NonNull
  public final ImageView ivSubmit;

  /**
   * Arguments arrive in layout-slot order 1 to 8. Three TextViews and two ImageViews share types,
   * so a swapped argument still compiles but binds the wrong view.
   */
  protected LessonGradeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View backgroundView,
      ImageView ivBreak,
      RatingBar ratingBar,
      LinearLayout tagLayout,
      TextView btItem1,
      TextView btItem2,
      TextView btItem3,
      ImageView ivSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.ivBreak = ivBreak;
    this.ratingBar = ratingBar;
    this.tagLayout = tagLayout;
    this.btItem1 = btItem1;
    this.btItem2 = btItem2;
    this.btItem3 = btItem3;
    this.ivSubmit = ivSubmit;
  }
}
