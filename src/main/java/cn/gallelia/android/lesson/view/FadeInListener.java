/*
 * Animation listener for the fade-in step of a sentence change: when the fade-in ends, it asks the
 * owning sentence fragment to play audio for the stored position.
 */
package cn.gallelia.android.lesson.view;

import android.view.animation.Animation;

class FadeInListener implements Animation.AnimationListener {
    final ShowSentenceListener listener;

    FadeInListener(ShowSentenceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.fragment.playSentenceAudio(listener.position);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
