package cn.gallelia.android.lesson.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on the skip button bound by MusicLessonVideoFragment_ViewBinding: hands it to the
 * fragment's onClick, debounced like ButterKnife's generated listeners.
 */
class SkipClickListener extends DebouncingOnClickListener {

    private final MusicLessonVideoFragment target;

    SkipClickListener(MusicLessonVideoFragment_ViewBinding binding, MusicLessonVideoFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
