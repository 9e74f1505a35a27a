package cn.gallelia.player.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Slides a view along one property (e.g. translationX) and starts the animation at once.
 */
class SlideAnimator {

    static ObjectAnimator slide(View target, String property, long duration, TimeInterpolator interpolator,
                          Animator.AnimatorListener listener, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }
}
