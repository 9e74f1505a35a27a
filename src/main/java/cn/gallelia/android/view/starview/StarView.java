/*
 * Animates a set of star bitmaps that spread from the center or drift in from one edge, using a
 * repeating 35 ms ValueAnimator only as a timer. start builds the first batch of StarParticle
 * objects, which all share this view's Paint and Matrix, and starts the animator. Each repeat adds
 * any batch that is due and invalidates the view. Each onDraw moves and draws every particle once
 * and cancels the animator when none is still visible. The size from the first measure becomes
 * each particle's bounds, and images come from a default resource, which is preferred while set,
 * or from a list.
 */
package cn.gallelia.android.view.starview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import cn.gallelia.android.R;
import cn.gallelia.utils.PhoneUtils;

import cn.dortatro.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StarView extends View {


    private Paint paint;// 画笔
    private Matrix matrix;// 图片变化矩阵
    private List<StarParticle> particles;// 星星集合
    private List<Bitmap> bitmaps;// 图片集合
    private int viewWidth;// view宽
    private int viewHeight;// view高
    private int defaultImageResId;// 默认的drawable\bitmap图片
    private Bitmap defaultBitmap = null;// 默认的图片
    private ValueAnimator animator;// 动画执行器
    private AnimationListener animationListener;// 动画监听器
    private int maxDelay;// 每帧移动距离的上限
    private int stagger;// 主方向每帧移动距离的下限

    private float minSpeed;// 每帧透明度减少量的最小值
    private float maxSpeed;// 每帧透明度减少量的最大值
    private int maxRotation;// 每帧旋转角度的随机范围
    private int minRotation;// 每帧最小旋转角度

    private int totalCount;// star 总数量
    private Random random = new Random();
    private int fadeDuration;// 副方向每帧移动距离的上限
    private ItemStartDirection startDirection;// 分布
    /**
     * Milliseconds since start, counted by adding 35 per animator repeat rather than measured.
     */
    private int elapsedTime;// 累积执行的时间

    private int batchCount; // 星星可增加的批次
    private int batchInterval; // 间隔时间

    private int maxBitmapSize = 200; // 解码bitmap的最大宽度
    /**
     * 发射区域大小
     */
    public int emitRange = 200;// 默认的出发区域

    public StarView(Context context) {
        super(context);
        init(context, null);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 按最大宽度采样解码图片
     */
    private Bitmap loadBitmap(@DrawableRes int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the image size into outWidth; no pixels are decoded.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeResource(getResources(), resId, options);
        options.inJustDecodeBounds = false;
        if (options.outWidth > maxBitmapSize) {
            // For example, a 900 px wide image gives 4, so about 225 px. The decoder rounds other
            // values down to a power of two, so 500 px gives 2 and a 250 px result.
            options.inSampleSize = options.outWidth / maxBitmapSize;
        }
        return BitmapFactory.decodeResource(getContext().getResources(), resId, options);
    }


    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        particles = new ArrayList<StarParticle>();
        bitmaps = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        matrix = new Matrix();
        // The animated value is never read. The animator serves only as a clock whose repeats
        // drive onAnimationRepeat.
        animator = ValueAnimator.ofInt(0).setDuration(35);// 每35ms重复一次
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animationListener = new AnimationListener();
        animator.addListener(animationListener);
    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The numbers are indices into R.styleable.StarView. The second argument is used when the
        // attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StarView);
        defaultImageResId = array.getResourceId(2, 0);
        fadeDuration = array.getInteger(3, 3);
        int start = array.getInteger(4, 0);
        maxDelay = array.getInteger(7, 10);
        stagger = array.getInteger(10, 7);
        maxSpeed = array.getFloat(5, 0);
        minSpeed = array.getFloat(8, 0);
        maxRotation = array.getInteger(6, 5);
        minRotation = array.getInteger(9, 2);
        totalCount = array.getInteger(11, 35);
        batchCount = array.getInteger(0, 1);
        batchInterval = array.getInteger(1, 0);
        emitRange = array.getInteger(12, 100);
        array.recycle();
        // Decoded once here; setDefaultImageResource decodes again only for a different id.
        if (defaultImageResId != 0) {
            defaultBitmap = loadBitmap(defaultImageResId);
        }
        // Values outside 1 to 4, including the default 0, give CENTER.
        if (start == 1) {
            startDirection = ItemStartDirection.TOP;
        } else if (start == 2) {
            startDirection = ItemStartDirection.LEFT;
        } else if (start == 3) {
            startDirection = ItemStartDirection.RIGHT;
        } else if (start == 4) {
            startDirection = ItemStartDirection.BOTTOM;
        } else {
            startDirection = ItemStartDirection.CENTER;
        }
    }


    private void createParticles() {
        particles.clear();
        // With 35 stars in 3 batches 500 ms apart, 11 start now, and onAnimationRepeat later adds
        // 11 and then 13. If the interval is not positive, all stars start in this batch.
        int count = totalCount;
        // 分批次添加的时候，总数需要除以批次数量
        if (batchCount != 1 && batchInterval > 0) {
            count = totalCount / batchCount;
        }
        for (int i = 0; i < count; i++) {
            StarParticle particle = createParticle(count, i);
            // null means no image is loaded, so no particles are added and onDraw finds none
            // active.
            if (particle != null) {
                particles.add(particle);
            }
        }
    }

    /**
     * 计算X轴放置位置
     */
    private int computeX(int count, int index) {
        int x = viewWidth / 2;
        switch (startDirection) {
            case TOP:
            case BOTTOM:
                // The width is cut into count slots, with one star randomly inside each. 1080 px
                // and 35 stars give 30 px slots. A width below count (0 before the view is
                // measured) starts every star at 0.
                x = (viewWidth / count) * index + random.nextInt(Math.max(1, viewWidth / count));
                break;
            case LEFT:
                // Here emitRange is split into count slots, so 100 px and 35 stars give 2 px
                // slots. count must not exceed emitRange, because nextInt needs a positive bound.
                x = (emitRange / count) * index + random.nextInt(emitRange / count);// 默认发射区域大小
                break;
            case RIGHT:
                // A random offset of 0 to emitRange-1 from the right edge, for example 981 to 1080
                // px for a 1080 px width and a range of 100. index is not used.
                x = (viewWidth - random.nextInt(emitRange));
                break;
        }
        return x;
    }

    /**
     * 计算放置 Y轴位置
     */
    private int computeY(int count, int index) {
        // CENTER keeps both center defaults, so those stars all start at the view center and
        // spread out along their quadrant directions.
        int y = viewHeight / 2;
        switch (startDirection) {
            case TOP:
                // TOP and BOTTOM stars start within emitRange of their edge. A y of 0 fails draw's
                // strictly positive check.
                y = random.nextInt(emitRange);
                break;
            case BOTTOM:
                y = viewHeight - random.nextInt(emitRange);
                break;
            case LEFT:
            case RIGHT:
                // The height is split into count slots, the same way computeX splits the width for
                // TOP and BOTTOM.
                y = (viewHeight / count) * index + random.nextInt(Math.max(1, viewHeight / count));
                break;
        }
        return y;
    }


    /**
     * 创建一个star particle
     *
     * @return 没有可用图片时返回null
     */
    public StarParticle createParticle(int count, int i) {
        // A loaded default bitmap is used first; otherwise one is picked at random from the list.
        if (defaultBitmap == null && bitmaps.size() <= 0) {
            return null;
        }
        Bitmap bitmap = defaultBitmap;
        if (bitmap == null) {
            bitmap = bitmaps.get(bitmaps.size() > 1 ? random.nextInt(bitmaps.size()) : 0);
        }
        float x = computeX(count, i);
        float y = computeY(count, i);
        // Each range setter rolls the random values again, so the roll from the final
        // setRotationRange, made after all ranges are set, is the one that counts.
        StarParticle particle = new StarParticle(bitmap, matrix, paint, x, y,
                viewWidth, viewHeight, startDirection)
                .setIndex(i)
                .setFadeDuration(fadeDuration)
                .setSpeedRange(minSpeed, maxSpeed)
                .setStagger(stagger, maxDelay)
                .setRotationRange(minRotation, maxRotation);

        return particle;
    }


    /**
     * 重置所有particle位置
     */
    public void resetPositions() {
        // count is the full list size, so after batches have been added, all stars share one set
        // of slots instead of their batch layouts.
        for (int i = 0; i < particles.size(); i++) {
            int x = computeX(particles.size(), i);
            int y = computeY(particles.size(), i);
            particles.get(i).reset(x, y);
        }
    }

    /**
     * 应用默认的bitmap
     */
    public void applyDefaultBitmap() {
        // Skipped while list images are loaded, which leaves existing particles on those images.
        if (bitmaps.size() == 0) {
            for (StarParticle particle : particles) {
                particle.setBitmap(defaultBitmap);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this both fields are null. start and onDraw check for null, so later calls to
        // start build particles but run no animation.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeListener(animationListener);
            animationListener = null;
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        boolean activeParticles = false;
        for (StarParticle particle : particles) {
            // draw both moves and paints, so every particle advances one step per onDraw,
            // including those after the first active one.
            if (particle.draw(canvas) && !activeParticles) {
                activeParticles = true;
            }
        }
        // On a running animator, cancel triggers onAnimationCancel and then onAnimationEnd, and
        // both call closeHardwareSpeedup.
        if (!activeParticles) {
            if (animator != null) {
                animator.cancel();
            }
        } else {
            canvas.restore();
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measured size is kept; later size changes leave the particle layout and
        // bounds as they were.
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
        }
    }


    /**
     * 开始执行动画
     */
    public void start() {
        // Existing particles are discarded. If the animator is already running, it keeps ticking
        // and drives the new set.
        elapsedTime = 0;// 清空之前动画时间
        // 开启硬件加速，动画结束或取消时关闭
        PhoneUtils.openHardwareSpeedup(this);
        createParticles();
        if (null != animator && !animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * 设置默认的图片
     */
    public void setDefaultImageResource(@DrawableRes int resId) {
        // The same id returns early, which avoids a second decode.
        if (defaultImageResId == resId) {
            return;
        }
        defaultImageResId = resId;
        defaultBitmap = loadBitmap(defaultImageResId);
        applyDefaultBitmap();
    }

    /**
     * 设置资源文件
     */
    public void setResResource(List<Integer> list) {
        if (list != null && list.size() > 0) {
            // The old list is cleared before decoding, so if nothing decodes the list stays empty
            // and the default image remains in use.
            bitmaps.clear();
            for (Integer integer : list) {
                Bitmap bitmap = loadBitmap(integer);
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
            if (bitmaps.size() > 0) {
                for (StarParticle particle : particles) {
                    if (bitmaps.size() == 1) {
                        particle.setBitmap(bitmaps.get(0));
                    } else {
                        particle.setBitmap(bitmaps.get(random.nextInt(bitmaps.size())));
                    }
                }
                // Clearing the default makes createParticle pick from the list from now on.
                defaultImageResId = 0;
                defaultBitmap = null;
            }
        }
    }

    private class AnimationListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            Logger.debug(AnimationListener.class.getSimpleName(), "onAnimationCancel");
            PhoneUtils.closeHardwareSpeedup(StarView.this);

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            PhoneUtils.closeHardwareSpeedup(StarView.this);
        }

        @SuppressLint("NewApi")
        @Override
        public void onAnimationRepeat(Animator animation) {
            super.onAnimationRepeat(animation);
            // Relies on the 35 ms duration set in init; the count follows repeats, not wall-clock
            // time.
            elapsedTime += 35;// 之前设置的执行动画间隔
            // 到达某一批次的时间时，添加这一批次的星星
            for (int i = 1; i < batchCount; i++) {
                // Each batch fires on the one tick whose time first passes i * batchInterval. With
                // an interval of 500, batch 1 fires at 525 ms and batch 2 at 1015 ms. With an
                // interval of 0, no batch is added here, since createParticles already added all stars.
                if (batchInterval > 0 && elapsedTime > i * batchInterval && elapsedTime <= i * batchInterval + 35) {
                    int addCount;
                    addCount = totalCount / batchCount;
                    // The last batch takes the remainder, so all batches add up to totalCount.
                    if (i == batchCount - 1) {
                        addCount += totalCount % batchCount;
                    }
                    Logger.debug(StarView.class.getSimpleName(), "当前时间：" + ((1.0f * elapsedTime) / 1000) + "   添加批次：  " + addCount);
                    for (int index = 0; index < addCount; index++) {
                        // Each batch is laid out over its own addCount slots and restarts index at
                        // 0. It therefore spans the whole edge, and CENTER directions cycle again
                        // from the first quadrant.
                        StarParticle particle = createParticle(addCount, index);
                        if (particle != null) {
                            particles.add(particle);
                        }
                    }
                }
            }
            // Requests the next onDraw, which advances every particle by one step.
            invalidate();
        }
    }
}
