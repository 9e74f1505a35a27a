/*
 * Typed view holder for layout_course_info_v2, plus one bindable CourseInfoFragment variable. The
 * static inflate methods build an instance through ViewDataBinding.inflateInternal. The concrete
 * binding that inflateInternal returns implements setCourseInfoFragment, and the constructor only
 * stores the views it is given.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.lesson.view.CourseInfoFragment;
import cn.gallelia.common.view.viewpager.StationaryViewPager;
import cn.gallelia.view.common.TabLayoutEx;

public abstract class CourseInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout courseInfoSectionsLayout;

  /**
   * Protected so that the concrete binding's setter can write it. It stays null until
   * setCourseInfoFragment is called.
   */
  @Bindable
  protected CourseInfoFragment courseInfoFragment;

  @NonNull
  public final ImageView classImg;

  @NonNull
  public final TextView classNum;

  @NonNull
  public final LinearLayout resourcesLayout;

  @NonNull
  public final StationaryViewPager resourcesViewPager;

  @NonNull
  public final TabLayoutEx tabLayout;

  @NonNull
  public final ImageView tagImgCourseResource;

  @NonNull
  public final View tagLineCourseResource;

  @NonNull
  public final ImageView tagImgCourseTeachPlan;

  @NonNull
  public final LinearLayout tagLayoutTeachPlan;

  @NonNull
  public final View tagLineCourseTeachPlan;

  @NonNull
  public final ImageView tagIconTeacherTraining;

  @NonNull
  public final TextView tagTitleTeacherTraining;

  @NonNull
  public final ImageView tagImgTips;

  /**
   * Parameters follow a fixed order that starts with courseInfoSectionsLayout and ends with
   * tagImgTips. A subclass must pass its views in exactly this order.
   */
  protected CourseInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout courseInfoSectionsLayout, ImageView classImg, TextView classNum,
      LinearLayout resourcesLayout,
      StationaryViewPager resourcesViewPager, TabLayoutEx tabLayout,
      ImageView tagImgCourseResource, View tagLineCourseResource, ImageView tagImgCourseTeachPlan,
      LinearLayout tagLayoutTeachPlan, View tagLineCourseTeachPlan,
      ImageView tagIconTeacherTraining, TextView tagTitleTeacherTraining, ImageView tagImgTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseInfoSectionsLayout = courseInfoSectionsLayout;
    this.classImg = classImg;
    this.classNum = classNum;
    this.resourcesLayout = resourcesLayout;
    this.resourcesViewPager = resourcesViewPager;
    this.tabLayout = tabLayout;
    this.tagImgCourseResource = tagImgCourseResource;
    this.tagLineCourseResource = tagLineCourseResource;
    this.tagImgCourseTeachPlan = tagImgCourseTeachPlan;
    this.tagLayoutTeachPlan = tagLayoutTeachPlan;
    this.tagLineCourseTeachPlan = tagLineCourseTeachPlan;
    this.tagIconTeacherTraining = tagIconTeacherTraining;
    this.tagTitleTeacherTraining = tagTitleTeacherTraining;
    this.tagImgTips = tagImgTips;
  }

  /**
   * Accepts null, which clears the fragment reference.
   */
  public abstract void setCourseInfoFragment(@Nullable CourseInfoFragment courseInfoFragment);

  @NonNull
  public static CourseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which is null unless one has
    // been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CourseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToParent is false, so the caller must add the returned root
    // view to a hierarchy. The one-argument overload calls this method with the default component.
    return ViewDataBinding.<CourseInfoBinding>inflateInternal(inflater, R.layout.layout_course_info_v2, null, false, component);
  }
}
