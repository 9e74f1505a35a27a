/*
 * A Glide transformation that center-crops the source to the requested size and then rounds its
 * corners by a pixel radius worked out from dp when the object is built. Equality, hash and disk
 * cache key depend only on that pixel radius.
 */
package cn.gallelia.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Center-crops the source to the target size and rounds all four corners by the same radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "cn.gallelia.image.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // System display metrics are used, and the cast truncates: density 3.5 with 3 dp gives 10
        // px.
        this.radius = (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first, so the rounding lands on the final edges and is not cut off by a
        // later crop.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Different dp values that round to the same pixel radius compare equal.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
