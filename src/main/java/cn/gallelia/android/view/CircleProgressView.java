/*
 * Round progress view that draws a filled disc, a full ring in the border colour and, on top, an
 * arc covering progress / maxProgress of the circle clockwise from the top, with optional centred
 * text (the configured string, else the percentage). It also runs a countdown: the view is its own
 * Runnable, posted on the view's Handler every 25 ms. Each run increments tick, maps tick / period
 * onto progress, and reports start, end or cancel through AnimListener. tick, period and running
 * are the state shared by startCountdown, run and cancelCountdown, and those calls use
 * getHandler(), which returns null until the view is attached to a window.
 */
package cn.gallelia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.gallelia.android.R;
import cn.gallelia.utils.PhoneUtils;

import cn.dortatro.utils.log.Logger;

public class CircleProgressView extends View implements Runnable {
    //进度条最大值
    private int maxProgress = 100;
    //当前进度
    private int progress = 0;

    //进度条宽度
    private float strokeWidth;
    //圆半径
    private float radius;
    /**
     * Radius the rings are stroked on; as the stroke is centred on this line, its inner edge meets
     * the fill disc of the given radius.
     */
    private float arcRadius;
    //中心点
    private int centerX;
    private int centerY;

    //进度条颜色
    private int progressColor;
    //背景颜色
    private int fillColor;
    //边框颜色
    private int borderColor;

    //文字
    private String text;
    private int textColor;
    private int textSize;
    private float textWidth;
    private float textHeight;

    private boolean showText;

    private Paint textPaint;
    private Paint fillPaint;
    private Paint borderPaint;
    private Paint progressPaint;
    /**
     * Bounds of the arc square, reused and refilled on each draw instead of allocated there.
     */
    RectF x = new RectF();

    /**
     * Number of 25 ms steps taken so far in the current countdown.
     */
    public int tick;
    public int period;//总计定时器应该跳动的次数
    /**
     * Turns true only inside run, on the first tick that is still before period.
     */
    private boolean running;
    private AnimListener animListener;

    public CircleProgressView(Context context) {
        super(context);
        // Without attributes, radius, stroke width and all colours keep their zero defaults.
        initPaints();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaints();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initPaints();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        //init属性值
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CircleProgressView, 0, 0);
        //dimension 圆半径
        radius = typedArray.getDimension(2, 80);
        //半径暴露出来，但是绘制半径=radius+strokeWidth/2
        strokeWidth = typedArray.getDimension(5, 10);
        //颜色：内部填充颜色
        fillColor = typedArray.getColor(0, 0xffffffff);
        //颜色：进度条颜色
        progressColor = typedArray.getColor(4, 0xffffffff);
        //颜色：进度条背景色（边框颜色）
        borderColor = typedArray.getColor(3, 0xffffffff);
        //颜色：文字颜色
        textColor = typedArray.getColor(7, 0xffffffff);
        //dimension 文字大小
        textSize = typedArray.getDimensionPixelSize(8, 20);
        //文字
        text = typedArray.getString(6);
        //文字显示
        showText = typedArray.getBoolean(1, true);
        typedArray.recycle();
        // Example: radius 80 and stroke 10 give arcRadius 85, so the ring spans 80 to 90 from the
        // centre.
        arcRadius = radius + strokeWidth / 2;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full line height from ascent to descent, rounded up; used to place the text baseline.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }


    /**
     * tick is always reset, but removing the pending tick, filling the ring and calling animCancel
     * happen only while running is true.
     */
    public void cancelCountdown() {
        tick = 0;
        if (running) {
            running = false;
            getHandler().removeCallbacks(this);
            setProgress(maxProgress);
            if (animListener != null) {
                animListener.animCancel();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public CircleProgressView setListener(AnimListener animListener) {
        this.animListener = animListener;
        return this;
    }


    /**
     * 使用runnable来实现定时器
     * 跳动周期为25ms
     *
     * @param time 剩余时间
     */
    public void startCountdown(double time) {
        // Cancelling first means a countdown already under way reports animCancel and starts from
        // tick 0 before the new period is set.
        cancelCountdown();
        getHandler().removeCallbacks(this);
        // time is divided into 25 ms steps, rounded up: 1000 gives period 40, 1010 gives 41.
        period = (int) Math.ceil(time / 25);
        getHandler().postDelayed(this, 25);
        Logger.log(CircleProgressView.class.getSimpleName(), "设置倒计时时间：" + time + "  总周期：" + period);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is dropped so no callback reaches it once the view has left the window.
        animListener = null;
        getHandler().removeCallbacks(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is recomputed on each draw, so it follows any size change.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        x.left = centerX - arcRadius;
        x.top = centerY - arcRadius;
        // This equals centerX + arcRadius; the box is the square that encloses the ring.
        x.right = centerX - arcRadius + arcRadius * 2;
        x.bottom = centerY - arcRadius + arcRadius * 2;

        // -90 degrees is the top of the circle; this full circle is the track the progress arc is
        // drawn over.
        canvas.drawArc(x, -90, 360, false, borderPaint);

        if (progress >= 0) {
            // Example: progress 25 of 100 sweeps 90 degrees clockwise from the top.
            canvas.drawArc(x, -90, (float) progress / maxProgress * 360, false, progressPaint);

            if (showText) {
                String textToShow;
                if (!TextUtils.isEmpty(text)) {
                    textToShow = text;
                } else {
                    textToShow = progress + "%";
                }
                textWidth = textPaint.measureText(textToShow, 0, textToShow.length());
                // The baseline sits a quarter of the text height below the centre, so the glyphs
                // appear roughly vertically centred.
                canvas.drawText(textToShow,
                        centerX - textWidth / 2,
                        centerY + textHeight / 4,
                        textPaint);
            }
        }
    }

    @Override
    public void run() {
        ++tick;
        // Example with period 40: tick 1 gives ceil(2.5) = 3, tick 20 gives 50.
        int toProgress = (int) Math.ceil(((double) maxProgress) / ((double) period) * ((double) tick));
        // The last tick snaps to maxProgress, clears running and tick and does not repost, which
        // ends the loop.
        if (tick == period) {
            this.setProgress(maxProgress);
            running = false;
            tick = 0;
            PhoneUtils.closeHardwareSpeedup(this);
            if (animListener != null) {
                animListener.animEnd();
            }
        } else if (tick < period) {
            running = true;
            if (animListener != null) {
                // The start callback and the PhoneUtils open call both run only on tick 1 and only
                // when a listener is set, while the close call on the last tick runs regardless.
                if (tick == 1) {
                    animListener.animStart();
                    PhoneUtils.openHardwareSpeedup(this);
                }
            }
            this.setProgress(toProgress);
            getHandler().postDelayed(this, 25);
        }
    }

    /**
     * The argument is used directly as the fill colour value; postInvalidate lets this be called
     * from any thread.
     */
    public void setCircleColor(int colorId) {
        this.fillColor = colorId;
        if (fillPaint != null) {
            fillPaint.setColor(colorId);
        }
        postInvalidate();
    }


    //进度最大值100，不能小于0
    public void setProgress(int progress) {
        // Negative values are ignored and an unchanged value skips the redraw; values above
        // maxProgress are stored as given.
        if (progress >= 0) {
            if (progress != this.progress) {
                this.progress = progress;
                postInvalidate();
            }
        }
    }

    /**
     * animStart fires on the first tick, animEnd on the last, and animCancel when a running
     * countdown is cancelled.
     */
    public interface AnimListener {

        void animStart();

        void animEnd();

        void animCancel();
    }
}
