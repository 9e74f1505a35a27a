package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The lesson's entry bar (courseware, interaction, review, homework) included in
 * bw_ac_lessondetails; LessonNavigation drives its views by id.
 */
public abstract class LessonNavigationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lessonNavigation;

  protected LessonNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lessonNavigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lessonNavigation = lessonNavigation;
  }
}
