/*
 * An auto-scrolling pager whose pages shrink and slide toward the middle the farther their centers
 * sit from the pager's center. After the first layout pass, the measured width sets a translation
 * amount, and PageScaleTransformer is installed with it. On each scroll the transformer measures
 * each page's center against the pager's center and scales and shifts the page. Touch interception
 * catches IllegalArgumentException from the base pager and then reports that it did not intercept.
 */
package cn.gallelia.android.opPage.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import cn.gallelia.common.widget.viewpager.AutoScrollViewPager;
import cn.gallelia.utils.PhoneUtils;

public class DiscoveryAutoScrollViewPager extends AutoScrollViewPager {

    public DiscoveryAutoScrollViewPager(Context context) {
        this(context, null);
    }

    public DiscoveryAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener(context, attrs);
    }

    private void setupLayoutListener(final Context context, final AttributeSet attrs) {
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first call, so the transformer is built once,
                // after the width is known; before layout the measured width is zero.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int screenWidth = getMeasuredWidth();
                float offsetInScreen = 0.06f;
                // Worked example: width 1080 px and dip2px(20) = 60 at density 3 give 2 * 0.06 *
                // (1080 - 120) = 115.2, stored as 115 px.
                int offsetPx = (int) (2 * offsetInScreen * (screenWidth - PhoneUtils.dip2px(context, 20) * 2) );
                setPageTransformer(false, new PageScaleTransformer(context, offsetPx, offsetInScreen));
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // When the base class throws, false leaves the event to the child views instead of
        // intercepting it.
        return false;
    }

    class PageScaleTransformer implements ViewPager.PageTransformer {
        private int offsetPx;
        private float scale;
        private ViewPager pager;

        PageScaleTransformer(Context context, int offsetDp, float scale) {
            this.offsetPx = offsetDp;
            this.scale = scale;
        }

        @Override
        public void transformPage(View page, float position) {
            // The parent pager is taken from the first page passed in and reused for every later
            // call.
            if (pager == null) {
                pager = (ViewPager) page.getParent();
            }
            int left = page.getLeft();
            int leftInScreen = left - pager.getScrollX();
            int centerXInViewPager = leftInScreen + page.getMeasuredWidth() / 2;
            int offsetX = centerXInViewPager - pager.getMeasuredWidth() / 2;
            // Example: pager width 1000 and a page center 1000 px right of the pager center give
            // offsetRate 0.06 and scaleFactor 0.94. With offsetPx 115, translationX becomes about
            // -6.9, pulling the page toward the middle.
            float offsetRate = (offsetX * scale / pager.getMeasuredWidth());
            float scaleFactor = 1 - Math.abs(offsetRate);
            // A non-positive factor would flip or collapse the page. Pages that far off-center
            // keep whatever transform they last had.
            if (scaleFactor > 0) {
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setTranslationX(-offsetPx * offsetRate);
            }
        }
    }
}
