/*
 * Glide bitmap transformation that redraws an image with its own radius on each corner, leaving
 * the area outside the rounded corners transparent. Radii are given in dp and turned into pixels
 * once, at construction, using the context's display density. The source is painted through a
 * bitmap shader into a rounded-rect path on a pooled ARGB_8888 bitmap of the same size. The disk
 * cache key is built from the dp values, while equals and hashCode compare the pixel radii.
 */
package cn.gallelia.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class RoundedCornersTransform(context: Context, radiusTopLeftDp: Float = 0f,
                              radiusTopRightDp: Float = 0f,
                              radiusBottomLeftDp: Float = 0f,
                              radiusBottomRightDp: Float = 0f) : BitmapTransformation() {

    /**
     * The dp values are appended in the order top-left, top-right, bottom-right, bottom-left,
     * which differs from the constructor's parameter order.
     */
    private val cacheKey = ("com.example.kotlindiary.RoundCorner" + radiusTopLeftDp + radiusTopRightDp + radiusBottomRightDp + radiusBottomLeftDp)

    /**
     * Each radius is fixed here for the life of the instance, so a later change in density does
     * not affect an existing transform.
     */
    private val radiusTopLeft = dpToPx(context, radiusTopLeftDp).toFloat()
    private val radiusTopRight = dpToPx(context, radiusTopRightDp).toFloat()
    private val radiusBottomRight = dpToPx(context, radiusBottomRightDp).toFloat()
    private val radiusBottomLeft = dpToPx(context, radiusBottomLeftDp).toFloat()

    /**
     * Encoded once, so updateDiskCacheKey feeds the same bytes on every call without rebuilding
     * the string.
     */
    private val cacheKeyBytes = cacheKey.toByteArray(Key.CHARSET)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
    }

    /**
     * The result always has the source bitmap's width and height; outWidth and outHeight do not
     * change the size.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Marks the bitmap as having alpha, so the corners left undrawn outside the path stay
        // transparent.
        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            // The shader maps the source pixels 1:1 onto the canvas, so filling the path paints
            // the image itself inside the rounded outline.
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // addRoundRect takes four x/y radius pairs, clockwise from top-left. Both values in each
        // pair are equal, so every corner is a circular arc.
        val radii = floatArrayOf(
                radiusTopLeft, radiusTopLeft,
                radiusTopRight, radiusTopRight,
                radiusBottomRight, radiusBottomRight,
                radiusBottomLeft, radiusBottomLeft)
        val path = Path().apply {
            addRoundRect(rectF, radii, Path.Direction.CW)
        }
        canvas.drawPath(path, paint)
        return bitmap
    }


    /**
     * Rounds half up by adding 0.5 before truncating. For example, 3dp at density 1.5 gives 4.5 +
     * 0.5 = 5.0, so 5px.
     */
    fun dpToPx(context: Context, dp: Float) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()


    /**
     * Two transforms are equal when all four pixel radii match, even if they were built from
     * different dp values that round the same.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RoundedCornersTransform) {
            val that = other.radiusTopLeft == radiusTopLeft
                    && other.radiusTopRight == radiusTopRight
                    && other.radiusBottomRight == radiusBottomRight
                    && other.radiusBottomLeft == radiusBottomLeft
            return that
        }
        return false
    }


    /**
     * The sum depends only on the fields that equals compares, so equal instances give equal
     * hashes.
     */
    override fun hashCode(): Int {
        return radiusTopLeft.hashCode() + radiusTopRight.hashCode() + radiusBottomRight.hashCode() + radiusBottomLeft.hashCode()
    }
}
