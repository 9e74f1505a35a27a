/*
 * Abstract binding that exposes four views of a layout as final fields set once by the subclass
 * constructor.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Review part of the interactive lesson (fg_lesson_review): the video with its cover, and containers for the read-along and the controls.
 */
public abstract class VideoPlayerBinding extends ViewDataBinding {
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final View coverView;

  @NonNull
  public final FrameLayout containerMiddle;

  @NonNull
  public final FrameLayout containerBottom;

  /**
   * Receives views already cast by the subclass and stores them, so the argument order must match
   * the subclass's slot casts.
   */
  protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerView playerView,
      View coverView,
      FrameLayout containerMiddle,
      FrameLayout containerBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
    this.coverView = coverView;
    this.containerMiddle = containerMiddle;
    this.containerBottom = containerBottom;
  }
}
