/*
 * Gives a ScrollView an elastic pull at its ends and shows or hides a panel as it scrolls. Touch
 * events pass from onTouchEvent into handleTouch. While the scroll position sits at the top or
 * bottom, handleTouch shifts the single child's layout by part of each finger move and records
 * where the child started. On release, animateBack puts the child back at that recorded rectangle.
 * Separately, onScrollChanged compares the scroll offset with a threshold to show or hide the
 * panel view and notifies the listener.
 */
package cn.gallelia.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import cn.gallelia.utils.ViewUtils;

/**
 * 下拉拉动的ScrollView
 */

public class PullScrollView extends ScrollView {
    /**
     * First child, captured in onFinishInflate; touch handling is skipped while it is null.
     */
    private View contentView;
    /**
     * Child bounds before the current pull. Empty means no pull is in progress, and it is filled
     * at most once per pull.
     */
    private Rect originalRect = new Rect();
    /**
     * True until the first move of a gesture; also reset on up, cancel and after the return
     * animation.
     */
    private boolean firstMove = true;
    private int lastTouchY;

    public PullScrollView(Context context) {
        super(context);
        init(context);
    }

    public PullScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    private void handleTouch(MotionEvent event) {
        int touchAction = event.getAction();
        int nowY = (int) event.getY();
        switch (touchAction) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // ACTION_DOWN does not record a position, so the first move of each gesture forces
                // dy to 0 instead of measuring from where the previous gesture ended.
                int dy = nowY - lastTouchY;
                if (firstMove) {
                    firstMove = false;
                    dy = 0;
                }
                lastTouchY = nowY;
                if (isAtScrollBoundary()) {
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    }
                    // The child moves by 0.4 of the finger travel: a 50 px drag shifts it 20 px.
                    // The sum is truncated to int, so with top at 0 a 2 px move (0.8) shifts
                    // nothing.
                    contentView.layout(
                            contentView.getLeft(),
                            (int) (contentView.getTop() + dy * 0.4f),
                            contentView.getRight(),
                            (int) (contentView.getBottom() + dy * 0.4f));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that actually pulled the child, leaving a saved rectangle, gets
                // the return animation.
                if (!originalRect.isEmpty()) {
                    animateBack();
                }
                firstMove = true;
                break;
            default:
                break;
        }
    }

    private void animateBack() {
        TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        ta.setDuration(200);
        ta.setFillAfter(true);
        contentView.startAnimation(ta);
        // Layout is restored to the saved bounds right away and the rectangle cleared, so the next
        // pull at a boundary records fresh bounds.
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
        firstMove = true;
    }

    public boolean isAtScrollBoundary() {
        // Maximum scroll offset: a child measured at 1500 px in a 1000 px view gives 500, so the
        // check is true at scrollY 0 or 500. With a child shorter than the view this is negative
        // and only 0 matches.
        int contentHeight = contentView.getMeasuredHeight() - getHeight();
        int parentScrollY = getScrollY();
        return parentScrollY == 0 || parentScrollY == contentHeight;
    }

    private int showThreshold;

    public PullScrollView setShowThreshold(int showThreshold) {
        this.showThreshold = showThreshold;
        return this;
    }

    private View panelView;

    public PullScrollView setPanelView(View panelView) {
        this.panelView = panelView;
        return this;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical offset; with the default threshold of 0 every offset counts as
        // visible.
        boolean isVisible = t >= showThreshold;
        if (isVisible) {
            ViewUtils.showView(panelView);
        } else {
            ViewUtils.hideView(panelView);
        }
        // The listener hears every scroll change, not only changes of visibility.
        PanelVisibilityListener listener = this.visibilityListener;
        if (listener != null) {
            listener.onPanelViewVisibilityChange(isVisible);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            // Runs before the ScrollView's own handling, whose result is returned unchanged.
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    public interface PanelVisibilityListener {
        //状态变化
        void onPanelViewVisibilityChange(boolean visible);
    }

    public PanelVisibilityListener visibilityListener;

    public void setOnPanelViewVisibilityChangeListener(PanelVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }
}
