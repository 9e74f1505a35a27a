/*
 * Binds a LessonActivity's views to its handlers. The home and next views forward clicks to
 * onClick through a debouncing listener, and the lesson pager forwards touches to onTouch. The
 * views and target are kept so that unbind can detach each listener, and unbind may run only once.
 */
package cn.gallelia.android.lesson.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public class LessonActivity_ViewBinding implements Unbinder {
  private LessonActivity target;

  private View homeView;
  private View nextView;
  private View lessonPagerView;

  @UiThread
  public LessonActivity_ViewBinding(LessonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public LessonActivity_ViewBinding(final LessonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the bound method in its message.
    view = Utils.findRequiredView(source, R.id.home, "method 'onClick'");
    homeView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lesson_pager, "method 'onTouch'");
    lessonPagerView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The activity's return value decides whether the touch is consumed.
        return target.onTouch(v, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    homeView.setOnClickListener(null);
    homeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    lessonPagerView.setOnTouchListener(null);
    lessonPagerView = null;
  }
}
