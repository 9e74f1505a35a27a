/*
 * Builds a small character from ten ImageViews: a text image plus nine body parts. Each part is
 * placed at fixed dp offsets or against the right and bottom edges in onLayout, and showEntry
 * plays a staged entry animation. In that animation, the left foot swings in while the other parts
 * slide in from the right. Then the head group sways and the text image pops in, after which the
 * left hand and left ear loop forever, with each hand repeat flipping the eye image between two
 * levels. Window visibility pauses and resumes the chain, and pausing replaces it with a set
 * holding only the two loops. Detaching, or playing while hidden, hides everything and drops the
 * set, and a posted runnable hides the text image 5 seconds after the animation starts.
 */
package cn.gallelia.android.opPage.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.MessageQueue;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.utils.PhoneUtils;

public class QuickEntryView extends FrameLayout {

    /**
     * Each child view is paired with the intrinsic size of the drawable it was inflated with.
     * onLayout sizes the child from these numbers, and they stay 0 when the view has no drawable.
     */
    private ImageView textView;
    private int textWidth;
    private int textHeight;

    private ImageView earLeftView;
    private int earLeftWidth;
    private int earLeftHeight;

    private ImageView earRightView;
    private int earRightWidth;
    private int earRightHeight;

    private ImageView handLeftView;
    private int handLeftWidth;
    private int handLeftHeight;

    private ImageView footLeftView;
    private int footLeftWidth;
    private int footLeftHeight;

    private ImageView footRightView;
    private int footRightWidth;
    private int footRightHeight;

    private ImageView headView;
    private int headWidth;
    private int headHeight;

    private ImageView eyeView;
    private int eyeWidth;
    private int eyeHeight;

    private ImageView bodyView;
    private int bodyWidth;
    private int bodyHeight;

    private ImageView handRightView;
    private int handRightWidth;
    private int handRightHeight;

    /**
     * The current animation chain, or null when none exists. playEntryAnimation builds it only
     * when null, the pause listener replaces it, and resetViews clears it.
     */
    private AnimatorSet animatorSet;

    /**
     * Static, so the eye frame counter is shared by every QuickEntryView instance in the process.
     */
    private static int frameIndex;

    /**
     * Set once the hint-hiding runnable has run, so resetPose leaves the text image hidden
     * afterwards.
     */
    private boolean hintHidden;

    public QuickEntryView(@NonNull Context context) {
        this(context, null);
    }

    public QuickEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this FrameLayout, so the layout's children become direct children whose
        // bounds onLayout then sets by hand.
        LayoutInflater.from(context).inflate(R.layout.bw_widget_quick_entry, this);

        textView = findViewById(R.id.text);
        Drawable textDrawable = textView.getDrawable();
        if (textDrawable != null) {
            textWidth = textDrawable.getIntrinsicWidth();
            textHeight = textDrawable.getIntrinsicHeight();
        }

        earLeftView = findViewById(R.id.ear_left);
        Drawable earLeftDrawable = earLeftView.getDrawable();
        if (earLeftDrawable != null) {
            earLeftWidth = earLeftDrawable.getIntrinsicWidth();
            earLeftHeight = earLeftDrawable.getIntrinsicHeight();
        }

        earRightView = findViewById(R.id.ear_right);
        Drawable earRightDrawable = earRightView.getDrawable();
        if (earRightDrawable != null) {
            earRightWidth = earRightDrawable.getIntrinsicWidth();
            earRightHeight = earRightDrawable.getIntrinsicHeight();
        }

        handLeftView = findViewById(R.id.hand_left);
        Drawable handLeftDrawable = handLeftView.getDrawable();
        if (handLeftDrawable != null) {
            handLeftWidth = handLeftDrawable.getIntrinsicWidth();
            handLeftHeight = handLeftDrawable.getIntrinsicHeight();
        }

        footLeftView = findViewById(R.id.foot_left);
        Drawable footLeftDrawable = footLeftView.getDrawable();
        if (footLeftDrawable != null) {
            footLeftWidth = footLeftDrawable.getIntrinsicWidth();
            footLeftHeight = footLeftDrawable.getIntrinsicHeight();
        }

