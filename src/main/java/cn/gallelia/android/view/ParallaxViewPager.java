/*
 * Pager that draws one bitmap behind its pages and slides a window of it more slowly than the
 * pages scroll. The image comes either from setBackgroundResource, which decodes it here and
 * recycles it on detach, or from a BitmapDrawable passed to setBackgroundDrawable, which is kept
 * but never recycled. updateBounds derives the source width per page and the source step per page
 * from the view height and image size. The page-scroll listener turns the scroll position into
 * srcRect and dstRect, and onDraw copies that part of the bitmap. updateBounds runs only on size
 * change or invalidateParallax, so callers must call invalidateParallax after setting an image or
 * adapter on a view that is already laid out.
 */
package cn.gallelia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ParallaxViewPager extends ViewPager {

    public Bitmap image;
    /**
     * Share of the image width beyond one page's window that is spread across the pages.
     */
    private float parallaxFactor;
    private ParallaxScroller scroller;
    private int orientation;

    private Rect srcRect;
    private Rect dstRect;

    /**
     * Source pixels the window moves for each page.
     */
    private int pageOffset;
    /**
     * Width in source pixels of the part of the image shown across one page.
     */
    private int pageWidth;

    private int touchSlop;
    private float downX;
    private float downY;

    /**
     * Set once a move passes the touch slop and cleared on up or cancel.
     */
    private boolean dragging = false;
    /**
     * True only for bitmaps decoded by setBackgroundResource, which are the only ones recycled on
     * detach.
     */
    private boolean ownsImage = false;

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParallaxViewPager(Context context) {
        super(context);
        init();
    }

    private void updateBounds() {
        if (image == null || getAdapter() == null) {
            return;
        }
        // Only logs: an image narrower than the view and taller than wide cannot supply the extra
        // width the parallax needs.
        if (image.getWidth() < getWidth() && image.getWidth() < image.getHeight() && orientation == 1) {
            Log.w(ParallaxViewPager.class.getName(), "Invalid bitmap bounds for the current device, parallax effect will not work.");
        }

        // The image is scaled to fill the view height; scale is 0 while the view has no height,
        // before layout.
        float scale = (float) getHeight() / (float) image.getHeight();
        if (scale == 0) {
            return;
        }
        if (orientation != 0) {
            srcRect.top = 0;
            srcRect.bottom = image.getHeight();

            // Example: view 1080 by 1920 and image 3000 by 1280 give scale 1.5 and pageWidth 720;
            // with 5 pages, pageOffset is ceil((3000 - 720) / 5 * 0.5) = 228.
            pageWidth = (int) Math.ceil(getWidth() / scale);
            pageOffset = (int) Math.ceil((float) (image.getWidth() - pageWidth) / (float) getAdapter().getCount() * parallaxFactor);
        } else {
            // Crops the image vertically around its middle; each page then gets its own slice of
            // width image width / page count, for example 600 for 3000 px and 5 pages, so the
            // image moves at page speed.
            srcRect.top = (int) ((image.getHeight() - image.getHeight() / scale) / 2);
            srcRect.bottom = image.getHeight() - srcRect.top;

            pageOffset = pageWidth = (int) Math.ceil((float) image.getWidth() / (float) getAdapter().getCount());
        }
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        srcRect = new Rect();
        dstRect = new Rect();

        // orientation 1 selects the parallax branch in updateBounds.
        orientation = 1;
        parallaxFactor = 0.5f;

        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (image != null) {
                    // Example: pageOffset 228, pageWidth 720, position 2 and offset 0.5 give
                    // source columns 567 to 1293; the 0.01 margins widen the window a little on
                    // both sides.
                    srcRect.left = (int) Math.floor(pageOffset * (arg0 + arg1 - 0.01f));
                    srcRect.right = (int) Math.ceil(pageOffset * (arg0 + arg1 + 0.01f) + pageWidth);

                    // The destination is in the pager's scrolled content coordinates, position
                    // plus offset times the view width, so the bitmap stays under the visible
                    // page; with width 1080 the same example gives 2689 to 3791.
                    dstRect.left = (int) Math.floor(getWidth() * (arg0 + arg1 - 0.01f));
                    dstRect.right = (int) Math.ceil(getWidth() * (arg0 + arg1 + 1 + 0.01f));

                    invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });

        // Set this scroller:
        Class<?> viewpager = null;
        try {
            // Replaces ViewPager's private mScroller so page scrolls use ParallaxScroller's fixed
            // duration; if the lookup fails, this.scroller stays null and the pager keeps its own
            // scroller.
            viewpager = Class.forName("androidx.viewpager.widget.ViewPager");
            // This local Field shadows the scroller member; this.scroller is the ParallaxScroller
            // instance.
            Field scroller = viewpager.getDeclaredField("mScroller");
            this.scroller = new ParallaxScroller(
                    this.getContext(), new LinearOutSlowInInterpolator());
            this.scroller.setDuration(1200);

            scroller.setAccessible(true);
            scroller.set(this, this.scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public method that should be called when the parallax offset might have changed
     *
     * @return the current viewpager to allow chaining
     */
    public ParallaxViewPager invalidateParallax() {
        updateBounds();
        invalidate();

        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A bitmap decoded by this view is recycled on detach, so it must not be used anywhere else afterwards.
        if (ownsImage && image != null && !image.isRecycled()) {
            image.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (image != null) {
            // Nothing is drawn before the first page-scroll callback sets srcRect and dstRect,
            // since both start empty.
            canvas.drawBitmap(image, srcRect, dstRect, null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //Don't handle touch if we're on an animation
                if (scroller != null && !scroller.isFinished()) {
                    return true;
                }
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return super.onInterceptTouchEvent(ev);
                }
                float y = ev.getY();
                float xDiff = Math.abs(ev.getX() - downX);
                float yDiff = Math.abs(y - downY);
                // A move past the slop on either axis marks a drag and returns false for this
                // event; later moves go to ViewPager's own intercept logic.
                if (xDiff > touchSlop || yDiff > touchSlop) {
                    dragging = true;
                    return false;
                }
            // A move within the slop falls through to here, and with dragging still false it
            // reaches the super call.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending a drag clears the flag and returns false, without passing this event to
                // ViewPager's intercept handling.
                if (dragging) {
                    dragging = false;
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The destination always spans the full view height.
        dstRect.top = 0;
        dstRect.bottom = h;

        // Recomputes the per-page values for the new size when an image and an adapter are both
        // present.
        if (getAdapter() != null && image != null) {
            updateBounds();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // View.setBackground comes here too. A bitmap drawable is not installed as the view
        // background: only its bitmap is kept and drawn in onDraw. Other drawables get the
        // default view handling.
        if (background instanceof BitmapDrawable) {
            // The bitmap belongs to the drawable, so ownsImage is false and detach will not
            // recycle it.
            image = ((BitmapDrawable) background).getBitmap();
            ownsImage = false;
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundResource(int background) {
        try {
            // If decoding runs out of memory the error is printed and the previous image and
            // ownsImage stay as they were.
            image = BitmapFactory.decodeResource(getResources(), background);
            ownsImage = true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Internal Scroller class to control the speed of the slide animation
     */
    private class ParallaxScroller extends Scroller {
        /**
         * 600 ms by default, replaced by 1200 ms in init.
         */
        private int duration = 600;

        public ParallaxScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The short form is routed to the long form, so both use the configured duration.
            startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // The caller's duration argument is ignored and the configured duration is always
            // used.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

}
