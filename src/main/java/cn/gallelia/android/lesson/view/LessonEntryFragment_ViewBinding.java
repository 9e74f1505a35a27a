/*
 * Connects the song, word, sentences and back-to-list views of LessonEntryFragment's layout to its
 * onClick method through debouncing click listeners, and keeps each view so unbind can detach it.
 * The constructor must run on the UI thread with the inflated root, and unbind may be called only
 * once.
 */
package cn.gallelia.android.lesson.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public class LessonEntryFragment_ViewBinding implements Unbinder {
    /**
     * A null target marks the binding as already cleared; unbind checks this.
     */
    private LessonEntryFragment target;

    private View songView;
    private View wordView;
    private View sentencesView;
    private View backToListView;

    @UiThread
    public LessonEntryFragment_ViewBinding(final LessonEntryFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id; the text names the method that needed the view, for
        // the error message.
        view = Utils.findRequiredView(source, R.id.song, "method 'onClick'");
        songView = view;
        // The debouncing listener ignores extra taps that arrive right after one it accepted, so
        // one gesture does not start two card transitions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.word, "method 'onClick'");
        wordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sentences, "method 'onClick'");
        sentencesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_to_list, "method 'onClick'");
        backToListView = view;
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
        // A second unbind fails loudly instead of hitting the views that were already set to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops the anonymous classes that capture the fragment, so the
        // views no longer point back to it.
        songView.setOnClickListener(null);
        songView = null;
        wordView.setOnClickListener(null);
        wordView = null;
        sentencesView.setOnClickListener(null);
        sentencesView = null;
        backToListView.setOnClickListener(null);
        backToListView = null;
    }
}
