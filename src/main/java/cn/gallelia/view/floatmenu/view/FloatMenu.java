/*
 * Floating bunny button that opens a stack of submenus over a dimmed Background. A click on the
 * bunny opens it; a Background click, the back key or a submenu choice closes it. State moves from
 * CLOSE to PRE_OPEN in open, to OPEN when the background fade-in ends, to PRE_CLOSE in closeMenu,
 * and back to CLOSE in settleClosed once all submenu animations finish. openCount counts running
 * submenu animations, and open, closeMenu, dismiss and settleClosed return early while it is
 * nonzero. While idle and visible, an eye-blink task and a five-second greeting run on this view's
 * message queue.
 */
package cn.gallelia.view.floatmenu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.gallelia.android.R;

import cn.gallelia.view.anim.AnimUtil;
import cn.gallelia.view.anim.Interpolator;
import cn.gallelia.view.common.FloatMenuClickListener;
import cn.gallelia.view.common.FrameCounter;
import cn.gallelia.view.common.MenuCallback;
import cn.gallelia.view.util.ViewVisibility;

import java.util.ArrayList;
import java.util.List;

public class FloatMenu extends LinearLayout implements MenuCallback {
    /**
     * Only CLOSE lets open proceed and only OPEN lets closeMenu proceed, so a request made during
     * a transition is dropped.
     */
    private State state = State.CLOSE;

    private FloatMenuClickListener clickListener;
    @SuppressWarnings("all")
    private boolean greetingHidden;
    private ImageView greetingView;
    private ImageView eyeView;
    private ImageView bunnyView;
    /**
     * Incremented when a submenu animation starts and decremented when its alpha animation ends.
     */
    private int openCount = 0;
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();

    public FloatMenu(Context context) {
        this(context, null);
    }

