/*
 * Guide item that highlights a view, reading the view's current on-screen bounds each time it is
 * asked.
 */
package cn.gallelia.common.view.guideview;

import android.graphics.RectF;
import android.view.View;

/**
 * 高亮一个View
 */
public class ViewGuideItem extends BaseGuideItem {
    private View relyView;

    @Override
    RectF getScreenRectF() {
        // A width of 0 means the view is not laid out yet; null makes GuideView skip the item
        // until a later pass.
        if (relyView == null || relyView.getWidth() == 0) {
            return null;
        }
        int[] location = new int[2];
        relyView.getLocationOnScreen(location);
        // Screen position plus current size: a view at (40, 500) that is 200 by 80 gives (40, 500,
        // 240, 580).
        return new RectF(location[0], location[1], location[0] + relyView.getWidth(), location[1] + relyView.getHeight());
    }

    public static class ViewGuideBuilder extends Builder<ViewGuideBuilder, ViewGuideItem> {

        public ViewGuideBuilder() {
            super(new ViewGuideItem());
        }

        public ViewGuideBuilder buildRelyView(View relyView) {
            item.relyView = relyView;
            return this;
        }
    }
}
