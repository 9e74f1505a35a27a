/*
 * Handles the fade-out step of a sentence change. When the container has faded from 1 to 0, it
 * swaps in the content for the stored position. It then fades the container back to 1 with a
 * FadeInListener, which starts that sentence's audio.
 */
package cn.gallelia.android.lesson.view;

import android.view.animation.Animation;

class ShowSentenceListener implements Animation.AnimationListener {
    final LessonSentenceFragment fragment;
    final int position;

    ShowSentenceListener(LessonSentenceFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.setExplainContent(position);
        LessonAnimator.startAlphaAnim(fragment.getSentenceContainer(),
                0, 1, new FadeInListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
