/*
 * Static helpers that build or run animations for lesson screens, mixing property animators with
 * the older view Animation framework. getRotateAngle, newTurnAnim, newScaleAnimator and the two
 * guide builders only return values or objects for the caller to use or start; every other method
 * starts its animations itself. The class keeps no state: each call creates fresh animators, and
 * callbacks passed in as listeners or Runnables fire when they end. The looping animations in
 * animCloud, evaluateAnim and goToWorkAnim return nothing a caller could cancel, and the last
 * three methods resize or move views frame by frame.
 */
package cn.gallelia.android.lesson.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.PhoneUtils;

import cn.dortatro.utils.log.Logger;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class LessonAnimator {
    /**
     * Turns a rotation into the angle that lands on quarter turn targetQuarter (0 to 3) by
     * subtracting from it, or returns -1 when the current quarter is already within half a quarter
     * (45 degrees) of the target. The current quarter uses the absolute value, so -90 and 90 both
     * count as quarter 1. Example: rotation 90, target 3 gives diff 2, offset -180, result -90;
     * rotation 270, target 1 gives diff -2, offset -(4-2)*90, result 90.
     */
    static float getRotateAngle(float rotation, int targetQuarter) {
        float currentQuarter = Math.abs(rotation / 90.0F) % 4.0F;
        if (Math.abs(currentQuarter - targetQuarter) < 0.5F) {
            return -1.0F;
        }
        float offset;
        // At quarter 0 the offset is just the target's turn, e.g. rotation 0 and target 2 give
        // -180.
        if (currentQuarter == 0.0F) {
            offset = -targetQuarter * 90;
        } else {
            float diff = targetQuarter - currentQuarter;
            if (diff > 0.0F) {
                offset = diff * 90.0F;
            } else {
                // A target below the current quarter wraps around the full circle: going from
                // quarter 3 to 1 takes (4 - 2) quarters.
                offset = Math.abs(diff);
                offset = (4.0F - offset) * 90.0F;
            }
            offset = -offset;
        }
        return offset + rotation;
    }

    static ObjectAnimator newTurnAnim(View view, float rotation, Animator.AnimatorListener listener) {
        // With a single value the animator starts from the view's current rotation, so only the
        // end angle is given.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, new float[]{rotation});
        animator.setDuration(400);
        animator.addListener(listener);
        return animator;
    }

    static AnimatorSet newScaleAnimator(View view) {
        // Keyframes pulse the size twice and stop at 1.1, leaving the view enlarged after the 600
        // ms run.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{1.0F, 1.1F, 1.0F, 1.1F});
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{1.0F, 1.1F, 1.0F, 1.1F});
        scaleXAnim.setDuration(600L);
        scaleYAnim.setDuration(600L);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's interpolator is applied to both child animators, so X and Y bounce in step.
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.playTogether(new Animator[]{scaleXAnim, scaleYAnim});
        return animatorSet;
    }

    public static Animation musicLessonGuideAnim(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        // The true argument makes both children share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimation.setDuration(1000L);
        // fillAfter keeps the view at the translation end while the fade keeps looping.
        translateAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimation.setRepeatCount(Integer.MAX_VALUE);
        alphaAnimation.setDuration(1300L);
        // The fade waits for the 1000 ms slide, then pulses opacity between 1 and 0 in 1300 ms
        // halves, reversing on each repeat.
        alphaAnimation.setStartOffset(1000L);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            // Clearing the offset on a repeat stops later cycles from waiting another second.
            public void onAnimationRepeat(Animation animation) {
                animation.setStartOffset(0L);
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    public static Animation musicLessonGuideTranslateAnim(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimation.setRepeatCount(Integer.MAX_VALUE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setRepeatCount(Integer.MAX_VALUE);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        // A duration set on an AnimationSet is pushed down to its children, so the slide and the
        // fade each take 2000 ms and run together.
        animationSet.setDuration(2000L);
        return animationSet;
    }

    /**
     * 云彩动画
     *
     * @param cloudView       第一朵云彩View
     * @param secondCloudView 第二朵云彩View
     * @param endX            结束的X坐标
     */
    static void animCloud(final View cloudView, View secondCloudView, final int endX) {
        // The listener reaches the first cloud only through this reference; if the view is gone,
        // the start callback does nothing.
        final WeakReference viewRef = new WeakReference<>(cloudView);
        // Both clouds cross from -274 px to endX in 2000 ms at constant speed and loop forever;
        // the first starts 1000 ms later, so the two stay half a cycle apart.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(cloudView, "translationX", -274.0F, endX);
        objectAnimator.setDuration(2000L);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setStartDelay(1000);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (viewRef != null && viewRef.get() != null) {
                    ((View) viewRef.get()).setVisibility(View.VISIBLE);
                }
            }
        });

        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(secondCloudView, "translationX", -274.0F, endX);
        objectAnimator1.setDuration(2000L);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        // The second cloud starts at once and its visibility is not changed here.
        objectAnimator1.start();
        objectAnimator.start();
    }
    /**
     * 评测动画
     * @param view
     */
    public static void evaluateAnim(View view) {
        if (view != null) {
            // Sways 8 degrees each way over 2000 ms at linear speed, looping forever.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0F, 8.0F, -8.0F, 0.0F});
            objectAnimator.setDuration(2000);
            // The pivot sits on the top edge at half the measured width plus PhoneUtils.dip2px for
            // 10, so the view swings from a point right of centre; before measurement the width
            // part is 0.
            view.setPivotX(view.getMeasuredWidth() / 2+PhoneUtils.dip2px(BwApplication.getAppContext(),10.0F));
            view.setPivotY(0);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.start();
        }
    }

    /**
     * 放大
     *
     * @param view
     */
    public static void readWordAnim(View view) {
        if (view != null) {
            // Pop-in: starts 40% larger, undershoots to 0.9, then settles through 1.05 to normal
            // size within 1000 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{
                    PropertyValuesHolder.ofFloat("scaleX", new float[]{1.4F, 0.9F, 1.05F, 1.0F}),
                    PropertyValuesHolder.ofFloat("scaleY", new float[]{1.4F, 0.9F, 1.05F, 1.0F})});
            objectAnimator.setDuration(1000L);
            objectAnimator.start();
        }
    }

    static void startAlphaAnim(final View view, final float startValue, final float endValue,
                               Animation.AnimationListener listener) {
        SoftReference<Animation.AnimationListener> listenerRef = new SoftReference<>(listener);
        AlphaAnimation alphaAnimation = new AlphaAnimation(startValue, endValue);
        alphaAnimation.setDuration(250L);
        // fillAfter keeps the end opacity drawn after the 250 ms fade; the view's own alpha
        // property is not changed by this view animation.
        alphaAnimation.setFillAfter(true);
        // A null listener is simply not attached.
        if (listenerRef.get() != null) {
            alphaAnimation.setAnimationListener(listenerRef.get());
        }
        // Clearing first cancels any view animation still attached, such as an earlier fade, so
        // the new one starts from startValue.
        view.clearAnimation();
        view.startAnimation(alphaAnimation);
    }

    public static void goToWorkAnim(View view) {
        // Same sway as evaluateAnim, but around whatever pivot the view already has, with the
        // default interpolator and no null check.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0F, 8.0F, -8.0F, 0.0F});
        objectAnimator.setDuration(2000L);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();
    }

    /**
     * 星星闪动
     *
     * @param view
     * @param adapter
     */
    public static void scoreAnim(ImageView view, AnimatorListenerAdapter adapter) {
        if (view == null) {
            return;
        }
        final WeakReference<AnimatorListenerAdapter> adapterRef = new WeakReference<>(adapter);
        // Selects drawable level 1 so the image shows that state during the 700 ms scale from 1.4
        // down to normal.
        view.setImageLevel(1);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{1.4F, 1.0F}),
                PropertyValuesHolder.ofFloat("scaleY", new float[]{1.4F, 1.0F})});
        objectAnimator.setDuration(700L);
        // The caller's adapter, if given, receives the scale's start and end.
        if (adapterRef.get() != null) {
            objectAnimator.addListener(adapter);
        }
        objectAnimator.start();
    }


    /**
     * 放大并移动 view 到 container 水平中间，同时淡出其他 View，结束后复原
     *
     * @param container
     * @param view
     * @param view1
     * @param view2
     * @param adapter
     */
    public static void animOut(final View container, final View view, final View view1, final View view2, AnimatorListenerAdapter adapter) {
        // Raising the view in its parent's drawing order lets its 1.3x scale draw over siblings.
        view.bringToFront();
        final SoftReference<AnimatorListenerAdapter> adapterRef = new SoftReference<>(adapter);
        final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 1.3F}).setDuration(400L);
        final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 1.3F}).setDuration(400L);
        // The horizontal offset centres the view in container: container width 1000, view left 100
        // and width 200 give 500 - 200 = 300 px. getLeft is relative to the view's parent, so this
        // holds when that parent shares container's origin.
        final ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0F,
                container.getWidth() / 2.0F - (view.getLeft() + view.getWidth() / 2.0F)}).setDuration(400L);
        final ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0F, -30.0F}).setDuration(400L);
        final ObjectAnimator view1Anim = ObjectAnimator.ofFloat(view1, "alpha", new float[]{1.0F, 0.0F}).setDuration(400L);
        final ObjectAnimator view2Anim = ObjectAnimator.ofFloat(view2, "alpha", new float[]{1.0F, 0.0F}).setDuration(400L);
        // The container fades over 800 ms, twice the others, so the set and its end listeners fire
        // at 800 ms.
        ObjectAnimator containerAnim = ObjectAnimator.ofFloat(container, "alpha", new float[]{1.0F, 0.0F}).setDuration(800L);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animX).with(animY).with(scaleXAnim).with(scaleYAnim).with(view1Anim).with(view2Anim).with(containerAnim);
        // The caller's adapter is added before the restoring listener below.
        if (adapterRef.get() != null) {
            animatorSet.addListener(adapter);
        }
        // Each reverse plays its 400 ms animator back to its start value, returning view's
        // position and scale and view1 and view2 to full opacity, while the container is reset to
        // opaque at once rather than animated.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //重新设置
                animX.reverse();
                animY.reverse();
                scaleXAnim.reverse();
                scaleYAnim.reverse();
                view1Anim.reverse();
                view2Anim.reverse();
                container.setAlpha(1);
            }
        });
        animatorSet.start();
    }

    public static void startAppBarExpandAnimation(final View appBar, final View content, View view3 ,int duration) {
        // Read once at the start; it must be a pixel height, since MATCH_PARENT and WRAP_CONTENT
        // are negative constants that would skew the sum below.
        final int appBarHeight = appBar.getLayoutParams().height;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, FrameworkApplication.instance.getContext().getResources().getDimension(R.dimen.bw_onekey_group_height));
        valueAnimator.setDuration(duration);
         valueAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
             ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
             // Each frame gives content the animated height and the app bar its start height plus
             // the same amount: start 200 and dimension 120 end with content 120 and app bar 320;
             // the casts drop fractions.
             layoutParams.height = (int) animatedValue;
             ViewGroup.LayoutParams layoutParams1 = appBar.getLayoutParams();
             layoutParams1.height = (int) (animatedValue + appBarHeight);
             // Changing LayoutParams fields alone does not trigger layout, so both views request
             // it.
             content.requestLayout();
             appBar.requestLayout();
        });
        valueAnimator.start();
    }

    public static void startFloatOneKeyViewAnimation(View unitView, int duration, View unitTitleView, final Runnable endRunnable) {
        //左上角点的Y坐标
        final int[] unitVewLocation = new int[2];
        unitTitleView.getLocationOnScreen(unitVewLocation);
        final int[] oneKeyViewLocation = new int[2];
        //卡片在初始状态 左上角点的index 0就是X坐标，y坐标是1
        unitView.getLocationOnScreen(oneKeyViewLocation);
        int startY = oneKeyViewLocation[1];
        int endY = unitVewLocation[1];
        Logger.log("trans","startY="+startY+"   endY="+endY);
        // Screen-space gap between the two tops; subtracting it from unitView's Y lifts the card
        // onto the title: card at screen y 800, title at 300 and getY 600 give transY 500 and end
        // Y 100.
        int transY = startY - endY;
        Logger.log("trans","offset="+transY);
        float y = unitView.getY();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(unitView, View.Y, y, y - transY);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on a normal end and also after a cancel, since an Animator reports end
                // after cancel; endRunnable must be non-null.
                super.onAnimationEnd(animation);
                endRunnable.run();
            }
        });
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    public static void startOneKeyCollapseAnim(final View oneKeyView, int collapseOneKeyAnimDuration, final Runnable startRunnable, final Runnable endRunnable) {
        // A view Animation stays attached until cleared, so this skips a second collapse while one
        // is attached; startRunnable is then not run either.
        Animation animation = oneKeyView.getAnimation();
        if(animation!=null){
            //已经有动画了，不要再做动画
            return;
        }
        startRunnable.run();
        // Captured once; if the view has not been measured it is 0, and the first frame ends the
        // collapse at once.
        final int viewHeight = oneKeyView.getMeasuredHeight();
        //一键点击后，折叠一键按钮
        Animation oneKeyCollapseAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                Logger.log("trans","interpolatedTime="+interpolatedTime);
                if (interpolatedTime == 1) {
                    oneKeyView.getLayoutParams().height = 0;
                } else {
                    // Height shrinks linearly with interpolated time, and min caps it at the start
                    // height if interpolation dips below 0. Truncation ends it early: with 300 px
                    // any time above 299/300 already gives 0.
                    oneKeyView.getLayoutParams().height =
                            Math.min((int) (viewHeight - interpolatedTime * viewHeight), viewHeight);
                }
                oneKeyView.requestLayout();
                Logger.log("trans","frameLayout.getLayoutParams().height="+ oneKeyView.getLayoutParams().height);
                if(oneKeyView.getLayoutParams().height<=0){
                    // Detaching stops further frames and lets the guard above accept the next
                    // collapse; endRunnable runs as soon as the height reaches 0.
                    oneKeyView.clearAnimation();
                    endRunnable.run();
                }

            }
        };
        oneKeyCollapseAnim.setDuration(collapseOneKeyAnimDuration);
        oneKeyView.startAnimation(oneKeyCollapseAnim);
    }

}
