package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.lesson.navigator.MusicLessonNavigator;

/**
 * Music lesson screen (ac_music_lesson): the cover, whose tap goes back through the navigator,
 * over the container of the lesson's pages.
 */
public abstract class LessonCoverBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final FrameLayout fragmentContainer;

  @Nullable
  protected MusicLessonNavigator navigator;

  protected LessonCoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage, FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.fragmentContainer = fragmentContainer;
  }

  public abstract void setLesson(@Nullable MusicLessonNavigator lesson);
}
