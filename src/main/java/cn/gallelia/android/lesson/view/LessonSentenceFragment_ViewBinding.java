/*
 * Connects the sentence container, previous and next views found under the given root to
 * LessonSentenceFragment.onClick. Each view gets its own debouncing listener, so the single
 * onClick tells the three apart by view id. Each view is required, so a layout missing any of the
 * three ids fails while binding instead of leaving a button without a handler. unbind clears all
 * three listeners and references.
 */
package cn.gallelia.android.lesson.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public class LessonSentenceFragment_ViewBinding implements Unbinder {
    private LessonSentenceFragment target;

    private View sentenceContainerView;
    private View sentencePreviousView;
    private View sentenceNextView;

    /**
     * Lookup order matches the three ids in the fragment's OnClick annotation; each found view is
     * kept so unbind can detach it later.
     */
    @UiThread
    public LessonSentenceFragment_ViewBinding(final LessonSentenceFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.sentence_container, "method 'onClick'");
        sentenceContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sentence_previous, "method 'onClick'");
        sentencePreviousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sentence_next, "method 'onClick'");
        sentenceNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LessonSentenceFragment target = this.target;
        // Unbinding works only once: target is cleared here, so a second call throws before any
        // view is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        sentenceContainerView.setOnClickListener(null);
        sentenceContainerView = null;
        sentencePreviousView.setOnClickListener(null);
        sentencePreviousView = null;
        sentenceNextView.setOnClickListener(null);
        sentenceNextView = null;
    }
}