        footRightView = findViewById(R.id.foot_right);
        Drawable footRightDrawable = footRightView.getDrawable();
        if (footRightDrawable != null) {
            footRightWidth = footRightDrawable.getIntrinsicWidth();
            footRightHeight = footRightDrawable.getIntrinsicHeight();
        }

        headView = findViewById(R.id.head);
        Drawable drawable = headView.getDrawable();
        if (drawable != null) {
            headWidth = drawable.getIntrinsicWidth();
            headHeight = drawable.getIntrinsicHeight();
        }

        eyeView = findViewById(R.id.eye);
        Drawable eyeDrawable = eyeView.getDrawable();
        if (eyeDrawable != null) {
            eyeWidth = eyeDrawable.getIntrinsicWidth();
            eyeHeight = eyeDrawable.getIntrinsicHeight();
        }
        // The eye size was taken from the layout's drawable before this replacement, so the new
        // drawable gets those earlier bounds; FrameCycleListener later toggles its level.
        eyeView.setImageResource(R.drawable.bw_quick_entry_eye);

        bodyView = findViewById(R.id.body);
        Drawable bodyDrawable = bodyView.getDrawable();
        if (bodyDrawable != null) {
            bodyWidth = bodyDrawable.getIntrinsicWidth();
            bodyHeight = bodyDrawable.getIntrinsicHeight();
        }

        handRightView = findViewById(R.id.hand_right);
        Drawable handRightDrawable = handRightView.getDrawable();
        if (handRightDrawable != null) {
            handRightWidth = handRightDrawable.getIntrinsicWidth();
            handRightHeight = handRightDrawable.getIntrinsicHeight();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window hides every part and tears down the chain, so showEntry must be
        // called again for the view to reappear.
        resetViews();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Pausing fires the pause listener set up in playEntryAnimation, which swaps the chain for
        // a loop-only set; the later resume then starts that new set.
        if (visibility != VISIBLE) {
            pauseAnimation();
        } else {
            resumeAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Bounds are recomputed only when this view's own bounds changed; otherwise the children
        // keep their earlier bounds.
        if (!changed) {
            return;
        }
        // The FrameLayout pass runs first, and each child is then given explicit pixel bounds that
        // override it.
        super.onLayout(true, left, top, right, bottom);
        final int width = getWidth();
        final int height = getHeight();

        int childLeft = 0;
        int childTop = 0;
        // The text image sits in the top-left corner at its intrinsic size.
        int childRight = textWidth;
        int childBottom = textHeight;
        textView.layout(childLeft, childTop, childRight, childBottom);

        childLeft = PhoneUtils.dip2px(getContext(), 38.25f);
        childTop = PhoneUtils.dip2px(getContext(), 30.75f);
        childRight = childLeft + earLeftWidth;
        childBottom = childTop + earLeftHeight;
        earLeftView.layout(childLeft, childTop, childRight, childBottom);

        // The right ear hangs from the right edge. With width 300 px and earRightWidth 40, its
        // right edge is 300 minus the converted 0.75 dp, and its left edge is 40 px further in.
        childRight = width - PhoneUtils.dip2px(getContext(), 0.75f);
        childLeft = childRight - earRightWidth;
        childTop = PhoneUtils.dip2px(getContext(), 8.25f);
        childBottom = childTop + earRightHeight;
        earRightView.layout(childLeft, childTop, childRight, childBottom);

        childLeft = PhoneUtils.dip2px(getContext(), 60f);
        childTop = PhoneUtils.dip2px(getContext(), 95.25f);
        childRight = childLeft + handLeftWidth;
        childBottom = childTop + handLeftHeight;
        handLeftView.layout(childLeft, childTop, childRight, childBottom);

        // The right foot fills the bottom-right corner: width 300, height 200 and a 50 × 30
        // drawable give bounds (250, 170, 300, 200).
        childRight = width;
        childBottom = height;
        childLeft = childRight - footRightWidth;
        childTop = childBottom - footRightHeight;
        footRightView.layout(childLeft, childTop, childRight, childBottom);

        // The left foot also rests on the bottom edge, inset 8.25 dp from the right.
        childRight = width - PhoneUtils.dip2px(getContext(), 8.25f);
        childLeft = childRight - footLeftWidth;
        childBottom = height;
        childTop = childBottom - footLeftHeight;
        footLeftView.layout(childLeft, childTop, childRight, childBottom);

        childLeft = PhoneUtils.dip2px(getContext(), 80.25f);
        childTop = PhoneUtils.dip2px(getContext(), 84f);
        childRight = childLeft + bodyWidth;
        childBottom = childTop + bodyHeight;
        bodyView.layout(childLeft, childTop, childRight, childBottom);

        childLeft = PhoneUtils.dip2px(getContext(), 45f);
        childTop = PhoneUtils.dip2px(getContext(), 31.5f);
        childRight = childLeft + headWidth;
        childBottom = childTop + headHeight;
        headView.layout(childLeft, childTop, childRight, childBottom);

        childLeft = PhoneUtils.dip2px(getContext(), 76.75f);
        childTop = PhoneUtils.dip2px(getContext(), 62.25f);
        childRight = childLeft + eyeWidth;
        childBottom = childTop + eyeHeight;
        eyeView.layout(childLeft, childTop, childRight, childBottom);

        // The right hand is flush with the right edge, 85 dp from the top.
        childRight = width;
        childLeft = childRight - handRightWidth;
        childTop = PhoneUtils.dip2px(getContext(), 85f);
        childBottom = childTop + handRightHeight;
        handRightView.layout(childLeft, childTop, childRight, childBottom);
    }

    /**
     * Returns the view to its hidden starting state. It hides the frame and every child and
     * cancels the chain. It then strips listeners from the chain and its children so no start
     * callback makes a part visible again, and removes the pending hint-hiding runnable.
     * Translations, rotations and scales are left as they are; playEntryAnimation sets them again
     * before its next run.
     */
    public void resetViews() {
        setVisibility(GONE);
        textView.setVisibility(GONE);
        earLeftView.setVisibility(GONE);
        earRightView.setVisibility(GONE);
        handLeftView.setVisibility(GONE);
        footLeftView.setVisibility(GONE);
        footRightView.setVisibility(GONE);
        headView.setVisibility(GONE);
        eyeView.setVisibility(GONE);
        bodyView.setVisibility(GONE);
        handRightView.setVisibility(GONE);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            for (Animator animator : animatorSet.getChildAnimations()) {
                animator.removeAllListeners();
            }
            animatorSet = null;
        }
        removeCallbacks(hideHintRunnable);
    }

