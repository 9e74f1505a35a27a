/*
 * Connects the back_to_list view to LessonHomeWorkActivity.onClick through a debouncing click
 * listener, and unbind detaches that listener again.
 */
package cn.gallelia.android.lesson.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public final class LessonHomeWorkActivity_ViewBinding implements Unbinder {
    private LessonHomeWorkActivity target;

    private View backToListView;

    @UiThread
    public LessonHomeWorkActivity_ViewBinding(LessonHomeWorkActivity target) {
        // The one-argument form searches the activity's whole window decor view for the bound
        // views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LessonHomeWorkActivity_ViewBinding(final LessonHomeWorkActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_to_list, "method 'onClick'");
        backToListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LessonHomeWorkActivity target = this.target;
        // Unbinding works only once: target is cleared here, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backToListView.setOnClickListener(null);
        backToListView = null;
    }
}
