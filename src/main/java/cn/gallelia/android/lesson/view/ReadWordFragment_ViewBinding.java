/*
 * Connects the two clickable views of ReadWordFragment, the countdown view and the start button,
 * to its onClick. The constructor looks both up in the inflated layout, failing if either is
 * missing, and wraps each call in a debouncing listener that drops rapid repeat taps. unbind
 * clears the target and both listeners, and a second call throws because the target is already
 * null.
 */
package cn.gallelia.android.lesson.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public class ReadWordFragment_ViewBinding implements Unbinder {
  private ReadWordFragment target;

  /**
   * Kept so unbind can remove this view's listener.
   */
  private View view7f0a01b3;

  private View view7f0a07d3;

  @UiThread
  public ReadWordFragment_ViewBinding(final ReadWordFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cpv_readword, "method 'onClick'");
    view7f0a01b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_record, "method 'onClick'");
    view7f0a07d3 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a01b3.setOnClickListener(null);
    view7f0a01b3 = null;
    view7f0a07d3.setOnClickListener(null);
    view7f0a07d3 = null;
  }
}