    public void showEntry() {
        if (getWindowVisibility() != VISIBLE) {
            return;
        }
        // Frame visibility is set now, but the animation is queued as an idle handler on the
        // calling thread's message queue and runs when that queue next has nothing due.
        setVisibility(VISIBLE);
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                playEntryAnimation();
                // Returning false removes the handler after its single run, so each showEntry call
                // triggers playEntryAnimation at most once.
                return false;
            }
        });
    }

    private void playEntryAnimation() {
        // Checked again because the window may have been hidden between showEntry and the idle
        // callback.
        if (getWindowVisibility() != VISIBLE) {
            resetViews();
            return;
        }
        // A repeated showEntry while a chain exists resumes that chain instead of building a
        // duplicate.
        if (animatorSet != null) {
            resumeAnimation();
            return;
        }
        animatorSet = new AnimatorSet();
        // left-foot swing
        footLeftView.setTranslationX(PhoneUtils.dip2px(getContext(), 21.75f));

        // The foot starts offset 21.75 dp to the right and rotated 90°, and this animator brings
        // both to 0 in 300 ms. The single translationX value means it animates from the offset set
        // just above.
        PropertyValuesHolder footLeftSwingHolder = PropertyValuesHolder.ofFloat("rotation", 90f, 0f);
        PropertyValuesHolder footLeftTranslateHolder = PropertyValuesHolder.ofFloat("translationX", 0f);
        ObjectAnimator swingFootAnimator = ObjectAnimator.ofPropertyValuesHolder(footLeftView, footLeftSwingHolder,
                footLeftTranslateHolder);
        swingFootAnimator.setDuration(300);
        swingFootAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each part becomes visible only when its own animator starts.
                footLeftView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // sliding
        AnimatorSet slideAnimatorSet = new AnimatorSet();
        // The right ear, head and eye share one pivot so they rotate as a unit. For example, head
        // left 100 px, head top 20 px and head height 40 px give a shared pivot of
        // (100 + width/2, 80) in this layout's coordinates.
        float pivotX = headView.getLeft() + headWidth / 2;
        float pivotY = headView.getTop() + headHeight * 1.5f;
        // The left ear turns about its own bottom-right corner rather than the shared pivot.
        earLeftView.setPivotX(earLeftWidth);
        earLeftView.setPivotY(earLeftHeight);
        // Pivots are relative to each view, so subtracting the view's left and top puts one
        // parent-space point under all three views. This reads laid-out positions, so onLayout
        // must already have run.
        earRightView.setPivotX(pivotX - earRightView.getLeft());
        earRightView.setPivotY(pivotY - earRightView.getTop());
        headView.setPivotX(pivotX - headView.getLeft());
        headView.setPivotY(pivotY - headView.getTop());
        eyeView.setPivotX(pivotX - eyeView.getLeft());
        eyeView.setPivotY(pivotY - eyeView.getTop());
        // The head group starts tilted 3.5° and keeps that tilt while sliding; the sway below then
        // animates rotation from -4° to 0.
        earLeftView.setRotation(3.5f);
        earRightView.setRotation(3.5f);
        headView.setRotation(3.5f);
        eyeView.setRotation(3.5f);
        // Each call also pushes its view 69 dp to the right as the slide's starting offset.
        ObjectAnimator earLeftSlideAnimator = createSlideAnimator(earLeftView);
        ObjectAnimator earRightSlideAnimator = createSlideAnimator(earRightView);
        ObjectAnimator handLeftSlideAnimator = createSlideAnimator(handLeftView);
        ObjectAnimator footRightSlideAnimator = createSlideAnimator(footRightView);
        ObjectAnimator bodySlideAnimator = createSlideAnimator(bodyView);
        ObjectAnimator headSlideAnimator = createSlideAnimator(headView);
        ObjectAnimator eyeSlideAnimator = createSlideAnimator(eyeView);
        ObjectAnimator handRightSlideAnimator = createSlideAnimator(handRightView);
        slideAnimatorSet.play(earLeftSlideAnimator)
                        .with(earRightSlideAnimator)
                        .with(handLeftSlideAnimator)
                        .with(footRightSlideAnimator)
                        .with(bodySlideAnimator)
                        .with(headSlideAnimator)
                        .with(eyeSlideAnimator)
                        .with(handRightSlideAnimator);
        // The set duration overrides each child's own, so all eight slides run for 200 ms after a
        // 50 ms delay and end about 250 ms into the chain.
        slideAnimatorSet.setDuration(200);
        slideAnimatorSet.setStartDelay(50);

        // text scale
        textView.setScaleX(0f);
        textView.setScaleY(0f);
        // Keyframes are spaced evenly over the interpolated fraction, so the image grows to 0.8,
        // dips back to 0.5 and settles at 1 within 500 ms.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0f, 0.3f, 0.6f, 0.8f, 0.5f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 0.3f, 0.6f, 0.8f, 0.5f, 1f);
        ObjectAnimator textAnimator = ObjectAnimator.ofPropertyValuesHolder(textView, scaleXHolder, scaleYHolder);
        textAnimator.setDuration(500);
        textAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        textAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                textView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // sway
        AnimatorSet swayAnimator = new AnimatorSet();
        // All four start at -4° and end at 0. The ears pass through 3.5° on the way and the head
        // and eye only through 1.8°, while the elastic interpolator adds decaying ringing.
        ObjectAnimator swayEarLeftAnimator = ObjectAnimator.ofFloat(earLeftView, "rotation", -4f, 3.5f, 0);
        ObjectAnimator swayEarRightAnimator = ObjectAnimator.ofFloat(earRightView, "rotation", -4f, 3.5f, 0);
        ObjectAnimator swayHeadAnimator = ObjectAnimator.ofFloat(headView, "rotation", -4f, 1.8f, 0);
        ObjectAnimator swayEyeAnimator = ObjectAnimator.ofFloat(eyeView, "rotation", -4f, 1.8f, 0);
        swayAnimator.play(swayEarLeftAnimator)
                    .with(swayEarRightAnimator)
                    .with(swayHeadAnimator)
                    .with(swayEyeAnimator);
        swayAnimator.setInterpolator(new ElasticInterpolator(0.5f));
        swayAnimator.setDuration(600);

        // ear left sway
        ObjectAnimator earLeftSwayAnimator = ObjectAnimator.ofFloat(earLeftView, "rotation", -4f, -2f, 2f);
        // After the sway, the left ear keeps swinging from -4° to 2° along the elastic curve,
        // restarting every 2 s for as long as the chain runs.
        earLeftSwayAnimator.setInterpolator(new ElasticInterpolator(0.4f));
        earLeftSwayAnimator.setDuration(2000);
        earLeftSwayAnimator.setStartDelay(1000);
        earLeftSwayAnimator.setRepeatMode(ValueAnimator.RESTART);
        earLeftSwayAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // hand left move
        handLeftView.setPivotX(handLeftWidth);
        // The hand pivots at its right edge, one eighth of its height down (integer division), and
        // rocks only between 0° and 1°. Each reverse repeat, every 500 ms, lets FrameCycleListener
        // change the eye frame.
        handLeftView.setPivotY(handLeftHeight / 8);
        ObjectAnimator handLeftMoveAnimator = ObjectAnimator.ofFloat(handLeftView, "rotation", 0f, 1f);
        handLeftMoveAnimator.addListener(new FrameCycleListener());
        handLeftMoveAnimator.setDuration(500);
        handLeftMoveAnimator.setRepeatMode(ValueAnimator.REVERSE);
        handLeftMoveAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Timeline: the foot swing and the slides start together. When the slides end at about 250
        // ms, the sway, the text pop and the hand loop start. When the sway ends at about 850 ms,
        // the ear loop waits its 1000 ms delay and starts near 1850 ms. The two infinite loops
        // mean the set never ends on its own.
        animatorSet.play(swingFootAnimator).with(slideAnimatorSet);
        animatorSet.play(swayAnimator).after(slideAnimatorSet);
        animatorSet.play(textAnimator).after(slideAnimatorSet);
        animatorSet.play(handLeftMoveAnimator).with(swayAnimator);
        animatorSet.play(earLeftSwayAnimator).after(swayAnimator);
        animatorSet.start();
        // Added after start, so it reacts only to later pause calls, such as pauseAnimation when
        // the window is hidden.
        animatorSet.addPauseListener(new Animator.AnimatorPauseListener() {
            @Override
            public void onAnimationPause(Animator animation) {
                // A pause discards the entry chain: it is cancelled, its listeners are dropped and
                // resetPose snaps the parts to their settled pose. The replacement set holds only
                // the hand and ear loops and is not started here; resumeAnimation starts it. The
                // hand loop needs a fresh FrameCycleListener because removeAllListeners stripped
                // the old one.
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet.removeAllListeners();
                    for (Animator animator : animatorSet.getChildAnimations()) {
                        animator.removeAllListeners();
                    }
                    animatorSet = null;
                }
                resetPose();
                animatorSet = new AnimatorSet();
                handLeftMoveAnimator.addListener(new FrameCycleListener());
                animatorSet.play(handLeftMoveAnimator);
                animatorSet.play(earLeftSwayAnimator);
            }

            @Override
            public void onAnimationResume(Animator animation) {

            }
        });
        // The text image is hidden 5 s after the chain starts, unless resetViews removes this
        // callback first.
        postDelayed(hideHintRunnable, 5000);
    }

    /**
     * Puts every part in its settled pose without animation: body parts visible, translations and
     * head-group rotations at 0, and the text at full scale. The text is shown only if the hint
     * has not been hidden yet.
     */
    private void resetPose() {
        earLeftView.setVisibility(VISIBLE);
        earRightView.setVisibility(VISIBLE);
        handLeftView.setVisibility(VISIBLE);
        footLeftView.setVisibility(VISIBLE);
        footRightView.setVisibility(VISIBLE);
        headView.setVisibility(VISIBLE);
        eyeView.setVisibility(VISIBLE);
        bodyView.setVisibility(VISIBLE);
        handRightView.setVisibility(VISIBLE);
        footLeftView.setRotation(0);
        if (!hintHidden) {
            textView.setVisibility(VISIBLE);
        }
        textView.setScaleX(1f);
        textView.setScaleY(1f);

        textView.setTranslationX(0);
        earLeftView.setTranslationX(0);
        earRightView.setTranslationX(0);
        handLeftView.setTranslationX(0);
        footLeftView.setTranslationX(0);
        footRightView.setTranslationX(0);
        headView.setTranslationX(0);
        eyeView.setTranslationX(0);
        bodyView.setTranslationX(0);
        handRightView.setTranslationX(0);

        earLeftView.setRotation(0);
        earRightView.setRotation(0);
        headView.setRotation(0);
        eyeView.setRotation(0);
    }

    /**
     * Shifts the view 69 dp to the right and returns an animator back to translationX 0 that shows
     * the view when it starts; the enclosing set supplies duration and delay.
     */
    private ObjectAnimator createSlideAnimator(final View view) {
        view.setTranslationX(PhoneUtils.dip2px(getContext(), 69));
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animator;
    }

    /**
     * A paused chain resumes where it stopped, and an existing set that is not paused, such as the
     * loop-only set built by the pause listener, is started. With no set it does nothing; only
     * showEntry builds one.
     */
    public void resumeAnimation() {
        if (animatorSet != null) {
            if (animatorSet.isPaused()) {
                animatorSet.resume();
            } else {
                animatorSet.start();
            }
        }
    }

    /**
     * Only a running set is paused, and pausing fires the listener that replaces the chain with
     * the loop-only set.
     */
    public void pauseAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.pause();
        }
    }

    /**
     * Clicks reach the nine body-part views only; the text image and the frame itself get no
     * listener, since super is not called.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        earLeftView.setOnClickListener(l);
        earRightView.setOnClickListener(l);
        handLeftView.setOnClickListener(l);
        footLeftView.setOnClickListener(l);
        footRightView.setOnClickListener(l);
        headView.setOnClickListener(l);
        eyeView.setOnClickListener(l);
        bodyView.setOnClickListener(l);
        handRightView.setOnClickListener(l);
    }

    /**
     * Hides the text image and records that in hintHidden; playEntryAnimation posts it and
     * resetViews removes it.
     */
    private Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            if (textView != null) {
                textView.setVisibility(GONE);
                hintHidden = true;
            }
        }
    };

    /**
     * Flips the eye drawable between levels 0 and 1 on each repeat of the hand loop: frameIndex 0
     * gives level 0, 1 gives level 1, and 2 gives level 0 again. At Integer.MAX_VALUE (level 1)
     * the counter is reset to 0 and incremented to 1, so level 1 shows on two repeats in a row at
     * that point.
     */
    private class FrameCycleListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            eyeView.setImageLevel(frameIndex % 2);
            if (frameIndex == Integer.MAX_VALUE) {
                frameIndex = 0;
            }
            frameIndex++;
        }
    }

    /**
     * Damped sine easing, f(t) = 2^(-10t) · sin((t - period/4) · 2π / period) + 1. This gives f(0)
     * = 0 and f(1) ≈ 1, while the curve overshoots and rings around 1 with shrinking swings. With
     * period 0.5, t = 0.25 gives 2^(-2.5) · sin(π/2) + 1 ≈ 1.18, and a smaller period rings
     * faster.
     */
    private static class ElasticInterpolator implements Interpolator {

        private float period;

        ElasticInterpolator(float period) {
            this.period = period;
        }

        @Override
        public float getInterpolation(float input) {
            double pow = Math.pow(2.0D, (-10.0F * input));
            return (float) (Math.sin((input - period / 4.0F) * 6.283185307179586D / period) * pow + 1.0D);
        }
    }
}