    public FloatMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_float_menu, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending posts so the runnables stop once the view leaves the window.
        stopTasks();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bunnyView = (ImageView) findViewById(R.id.bunny);
        bunnyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
        greetingView = (ImageView) findViewById(R.id.greeting);
        eyeView = (ImageView) findViewById(R.id.eye);
        eyeView.setImageResource(R.drawable.bw_bunny_eye);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            stopTasks();
        } else {
            // When the view is visible again, the blink restarts, and so does the greeting if it
            // has not yet been hidden.
            startTasks();
        }

    }

    public void setFloatMenuClickListener(FloatMenuClickListener l) {
        clickListener = l;
    }

    private List<SubMenu.Factory> menuFactories = new ArrayList<>();
    private List<SubMenu> subMenus = new ArrayList<>();

    /**
     * Adds one submenu, in order from the bottom up. The submenus are made on the first open, so
     * factories are added before it.
     */
    public void addMenuFactory(SubMenu.Factory factory) {
        menuFactories.add(factory);
    }

    /**
     * ensureBackground makes this work even if the layer was never built. The listener does
     * nothing, so the submenu animations advance the state instead.
     */
    private void hideBackground(boolean instantly) {
        ensureBackground();
        long duration = instantly ? 1L : 300L;
        background.fadeOut(duration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    /**
     * Submenus stack upward from just above the bunny, all sharing the first one's left edge.
     * Example, with dp2px giving 108 for 36, 63 for 21 and 48 for 16: on a 1080-wide screen, a
     * 300-wide first submenu gets left 672. With the bunny top at 1500 and a height of 100, its
     * top is 1337, and a next submenu of height 100 gets top 1189.
     */
    private void layoutSubMenus(boolean instantly) {
        if (background != null) {
            // Clears submenus left from a previous open; Background re-adds its bunny copy.
            background.removeAllViews();
        }

        Context context = getContext();
        int[] localPos = new int[2];
        bunnyView.getLocationOnScreen(localPos);
        int bunnyTop = localPos[1];
        int width, height, left = 0, top = 0;
        int count = subMenus.size();
        for (int i = 0; i < count; i++) {
            SubMenu menu = subMenus.get(i);
            width = menu.getSubMenuWidth();
            height = menu.getSubMenuHeight();
            if (i == 0) {
                left = ViewVisibility.getScreenWidth(context) - ViewVisibility.dp2px(context, 36) - width;
                top = bunnyTop - height - ViewVisibility.dp2px(context, 21);
                menu.setBounds(left, top, width, height);
                // Every submenu starts its slide from this point, the bottom-left corner of the
                // first slot.
                startPoint.set(left, bunnyTop - ViewVisibility.dp2px(context, 21));
            } else {
                top = top - height - ViewVisibility.dp2px(context, 16);
                menu.setBounds(left, top, width, height);
            }
            endPoint.set(left, top);
            background.addView(menu);
            animateSubMenuIn(menu, startPoint, endPoint, instantly);
        }
    }

    /**
     * Each submenu slides from where it is now to the first submenu's slot, which is computed once
     * at index 0 and kept in endPoint for the rest.
     */
    private void collapseSubMenus(boolean instantly) {
        Context context = getContext();
        int count = subMenus.size();
        for (int i = 0; i < count; i++) {
            SubMenu menu = subMenus.get(i);
            if (i == 0) {
                int[] location = new int[2];
                bunnyView.getLocationOnScreen(location);
                int bunnyTop = location[1];
                int width = menu.getSubMenuWidth();
                int height = menu.getSubMenuHeight();
                int left = ViewVisibility.getScreenWidth(context) - ViewVisibility.dp2px(context, 36) - width;
                int top = bunnyTop - height - ViewVisibility.dp2px(context, 21);
                endPoint.set(left, top);
            }
            startPoint.set(menu.getX(), menu.getY());
            animateSubMenuOut(menu, startPoint, endPoint, instantly);
        }
        // With no submenus, no animation end would call settleClosed, so it is called here.
        if (count == 0) {
            settleClosed();
        }
    }

    /**
     * Hides the greeting without setting greetingHidden, so startTasks may show it again later.
     */
    public void dismiss() {
        if (hasPendingAnimations()) {
            return;
        }
        greetingView.setVisibility(INVISIBLE);
        close();
    }

    public void openMenu() {
        open(false);
    }

    public void close() {
        closeMenu(false);
    }

    private void open(boolean instantly) {

        if (hasPendingAnimations()) {
            return;
        }

        switch (state) {
            case CLOSE:
                state = State.PRE_OPEN;
                initSubMenus();
                showBackground(instantly);
                // This view is hidden because Background draws its own copy of the bunny. The
                // blink stops here while the copy pulses.
                setVisibility(GONE);
                removeCallbacks(eyeBlinkTask);
                layoutSubMenus(instantly);
                break;
            default:
                break;
        }
    }

    /**
     * Called at the end of each collapse animation; only the call that sees openCount at zero
     * finishes the close and shows the idle bunny.
     */
    private void settleClosed() {
        if (hasPendingAnimations()) {
            return;
        }
        state = State.CLOSE;
        showBunnyIdle();
    }

    private void closeMenu(boolean instantly) {
        if (hasPendingAnimations()) {
            return;
        }

        switch (state) {
            case OPEN:
                state = State.PRE_CLOSE;
                hideBackground(instantly);
                collapseSubMenus(instantly);
                break;
            default:
                break;
        }
    }

    private Background background;
    /**
     * Same once-a-second parity toggle as Background's pulse, sharing FrameCounter.count; it stops
     * rescheduling when this view is not visible.
     */
    private Runnable eyeBlinkTask = new Runnable() {
        @Override
        public void run() {
            if (eyeView != null && getVisibility() == VISIBLE) {
                eyeView.setImageLevel(FrameCounter.count % 2);
                if (FrameCounter.count == Integer.MAX_VALUE) {
                    FrameCounter.count = 0;
                }
                FrameCounter.count++;
                postDelayed(eyeBlinkTask, 1000);
            }
        }
    };
    private Runnable hideGreetingTask = new Runnable() {
        @Override
        public void run() {
            if (greetingView != null) {
                greetingView.setVisibility(INVISIBLE);
                greetingHidden = true;
            }
        }
    };

    /**
     * Prefers the activity's decor view so the Background covers the whole window, and falls back
     * to this view's parent when no activity is found.
     */
    public ViewGroup getParentView() {
        Activity activity = ViewVisibility.findActivity(getContext());
        if (activity == null) {
            return (ViewGroup) getParent();
        }
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    public int getDimColor() {
        return getResources().getColor(R.color.bw_bunny_menu_background);
    }

    public void hide() {
        setVisibility(GONE);
        stopTasks();
    }

    private void ensureBackground() {
        if (background == null) {
            background = new Background(getContext(), this);
        }
    }

    /**
     * Removing pending posts first keeps repeated visibility changes from starting a second blink
     * chain.
     */
    private void startTasks() {
        stopTasks();
        if (!greetingHidden) {
            greetingView.setVisibility(VISIBLE);
            postDelayed(hideGreetingTask, 5000);
        }
        post(eyeBlinkTask);
    }

    private void stopTasks() {
        removeCallbacks(eyeBlinkTask);
        removeCallbacks(hideGreetingTask);
    }

    private boolean hasPendingAnimations() {
        return openCount != 0;
    }

    private void initSubMenus() {
        if (!setupPending) {
            return;
        }
        setupPending = false;
        for (SubMenu.Factory factory : menuFactories) {
            factory.setCallback(this);
            SubMenu menu = factory.create(getContext());
            subMenus.add(menu);
        }
    }

    private boolean setupPending = true;

    /**
     * x and y follow frames precomputed with the In curve and played back linearly, so the easing
     * comes from the frames. Alpha fades from 0 to 1 and makes the view visible as it starts. With
     * instantly the duration is 1 ms but still runs asynchronously, so openCount still counts it.
     */
    private void animateSubMenuIn(final SubMenu view, PointF start, PointF end, boolean instantly) {
        openCount++;
        // Sized at 61 entries, one more than the 60 passed to computeFrames.
        float[] xFrames = new float[61];
        float[] yFrames = new float[61];
        long duration = instantly ? 1L : 300L;
        AnimUtil.computeFrames(Interpolator.getInstance(Interpolator.Type.In), 60, start, end, xFrames, yFrames);
        AnimUtil.animateFrames(view, "x", duration, new LinearInterpolator(), xFrames);
        AnimUtil.animateFrames(view, "y", duration, new LinearInterpolator(), yFrames);
        AnimUtil.animateFloat(view, "alpha", duration, new float[]{0f, 1f}, Interpolator.getInstance(Interpolator.Type.Linear), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ViewVisibility.setVisibility(View.VISIBLE, new View[]{view});
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                openCount--;
            }
        });
    }

    private void animateSubMenuOut(final SubMenu view, PointF start, PointF end, boolean instantly) {
        openCount++;
        float[] xFrames = new float[61];
        float[] yFrames = new float[61];
        long duration = instantly ? 1L : 300L;
        AnimUtil.computeFrames(Interpolator.getInstance(Interpolator.Type.Out), 60, start, end, xFrames, yFrames);
        AnimUtil.animateFrames(view, "x", duration, new LinearInterpolator(), xFrames);
        AnimUtil.animateFrames(view, "y", duration, new LinearInterpolator(), yFrames);
        AnimUtil.animateFloat(view, "alpha", duration, new float[]{1f, 0f}, Interpolator.getInstance(Interpolator.Type.Linear), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ViewVisibility.setVisibility(View.VISIBLE, new View[]{view});
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each end decrements openCount and tries settleClosed, which waits for the last
                // animation.
                openCount--;
                settleClosed();
            }
        });
    }

    /**
     * The end of the fade-in is the only place state becomes OPEN, so closing is refused until the
     * background is fully dim.
     */
    private void showBackground(boolean instantly) {
        ensureBackground();
        long duration = instantly ? 1L : 300L;
        background.fadeIn(duration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = State.OPEN;
            }
        });
    }

    /**
     * Swaps the dim layer for this view and resyncs the eye level before restarting a single blink
     * chain.
     */
    private void showBunnyIdle() {
        background.setVisibility(GONE);
        setVisibility(VISIBLE);
        eyeView.setImageLevel(FrameCounter.count % 2);
        removeCallbacks(eyeBlinkTask);
        post(eyeBlinkTask);
    }

    /**
     * Reports the choice, then starts the close; the close is dropped if the menu is not OPEN or
     * animations are still running.
     */
    @Override
    public void onSubMenuSelected(int index, SubMenu view) {
        if (clickListener != null) {
            clickListener.onMenuClick(index, view);
        }
        close();
    }

    enum State {
        PRE_OPEN, OPEN, PRE_CLOSE, CLOSE
    }
}
