/*
 * Full-screen guide layer that dims the screen, clears a hole for each item's region, outlines it
 * if asked, and places each item's tip view by the hole. Regions are asked for in screen
 * coordinates and shifted into this view's coordinates on every layout and draw, so holes follow
 * their targets. Touches pass through only inside whitelisted rects or when outsideTouchable; all
 * others are consumed. Instances come from the Builder.
 */
package cn.gallelia.common.view.guideview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏引导层：半透明背景上挖出高亮区域（可描边），提示View放在高亮区域旁边。
 * 白名单区域内的点击穿透到下面的页面；outsideTouchable 时所有点击都穿透
 */
public class GuideView extends FrameLayout {
    private final List<BaseGuideItem> items = new ArrayList<>();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor = 0xB3000000;
    private boolean outsideTouchable;

    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        // The holes are cleared in an offscreen layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Drawing with CLEAR erases to transparent, which cuts the holes through the background
        // colour.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Adds the items and their tip views; keepPrevious false removes the items shown before.
     */
    void setItems(boolean keepPrevious, BaseGuideItem... guideItems) {
        if (!keepPrevious) {
            clearItems();
        }
        for (BaseGuideItem item : guideItems) {
            if (item == null) {
                continue;
            }
            items.add(item);
            if (item.addView != null) {
                // A view can have only one parent, so the tip is detached from an earlier
                // FrameLayout parent, such as this view on an earlier call, before being added.
                if (item.addView.getParent() instanceof FrameLayout) {
                    ((FrameLayout) item.addView.getParent()).removeView(item.addView);
                }
                addView(item.addView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // Layout places the tips, and the redraw shows the new holes.
        requestLayout();
        invalidate();
    }

    void clearItems() {
        items.clear();
        removeAllViews();
    }

    /**
     * The item's highlight in this view's coordinates.
     */
    private RectF localRect(BaseGuideItem item) {
        RectF rect = item.getScreenRectF();
        if (rect == null) {
            return null;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // getScreenRectF returns a rect that this method shifts in place. A region at screen (100,
        // 300) with this view at screen (0, 80) becomes (100, 220) locally.
        rect.offset(-location[0], -location[1]);
        return rect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (BaseGuideItem item : items) {
            RectF rect = localRect(item);
            if (item.addView != null && rect != null) {
                // The tip's top-left is the hole's bottom-left plus the offsets; with bottom 220
                // and offsetY 20 the tip's top is at 240.
                item.addView.setX(rect.left + item.offsetX);
                item.addView.setY(rect.bottom + item.offsetY);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        for (BaseGuideItem item : items) {
            RectF rect = localRect(item);
            // Items whose region cannot be measured yet are skipped, so that area stays dimmed.
            if (rect == null) {
                continue;
            }
            if (item.viewShape == BaseGuideItem.ViewShape.TYPE_OVAL) {
                canvas.drawOval(rect, clearPaint);
            } else {
                canvas.drawRoundRect(rect, item.radius, item.radius, clearPaint);
            }
            // The stroke is centred on the hole's edge, so half its width lies inside the hole.
            if (item.strokeSize > 0) {
                strokePaint.setStrokeWidth(item.strokeSize);
                strokePaint.setColor(item.strokeColor);
                if (item.viewShape == BaseGuideItem.ViewShape.TYPE_OVAL) {
                    canvas.drawOval(rect, strokePaint);
                } else {
                    canvas.drawRoundRect(rect, item.radius, item.radius, strokePaint);
                }
            }
        }
        // Children are drawn last so tip views sit above the dim layer instead of under it.
        super.dispatchDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (outsideTouchable) {
            // Returning false declines the touch so it can reach views underneath.
            return false;
        }
        for (BaseGuideItem item : items) {
            for (RectF rect : item.touchWhiteList) {
                // Raw coordinates are screen-based, which matches the whitelist rects.
                if (rect.contains(event.getRawX(), event.getRawY())) {
                    return false;
                }
            }
        }
        // Everything else stops at the guide layer.
        return true;
    }

    public static class Builder {
        private int backgroundColor = 0xB3000000;
        private boolean outsideTouchable;

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * true lets every touch through to the page below.
         */
        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public GuideView build(Context context) {
            GuideView view = new GuideView(context);
            view.backgroundColor = backgroundColor;
            view.outsideTouchable = outsideTouchable;
            return view;
        }
    }
}
