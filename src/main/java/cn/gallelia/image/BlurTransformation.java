/*
 * A Glide transformation that draws the source, shrunk by the sampling factor, into a pooled
 * ARGB_8888 bitmap and passes that smaller bitmap to BlurUtils.blurBitmap with the radius.
 * Blurring the smaller copy means fewer pixels to process. Instances with the same radius and
 * sampling are equal and write the same disk cache key, so Glide can reuse results that were
 * cached for either one.
 */
package cn.gallelia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs the source: it is first scaled down by {@code sampling}, then blurred by {@code radius}
 * (1 to 25) through BlurUtils.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "cn.gallelia.image.BlurTransformation";

    private final Context context;
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        // The application context is kept, so an Activity passed in is not held by this object.
        this.context = context.getApplicationContext();
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1 px: a 300x200 source with sampling 4 gives 75x50.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The scale maps the full-size source onto the smaller bitmap; FILTER_BITMAP_FLAG smooths
        // the shrinking.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return BlurUtils.blurBitmap(context, bitmap, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal instances always hash alike.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius and sampling go into the key, so each setting is cached separately.
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
