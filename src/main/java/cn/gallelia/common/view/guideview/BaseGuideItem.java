/*
 * Base for one highlighted region on the guide layer, plus an optional tip view placed next to it.
 * Subclasses only supply the region in screen coordinates. Shape, corner radius, outline, tip
 * offset and touch whitelist are package fields, set through the generic Builder and read by
 * GuideView when it lays out, draws and handles touches.
 */
package cn.gallelia.common.view.guideview;

import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导层上的一个高亮区域，以及放在它旁边的提示View。
 * 提示View的位置 = 高亮区域左下角 + (offsetX, offsetY)（调用方以控件底边为准：+20 在下方，-高度-提示高度-20 在上方）
 */
public abstract class BaseGuideItem {

    public static class ViewShape {
        public static final int TYPE_ROUND_RECT = 0;
        public static final int TYPE_OVAL = 1;
    }

    /**
     * Any value other than TYPE_OVAL is drawn as a rounded rectangle using radius.
     */
    int viewShape = ViewShape.TYPE_ROUND_RECT;
    int offsetX;
    int offsetY;
    int strokeSize;
    int strokeColor;
    int radius;
    View addView;
    /**
     * Compared with raw touch coordinates, so the rects must be in screen pixels, not view-local
     * ones.
     */
    final List<RectF> touchWhiteList = new ArrayList<>();

    /**
     * Touches inside this rect (screen coordinates) pass through the guide layer.
     */
    public void addTouchWhiteListRectF(RectF rectF) {
        touchWhiteList.add(rectF);
    }

    /**
     * The highlight in screen coordinates; null when it can not be measured yet.
     */
    abstract RectF getScreenRectF();

    /**
     * Settings shared by the item builders.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, I>, I extends BaseGuideItem> {
        /**
         * Each setter writes straight into this item, and build returns that same instance, so
         * setter calls made after build still change the built item.
         */
        final I item;

        Builder(I item) {
            this.item = item;
        }

        public B buildViewShape(int viewShape) {
            item.viewShape = viewShape;
            return (B) this;
        }

        public B buildOffSetX(int offsetX) {
            item.offsetX = offsetX;
            return (B) this;
        }

        public B buildOffSetY(int offsetY) {
            item.offsetY = offsetY;
            return (B) this;
        }

        public B buildStrokeSize(int strokeSize) {
            item.strokeSize = strokeSize;
            return (B) this;
        }

        public B buildStrokeColor(int strokeColor) {
            item.strokeColor = strokeColor;
            return (B) this;
        }

        public B buildAddView(View addView) {
            item.addView = addView;
            return (B) this;
        }

        public B buildRadius(int radius) {
            item.radius = radius;
            return (B) this;
        }

        public I build() {
            return item;
        }
    }
}
