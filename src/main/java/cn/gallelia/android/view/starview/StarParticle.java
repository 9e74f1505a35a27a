/*
 * Moves, rotates and fades one star bitmap on each call to draw, and reports whether the star is
 * still visible so the owning view can stop its animation. The constructor fixes the start
 * position, the bounds and the direction, and the chained setters then supply the index and the
 * ranges. Each range setter rolls the per-frame speeds, rotation step and fade step again from the
 * values set so far, so only the last roll counts. The Matrix and Paint come from outside and are
 * reset or reconfigured on every draw, so particles that share them must be drawn one after
 * another.
 */
package cn.gallelia.android.view.starview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import cn.dortatro.utils.log.Logger;

import java.util.Random;

public class StarParticle {

    private ItemStartDirection startDirection;

    private int boundWidth;// view 总宽
    private int boundHeight;// view总高

    private Bitmap bitmap; // 当前的图片
    private Paint paint;
    private Matrix matrix;

    private int alpha = 255;// 透明度
    private float positionX;// X轴位置
    private float positionY;// Y轴位置

    private float speedY;// y方向的移动速度
    private float speedX;// x方向的移动速度
    private boolean moveY;// 是否沿Y轴正方向移动
    private boolean moveX;// 是否是X轴向右移动
    private int bitmapWidth;// bitmap宽度
    private int bitmapHeight;//bitmap高度
    private Random random = new Random();
    private float pivotX;// 旋转中心点X坐标
    private float pivotY;// 旋转中心点 Y坐标
    private float rotation;// 当前旋转角度
    private int maxRotation;// 每帧旋转角度的随机范围
    private int minRotation;// 每帧最小旋转角度
    private float rotationSpeed;// 每帧旋转角度
    /**
     * Starts at -1 so that, for CENTER, the constructor's call to applyDirection gets -1 % 4 == -1
     * in Java and takes the random branch until setIndex supplies the real index.
     */
    private int index = -1;
    private int fadeDuration = 0;// 副方向每帧移动距离的上限
    private float fadeSpeed;// 每帧透明度减少量
    private int maxDelay;// 每帧移动距离的上限
    private int stagger;// 主方向每帧移动距离的下限
    private float maxSpeed;// 每帧透明度减少量的最大值
    private float minSpeed; // 每帧透明度减少量的最小值


    public StarParticle(Bitmap bitmap, Matrix matrix, Paint paint, float positionX,
                        float positionY, int boundWidth, int boundHeight,
                        ItemStartDirection startDirection) {
        setBitmap(bitmap);
        this.matrix = matrix;
        this.paint = paint;
        this.positionX = positionX;
        this.positionY = positionY;
        this.boundWidth = boundWidth;
        this.boundHeight = boundHeight;
        this.startDirection = startDirection;
        applyDirection();
        randomize();
        Logger.debug(StarParticle.class.getSimpleName(), "每帧减少" + fadeSpeed + "  透明度, "
                + rotationSpeed + " 旋转角度 " + (moveX ? speedX : -speedX) + " X轴移动距离," + (moveY ? speedY : -speedY)
                + " Y轴移动距离    X轴正方向移动：" + moveX + "  Y轴移动方向：" + moveY);
    }

    /**
     * 对XY变化量进行处理（决定加还是减）
     */
    private void applyDirection() {
        switch (startDirection) {
            case TOP:// 星星从顶部开始分布
                moveX = random.nextBoolean();
                moveY = true;
                break;
            case BOTTOM: // 星星从底部开始分布
                moveX = random.nextBoolean();
                moveY = false;
                break;
            case LEFT:// 星星从左侧开始分布
                moveX = true;
                moveY = random.nextBoolean();
                break;
            case RIGHT:// 星星从右侧开始分布
                moveX = false;
                moveY = random.nextBoolean();
                break;
            case CENTER://星星从中心开始的移动方向
                // Indexes 0, 1, 2, 3, 4, 5 map to cases 0, 1, 2, 3, 0, 1, so consecutive stars fan
                // out in the four diagonal directions in turn.
                switch (index % 4) {
                    case 0: // 左上角 x,y轴均向负方向移动
                        moveX = false;
                        moveY = false;
                        break;
                    case 1: // 右上角 x向正，y向负
                        moveX = true;
                        moveY = false;
                        break;
                    case 2:// 左下角 x向负，y向正
                        moveX = false;
                        moveY = true;
                        break;
                    case 3:// 右下角  x,y轴正向移动
                        moveX = true;
                        moveY = true;
                        break;
                    default:
                        moveX = random.nextBoolean();
                        moveY = random.nextBoolean();
                        break;
                }
                break;
        }
    }

