package cn.gallelia.view.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * One-shot property animations.
 */
public class AnimUtil {

    /**
     * Animates a float property through the given key frames.
     */
    public static void animateFrames(Object target, String property, long duration, TimeInterpolator interpolator,
                                     float[] frames) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, frames);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.start();
    }

    public static void animateFloat(Object target, String property, long duration, float[] values,
                                    TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, values);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Animates an int property (a colour, with an ArgbEvaluator) from one value to another.
     */
    public static void animateArgb(Object target, String property, long duration, TypeEvaluator evaluator,
                                   Animator.AnimatorListener listener, int from, int to) {
        ObjectAnimator animator = ObjectAnimator.ofInt(target, property, from, to);
        animator.setDuration(duration);
        animator.setEvaluator(evaluator);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Fills count frames of a path from start to end: x moves evenly, y follows the interpolator,
     * so the path bends.
     */
    public static void computeFrames(TimeInterpolator interpolator, int count, PointF start, PointF end,
                                     float[] outX, float[] outY) {
        for (int i = 0; i < count; i++) {
            float t = count == 1 ? 1f : (float) i / (count - 1);
            outX[i] = start.x + (end.x - start.x) * t;
            outY[i] = start.y + (end.y - start.y) * interpolator.getInterpolation(t);
        }
    }
}
