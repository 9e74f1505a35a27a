/*
 * Connects the activity's onClick to the recorder area and the read-word view found under a root
 * view, and undoes that on unbind. Each listener passes clicks through DebouncingOnClickListener
 * before calling target.onClick. unbind works once; a second call throws because the target is
 * already cleared.
 */
package cn.gallelia.android.lesson.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public class MusicLessonWordActivity_ViewBinding implements Unbinder {
  private MusicLessonWordActivity target;
  private View rlRecorderView;
  private View cpvReadwordView;

  @UiThread
  public MusicLessonWordActivity_ViewBinding(MusicLessonWordActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicLessonWordActivity_ViewBinding(final MusicLessonWordActivity target, View source) {
    this.target = target;

    // Both views must exist under the root; the description names the method they are bound to.
    rlRecorderView = Utils.findRequiredView(source, R.id.rl_recorder, "method 'onClick'");
    rlRecorderView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    cpvReadwordView = Utils.findRequiredView(source, R.id.cpv_readword, "method 'onClick'");
    cpvReadwordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlRecorderView.setOnClickListener(null);
    rlRecorderView = null;
    cpvReadwordView.setOnClickListener(null);
    cpvReadwordView = null;
  }
}
