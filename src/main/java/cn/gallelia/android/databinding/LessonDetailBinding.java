/*
 * Abstract base for the lesson detail layout. It holds typed references to its views, the included
 * navigation layout's binding and a bindable LessonDetailsPresenter. LessonDetailActivityBinding
 * supplies the views from its bindings array, implements setLessonViewModel, and reads
 * lessonViewModel when it rebinds.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.lesson.view.widget.LessonDetailMenu;
import cn.gallelia.android.lesson.viewmodel.LessonDetailsPresenter;

import com.google.android.material.appbar.AppBarLayout;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public abstract class LessonDetailBinding extends ViewDataBinding {
  @NonNull
  public final View anchorView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ExpandableListView lessonList;

  @NonNull
  public final View onekeyPlayLayout;

  @NonNull
  public final LessonDetailMenu lessonDetailMenu;

  /**
   * Protected so the subclass can write it in setLessonViewModel and read it in executeBindings.
   * It is null until that setter runs.
   */
  @Bindable
  protected LessonDetailsPresenter lessonViewModel;

  @NonNull
  public final LessonNavigationBinding navigationBinding;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final FrameLayout videoPlayLayout;

  /**
   * The argument order is fixed, and the subclass casts each slot of its bindings array to match
   * it. Reordering the parameters requires changing that cast list too.
   */
  protected LessonDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View anchorView, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar,
      ExpandableListView lessonList, View onekeyPlayLayout,
      LessonDetailMenu lessonDetailMenu,
      LessonNavigationBinding navigationBinding, Toolbar toolbar, TextView titleView,
      FrameLayout videoPlayLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anchorView = anchorView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.lessonList = lessonList;
    this.onekeyPlayLayout = onekeyPlayLayout;
    this.lessonDetailMenu = lessonDetailMenu;
    this.navigationBinding = navigationBinding;
    // Registers the included binding with this one, so that it is treated as contained here. The
    // subclass drives its rebinds through executeBindingsOn.
    setContainedBinding(this.navigationBinding);
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.videoPlayLayout = videoPlayLayout;
  }

  public abstract void setLessonViewModel(@Nullable LessonDetailsPresenter lessonViewModel);
}
