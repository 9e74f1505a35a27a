/*
 * Forwards clicks on the iv_word_eye and word_container views inside a root view to the fragment's
 * onClick, and detaches both listeners again on unbind.
 */
package cn.gallelia.android.lesson.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public class LessonWordFragment_ViewBinding implements Unbinder {
  private LessonWordFragment target;

  private View viewIvWordEye;

  private View viewWordContainer;

  /**
   * findRequiredView fails if either id is missing from source. Both views forward to the same
   * onClick through a listener that drops rapid repeat clicks.
   */
  @UiThread
  public LessonWordFragment_ViewBinding(final LessonWordFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_word_eye, "method 'onClick'");
    viewIvWordEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.word_container, "method 'onClick'");
    viewWordContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    viewIvWordEye.setOnClickListener(null);
    viewIvWordEye = null;
    viewWordContainer.setOnClickListener(null);
    viewWordContainer = null;
  }
}