    /**
     * 获取随机的数值
     */
    private void randomize() {
        // During construction both limits are still 0, so the speeds stay 0. nextInt needs a
        // positive bound, so for the edge directions maxDelay must also be greater than stagger.
        if (maxDelay > 0 && fadeDuration > 0) {
            switch (startDirection) {
                case TOP:
                case BOTTOM:
                    speedX = random.nextInt(fadeDuration);
                    // The main axis gets stagger to maxDelay-1 and the side axis gets 0 to
                    // fadeDuration-1. With 7, 10 and 3, that is 7 to 9 px down and 0 to 2 px
                    // sideways per frame.
                    speedY = random.nextInt(maxDelay - stagger) + stagger * 1.0f;
                    break;
                case LEFT:
                case RIGHT:
                    speedX = random.nextInt(maxDelay - stagger) + stagger * 1.0f;
                    speedY = random.nextInt(fadeDuration);
                    break;
                default:
                    speedX = random.nextInt(maxDelay);
                    speedY = random.nextInt(maxDelay);
                    // Both axes roll 0 to maxDelay-1. If both fall below stagger, for example 3
                    // and 5 with stagger 7, one axis chosen at random is raised to 7, so no star
                    // barely moves.
                    if (speedX < stagger && speedY < stagger) {
                        if (random.nextBoolean()) {
                            speedX = stagger;
                        } else {
                            speedY = stagger;
                        }
                    }
                    break;
            }
        }
        // 旋转角度
        if (maxRotation > 0) {
            // minRotation 2 and maxRotation 5 give 2 to 6 degrees per frame. With maxRotation 0
            // the previous value, initially 0, is kept.
            rotationSpeed = (float) (random.nextInt(maxRotation) + minRotation);
        }
        // 透明度的变化率
        fadeSpeed = random.nextFloat() * (maxSpeed - minSpeed) + minSpeed;
    }

    /**
     * 绘制
     *
     * @return 是否仍在可见范围内并已绘制
     */
    public boolean draw(Canvas canvas) {
        // fadeSpeed is uniform in [minSpeed, maxSpeed). The compound assignment truncates the int
        // result toward zero, so 255 - 0.4 becomes 254, and any positive step removes at least one
        // unit. With both limits 0 the alpha never drops, and the star ends only by leaving the
        // bounds.
        alpha -= fadeSpeed;
        // The check uses the position from the previous frame and needs strictly positive
        // coordinates, so a star placed at exactly 0 on either axis is never drawn.
        if (alpha > 0 && positionX > 0 && positionY > 0
                && positionX <= boundWidth && positionY <= boundHeight) {// 透明度条件、 X轴条件：Y轴条件均需要限制
            matrix.reset();
            positionX += signed(moveX, speedX);
            positionY += signed(moveY, speedY);
            // Calling preTranslate and then preRotate rotates the bitmap about its own center
            // first, then places its top-left corner at the position.
            matrix.preTranslate(positionX, positionY);
            rotation += rotationSpeed;
            matrix.preRotate(rotation, pivotX, pivotY);
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, matrix, paint);
            Logger.debug(StarParticle.class.getSimpleName(), hashCode() + "bitmap 大小：" + alpha);
            return true;
        }
        // Returns false without moving, so a finished star stays where it is until reset gives it
        // a new position and full alpha.
        return false;
    }

    /**
     * 重置
     */
    public void reset(int x, int y) {
        // Speeds, direction flags and the accumulated rotation are kept; only the position and
        // alpha start over.
        this.positionX = x;
        this.positionY = y;
        alpha = 255;
    }

    /**
     * 设置副方向每帧移动距离的上限
     */
    public StarParticle setFadeDuration(int fadeduration) {
        // Nothing is rolled again here; the value takes effect at the next randomize run by a
        // range setter.
        this.fadeDuration = fadeduration;
        return this;
    }

    /**
     * 设置bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // The pivot follows the current bitmap's center, so swapping bitmaps keeps the rotation
        // centered.
        pivotX = bitmapWidth / 2f;
        pivotY = bitmapHeight / 2f;
    }

    /**
     * 设置每帧透明度减少量的范围
     */
    public StarParticle setSpeedRange(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        randomize();
        return this;
    }

    /**
     * 设置每帧移动距离的范围
     */
    public StarParticle setStagger(int stagger, int maxDelay) {
        this.stagger = stagger;
        this.maxDelay = maxDelay;
        randomize();
        return this;
    }

    /**
     * 设置星星下标
     */
    public StarParticle setIndex(int index) {
        this.index = index;
        // Only the direction flags change; the speeds are not rolled again.
        applyDirection();
        return this;
    }

    /**
     * 设置旋转范围
     *
     * @param minRotation 每帧最小旋转角度
     * @param maxRotation 每帧旋转角度的随机范围
     */
    public StarParticle setRotationRange(int minRotation, int maxRotation) {
        this.minRotation = minRotation;
        this.maxRotation = maxRotation;
        randomize();
        return this;
    }

    private float signed(boolean isPositive, float value) {
        return isPositive ? value : -value;
    }
}
