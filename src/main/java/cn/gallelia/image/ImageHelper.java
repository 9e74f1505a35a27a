/*
 * Two static pass-throughs to ImageUtils2: one makes a rectangle drawable with a colour, a size
 * and radii, and the other appends a width to an image URL.
 */
package cn.gallelia.image;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Placeholder drawables and sized image URLs for the course cards.
 */
public class ImageHelper {

    public static Drawable createRoundRectDrawable(int color, int width, int height, float[] radii) {
        return ImageUtils2.createGradientDrawable(color, GradientDrawable.RECTANGLE, width, height, radii);
    }

    public static String getImageUrl(String url, int width) {
        return ImageUtils2.appendImageParams(url, width);
    }
}
