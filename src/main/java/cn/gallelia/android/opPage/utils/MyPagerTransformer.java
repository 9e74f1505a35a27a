/*
 * Shrinks ViewPager pages by how far their center lies from the pager's center, and shifts them
 * toward the center by a margin scaled by that distance.
 */
package cn.gallelia.android.opPage.utils;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import cn.gallelia.utils.PhoneUtils;

public class MyPagerTransformer implements ViewPager.PageTransformer {

    private ViewPager pager;
    private float scaleFactor;
    private int pageMarginPx;

    public MyPagerTransformer(Context context, int pageMargin, float scaleFactor) {
        super();
        this.pageMarginPx = PhoneUtils.dip2px(context, pageMargin);
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void transformPage(View page, float position) {
        if (pager == null) {
            // The parent pager is cached on the first call; the page's parent must be the
            // ViewPager.
            pager = (ViewPager) page.getParent();
        }
        int leftInScreen = page.getLeft() - pager.getScrollX();
        int centerXInViewPager = leftInScreen + page.getMeasuredWidth() / 2;
        int offsetX = centerXInViewPager - pager.getMeasuredWidth() / 2;
        // Example: pager width 1000, page center at 1500, factor 0.2 gives offsetX 500, rate 0.1,
        // scale 0.9, translation -0.1 × margin. The local variable shadows the field.
        float offsetRate = (float) offsetX * scaleFactor / pager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(offsetRate);
        if (scaleFactor > 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationX(-pageMarginPx * offsetRate);
        }
    }
}
