/*
 * Glide transformation that center-crops a bitmap and clips it to a rectangle with per-corner
 * rounding. Constructors turn dp values into pixels with the system display density and fill an
 * eight-slot radii array. transform ignores Glide's requested size and delegates to roundBitmap.
 * roundBitmap sizes a pooled or new ARGB_8888 target, scales and centers the source through a
 * BitmapShader matrix, and paints the rounded path.
 */
package cn.gallelia.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Draws the source center-cropped into a bitmap of the fixed width x height given at construction
 * (or of the source's own size when that width x height is 0x0),
 * with each corner rounded by its own radius.
 */
public class GlideRoundTransform3 extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * Pairs of (x, y) radii in the order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left; both values of a pair are always set equal.
     */
    private float[] radii = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
    /**
     * A value of 0 makes roundBitmap use the source bitmap's own width; the same holds for height.
     */
    private float width;
    private float height;

    public GlideRoundTransform3(Context context) {
        // Defaults to a 4 dp radius and a 0x0 size, so the output keeps the source size.
        this(context, 4);
    }

    public GlideRoundTransform3(Context context, int dp) {
        this(context, dp, 0, 0);
    }

    /**
     * Whatever their names, the four dp values fill the corners in order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    public GlideRoundTransform3(Context context, int dpTopLeftAndBottomLeft, int dpTopRightAndBottomRight, int dpBottomRightAndBottomLeft, int dpTopRightAndTopLeft, int width, int height) {
        // Density comes from Resources.getSystem(), not from the context; at density 3.0, 8 dp
        // becomes 24 px.
        float topLeftPx = Resources.getSystem().getDisplayMetrics().density * (float)dpTopLeftAndBottomLeft;
        float topRightPx = Resources.getSystem().getDisplayMetrics().density * (float)dpTopRightAndBottomRight;
        float bottomRightPx = Resources.getSystem().getDisplayMetrics().density * (float)dpBottomRightAndBottomLeft;
        float bottomLeftPx = Resources.getSystem().getDisplayMetrics().density * (float)dpTopRightAndTopLeft;
        this.radii[0] = topLeftPx;
        this.radii[1] = topLeftPx;
        this.radii[2] = topRightPx;
        this.radii[3] = topRightPx;
        this.radii[4] = bottomRightPx;
        this.radii[5] = bottomRightPx;
        this.radii[6] = bottomLeftPx;
        this.radii[7] = bottomLeftPx;
        this.width = (float)width;
        this.height = (float)height;
    }

    public GlideRoundTransform3(Context context, int dp, int width, int height) {
        float px = Resources.getSystem().getDisplayMetrics().density * (float)dp;
        this.radii[0] = px;
        this.radii[1] = px;
        this.radii[2] = px;
        this.radii[3] = px;
        this.radii[4] = px;
        this.radii[5] = px;
        this.radii[6] = px;
        this.radii[7] = px;
        this.width = (float)width;
        this.height = (float)height;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    /**
     * 将Bitmap变成圆角
     */
    private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float width = this.width == 0 ? (float)bitmap.getWidth() : this.width;
        float height = this.height == 0 ? (float)bitmap.getHeight() : this.height;
        // Reuses a pooled bitmap of the exact size and config, creating a new one if the pool
        // returns null.
        Bitmap target = pool.get((int)width, (int)height, Bitmap.Config.ARGB_8888);
        if (target == null) {
            target = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Center-crop scale: the larger ratio makes the scaled source cover the target. Example: a
        // 100x100 target from a 200x400 source gives ratios 0.5 and 0.25, so 0.5 wins and the
        // source scales to 100x200.
        float scale = width / (float)bitmapWidth;
        float scaleNext = height / (float)bitmapHeight;
        scale = scale > scaleNext ? scale : scaleNext;
        float translateX = 0.0f;
        float translateY = 0.0f;
        // Overflow is split evenly. In the example above, height overflows by 100, so translateY
        // is -50 and translateX stays 0.
        if (width < (float)bitmapWidth * scale) {
            translateX = -Math.abs(width - (float)bitmapWidth * scale) / 2.0F;
        }
        if (height < (float)bitmapHeight * scale) {
            translateY = -Math.abs(height - (float)bitmapHeight * scale) / 2.0F;
        }

        // 获取圆角矩形
        Canvas canvas = new Canvas(target);
        // The draw filter adds anti-aliasing and bitmap filtering to every draw on this canvas.
        PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(filter);
        Paint vPaint = new Paint();

        vPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        vPaint.setAntiAlias(true);
        // 第2步创建着色器
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //第3步创建缩放
        Matrix mMatrix = new Matrix();
        // Scale comes before translate, so the translation is measured in target pixels, not
        // source pixels.
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(translateX, translateY);
        //第4步设置缩放
        bitmapShader.setLocalMatrix(mMatrix);
        // 第5步把着色器给画笔
        vPaint.setShader(bitmapShader);
        // The rounded path spans the whole target; pixels outside the corners keep the target's
        // existing content, which is transparent for a new bitmap.
        RectF rectF = new RectF(0f, 0f, width, height);
        // 第6步创建图像
        Path path = new Path();
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        // 第7步绘制图像
        canvas.drawPath(path, vPaint);

        return target;
    }

    /**
     * outWidth and outHeight are ignored. The output size comes from the constructor, or from the
     * source when the constructor gave 0x0.
     */
    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }
}
