/*
 * Guide item that highlights a fixed rect given in screen coordinates.
 */
package cn.gallelia.common.view.guideview;

import android.graphics.RectF;

/**
 * 高亮屏幕上的一个矩形区域（屏幕坐标）
 */
public class RectFGuideItem extends BaseGuideItem {
    private RectF relyRectF;

    @Override
    RectF getScreenRectF() {
        // A copy is returned because GuideView shifts the rect in place; handing out relyRectF
        // itself would move it further on each layout and draw.
        return relyRectF == null ? null : new RectF(relyRectF);
    }

    public static class RectFGuideBuilder extends Builder<RectFGuideBuilder, RectFGuideItem> {

        public RectFGuideBuilder() {
            super(new RectFGuideItem());
        }

        public RectFGuideBuilder buildrelyRectF(RectF relyRectF) {
            item.relyRectF = relyRectF;
            return this;
        }
    }
}
