/*
 * Binds the fragment's skip view so that a click on it goes to a SkipClickListener built from this
 * binding and the fragment. The unbind method detaches that listener and drops both references.
 */
package cn.gallelia.android.lesson.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public class MusicLessonVideoFragment_ViewBinding implements Unbinder {
    private MusicLessonVideoFragment target;

    private View skipView;

    @UiThread
    public MusicLessonVideoFragment_ViewBinding(final MusicLessonVideoFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_skip, "method 'onClick'");
        skipView = view;
        view.setOnClickListener(new SkipClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind call fails fast here, because the target and the view are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        skipView.setOnClickListener(null);
        skipView = null;
    }
}
