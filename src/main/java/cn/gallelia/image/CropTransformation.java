/*
 * A Glide transformation that scales the source uniformly until it covers the target size and then
 * draws it into a pooled bitmap of exactly that size. The crop type decides which vertical part
 * survives when the scaled image is taller than the target. Horizontal overflow is always trimmed
 * evenly from both sides. A width or height of 0 keeps that dimension of the source. Equality,
 * hash and disk cache key all come from width, height and crop type.
 */
package cn.gallelia.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales the source to cover width x height and keeps the part at the given side: TOP keeps the
 * top of a tall image, BOTTOM its bottom, CENTER the middle.
 */
public class CropTransformation extends BitmapTransformation {

    private static final String ID = "cn.gallelia.image.CropTransformation";

    public enum CropType {
        TOP,
        CENTER,
        BOTTOM
    }

    private final int width;
    private final int height;
    private final CropType cropType;

    public CropTransformation(int width, int height, CropType cropType) {
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A width or height of 0 means the source's own size in that dimension.
        int targetWidth = width == 0 ? toTransform.getWidth() : width;
        int targetHeight = height == 0 ? toTransform.getHeight() : height;
        // getConfig can return null, so ARGB_8888 is used in that case.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(targetWidth, targetHeight, config);
        // The pooled bitmap may be reused, so it is marked as having alpha and transparent source
        // pixels stay transparent.
        bitmap.setHasAlpha(true);

        // The larger ratio makes the image cover the target. A 100x200 source into 100x100 gives
        // scale 1 and a 100x200 image, so left is 0 and top is 0 for TOP, -100 for BOTTOM and -50
        // for CENTER.
        float scale = Math.max((float) targetWidth / toTransform.getWidth(),
                (float) targetHeight / toTransform.getHeight());
        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        float left = (targetWidth - scaledWidth) / 2;
        float top;
        switch (cropType) {
            case TOP:
                top = 0;
                break;
            case BOTTOM:
                top = targetHeight - scaledHeight;
                break;
            default:
                top = (targetHeight - scaledHeight) / 2;
                break;
        }
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        // A null source rect draws the whole source into targetRect, and the canvas clips whatever
        // falls outside the bitmap.
        new Canvas(bitmap).drawBitmap(toTransform, null, targetRect, null);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTransformation && ((CropTransformation) o).width == width
                && ((CropTransformation) o).height == height && ((CropTransformation) o).cropType == cropType;
    }

    @Override
    public int hashCode() {
        // Each field is weighted differently, so for example width and height swapped usually give
        // a different hash.
        return ID.hashCode() + width * 100000 + height * 1000 + cropType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + width + height + cropType).getBytes(Charset.forName("UTF-8")));
    }
}
