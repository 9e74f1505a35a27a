/*
 * Draws a login button as three bitmaps (an avatar, the button image and a hand) scaled to fit the
 * window width minus a side gap, and plays a translucent circular ripple over the button band when
 * a press lands inside it. init decodes and scales the bitmaps and derives every offset from their
 * scaled sizes; onMeasure, onDraw and the touch hit test all read those offsets. onTouchEvent
 * records the touch point and starts the ripple animator, whose listeners update rippleRadius and
 * the rippling flag that onDraw reads. A click is performed only when the press both starts and
 * ends inside the button area.
 */
package cn.gallelia.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.gallelia.android.R;
import cn.gallelia.utils.PhoneUtils;

/**
 * 微信登录按钮
 *
 */

public class WXLoginButton extends View {

    /**
     * All three bitmaps are decoded once in init and scaled by the same factor, so their sizes
     * relative to each other match the source images.
     */
    private Bitmap avatarBitmap;
    private Bitmap buttonBitmap;
    private Bitmap handBitmap;
    private Paint paint;
    /**
     * 头像x坐标
     */
    private int avatarX;
    /**
     * 按钮top
     */
    private int buttonTop;
    /**
     * 手的x坐标
     */
    private int handX;
    /**
     * 手的y坐标
     */
    private int handY;
    /**
     * 两边空隙
     */
    private int horizontalPadding;
    /**
     * 按钮区域
     */
    private RectF buttonRect;
    /**
     * 正常状态颜色
     */
    private int normalColor;
    /**
     * 波纹颜色
     */
    private int rippleColor;
    /**
     * 波纹半径
     */
    private int rippleRadius;
    /**
     * Set on a press inside the button and cleared by the animator's end handler; onDraw paints
     * the ripple only while it is true.
     */
    private boolean rippling;
    /**
     * Records whether the current gesture began inside the button; ACTION_UP needs it before
     * clicking, and ACTION_CANCEL clears it.
     */
    private boolean pressed;
    /**
     * 点击的x坐标
     */
    private int touchX;
    /**
     * 点击的y坐标
     */
    private int touchY;
    private ValueAnimator rippleAnimator;
    private Context context;

    public WXLoginButton(Context context) {
        this(context, null);
    }

    public WXLoginButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WXLoginButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        normalColor = Color.parseColor("#000000");
        rippleColor = Color.parseColor("#44000000");

        // Gap on each side: the artwork spans the window width minus twice this value, and onDraw
        // shifts everything right by it.
        horizontalPadding = PhoneUtils.dip2px(context, 30f);
        int screenWidth = PhoneUtils.getWindowWidth(this.context);
        int width = screenWidth - horizontalPadding * 2;

        buttonBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bt_wx_login);
        // One factor for all three bitmaps, taken from the button's width. E.g. a 1080 px window
        // with a 90 px gap leaves 900 px; a 600 px wide source image gives a scale of 1.5.
        float scale = width * 1.0f / buttonBitmap.getWidth();
        buttonBitmap = scaleBitmap(buttonBitmap, (int) (buttonBitmap.getWidth() * scale), (int) (buttonBitmap.getHeight() * scale));

        avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_wx_login_avatar);
        avatarBitmap = scaleBitmap(avatarBitmap, (int) (avatarBitmap.getWidth() * scale), (int) (avatarBitmap.getHeight() * scale));

        handBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_wx_login_hand);
        handBitmap = scaleBitmap(handBitmap, (int) (handBitmap.getWidth() * scale), (int) (handBitmap.getHeight() * scale));

        // The avatar starts two thirds of the way across the scaled button, e.g. x = 600 for a 900
        // px button.
        avatarX = (int) (buttonBitmap.getWidth() * 2f / 3f);
        // The button is drawn below the avatar's top edge and overlaps the avatar by
        // PhoneUtils.dip2px(20).
        buttonTop = avatarBitmap.getHeight() - PhoneUtils.dip2px(this.context, 20f);
        // Hit and ripple area in unshifted coordinates. Its bottom sits PhoneUtils.dip2px(24)
        // above the bitmap's bottom edge, so the lower strip of the image does not count as the
        // button.
        buttonRect = new RectF(0, buttonTop, buttonBitmap.getWidth(), buttonTop + buttonBitmap.getHeight() - PhoneUtils.dip2px(this.context, 24f));
        handY = buttonTop - PhoneUtils.dip2px(this.context, 4f);
        handX = avatarX + PhoneUtils.dip2px(this.context, 10f);
    }

    /**
     * 触摸是否在按钮区域
     */
    private boolean isTouchInButton(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // onDraw shifts the artwork right by horizontalPadding, so the touch x is shifted back to
        // match buttonRect's coordinates.
        x -= horizontalPadding;
        return buttonRect.contains(x, y);
    }

    private void startRippleAnimation() {
        // A press during a running ripple does not restart it; only touchX and touchY change, so
        // the circle keeps growing from the new point.
        if (rippleAnimator == null || !rippleAnimator.isRunning()) {
            int height = buttonBitmap.getHeight();
            int width = buttonBitmap.getWidth();
            // The radius runs from 0 to half the shorter side over 300 ms, e.g. 0..120 for a
            // 900x240 button.
            int max = Math.min(height, width);
            rippleAnimator = ValueAnimator.ofInt(0, max / 2).setDuration(300);
            rippleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel goes through the end handler, so the radius and the rippling flag
                    // always reset however the animation stops.
                    super.onAnimationCancel(animation);
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rippleRadius = 0;
                    // Redraws only the button rectangle so the cleared ripple disappears.
                    invalidate((int) buttonRect.left, (int) buttonRect.top, (int) buttonRect.right, (int) buttonRect.bottom);
                    rippling = false;
                }
            });

            rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame stores the new radius for onDraw and requests a redraw of the
                    // button rectangle.
                    int value = (int) animation.getAnimatedValue();
                    rippleRadius = value;
                    invalidate((int) buttonRect.left, (int) buttonRect.top, (int) buttonRect.right, (int) buttonRect.bottom);
                }
            });
            rippleAnimator.start();
        }
    }

    /**
     * Resizes through a matrix built from the width and height ratios, with filtering, and returns
     * a new bitmap. E.g. 600x200 to 900x300 scales both axes by 1.5.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) newWidth / (float) oldWidth;
        float scaleHeight = (float) newHeight / (float) oldHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling fires onAnimationCancel, which resets the ripple state. Only the update listeners
        // are dropped; the end handler stays attached.
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
            rippleAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shift by the side gap centers the artwork; the avatar is drawn at the top and the
        // button overlaps it from buttonTop down.
        canvas.translate(horizontalPadding, 0);
        canvas.drawBitmap(avatarBitmap, avatarX, 0, paint);
        canvas.drawBitmap(buttonBitmap, 0, buttonTop, paint);
        canvas.drawBitmap(handBitmap, handX, handY, paint);

        if (rippling) {
            paint.setColor(rippleColor);
            // Undoes the shift, because touchX and touchY are raw view coordinates.
            canvas.translate(-horizontalPadding, 0);
            // The layer spans only the rows of the button area across the full width, so the
            // circle is cut off above and below the button.
            canvas.saveLayer(0, buttonRect.top, getWidth(), buttonRect.bottom, paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawCircle(touchX, touchY, rippleRadius, paint);
            // Restores the opaque colour so the next frame's bitmaps are not drawn with the
            // ripple's alpha, since drawBitmap applies the paint's alpha.
            paint.setColor(normalColor);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs. The width is always the window width, and the height is
        // buttonTop plus the button bitmap's height, ending at the bitmap's bottom edge.
        int width = PhoneUtils.getWindowWidth(this.context);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec((int) buttonRect.top + buttonBitmap.getHeight(), MeasureSpec.EXACTLY);
        setMeasuredDimension(widthSpec, heightSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point is stored even when it falls outside the button; the ripple
                // starts only inside it.
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                pressed = isTouchInButton(event);
                if (pressed) {
                    rippling = true;
                    startRippleAnimation();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
            case MotionEvent.ACTION_UP:
                // A click needs both the down and the up inside the button; dragging out and
                // releasing does nothing.
                if (pressed && isTouchInButton(event)) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Always claims the gesture so the later ACTION_UP and ACTION_CANCEL events reach this
        // view.
        return true;
    }
}
