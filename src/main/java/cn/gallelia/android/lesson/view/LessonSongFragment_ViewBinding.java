/*
 * Connects the video_frame and angel views of a layout to LessonSongFragment.onClick through
 * debouncing listeners, and detaches both again on unbind.
 */
package cn.gallelia.android.lesson.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public class LessonSongFragment_ViewBinding implements Unbinder {
  private LessonSongFragment target;

  private View view7f0a09a2;

  private View view7f0a005c;

  @UiThread
  public LessonSongFragment_ViewBinding(final LessonSongFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks either view, so a missing id fails at bind time
    // rather than on click.
    view = Utils.findRequiredView(source, R.id.video_frame, "method 'onClick'");
    view7f0a09a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.angel, "method 'onClick'");
    view7f0a005c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws, because target is already null. Clearing the listeners stops the views
   * from keeping the fragment reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a09a2.setOnClickListener(null);
    view7f0a09a2 = null;
    view7f0a005c.setOnClickListener(null);
    view7f0a005c = null;
  }
}
