/*
 * Holds three image views of the lesson task page, for the background, the task picture and the
 * audio control, as final fields assigned once by the subclass constructor. No values are bound,
 * so callers set the images directly.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Lesson task page (bw_ac_lesson_task): blurred background, the task picture and its audio control.
 */
public abstract class ImageTripleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView activityBackground;

  @NonNull
  public final ImageView taskImage;

  @NonNull
  public final ImageView playerControl;

  /**
   * Views arrive in background, picture, control order.
   */
  protected ImageTripleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView activityBackground,
      ImageView taskImage,
      ImageView playerControl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityBackground = activityBackground;
    this.taskImage = taskImage;
    this.playerControl = playerControl;
  }
}
