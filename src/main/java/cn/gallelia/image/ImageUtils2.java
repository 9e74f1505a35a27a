/*
 * Rewrites image URLs that contain a fixed host substring by adding resize and format parameters,
 * and builds GradientDrawable shapes. Most drawable helpers pass through createCornerDrawable and
 * createRandomColorDrawable into createGradientDrawable, with a fill color drawn at random from a
 * five-entry list.
 */
package cn.gallelia.image;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.Random;

public class ImageUtils2 {
    /**
     * Each entry is parsed with Color.parseColor on every randomColor call.
     */
    private static String[] colors 	= { "#EBF2E3", "#F0E8F3", "#E8EDF8", "#F8F2E8", "#F8EBE8" };
    private static Random random    = new Random();

    /**
     * Uses width 0 in the resize parameter.
     */
    public static String toThumbnailUrl(String key) {
        return appendImageParams(key, 0);
    }

    public static String appendImageParams(String key, int width) {
        // Null keys and keys without the substring are returned unchanged.
        if (key != null && key.contains("images.example")) {
            String val = "?imageView2/2/w/" + width;
            key += val;
            if (key.startsWith("http://")) {
                key = key.replaceFirst("http://", "https://");
            }
            // GIF keeps its original format
            if (!key.contains(".gif")) {
                key += "/format/webp";
            }
        }
        return key;
    }

    /**
     * Creates a drawable whose four corners share the same radius.
     */
    public static Drawable createUniformRoundedDrawable(int color, int gradientType, int width, int height, float radius) {
        // Eight values because setCornerRadii takes an (x, y) pair per corner.
        return createGradientDrawable(color, gradientType, width, height, new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
    }

    /**
     * Creates an oval drawable, or a rectangle with the given corner radii.
     */
    public static Drawable createGradientDrawable(int color, int gradientType, int width, int height, float[] radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setSize(width, height);
        // Any type other than OVAL, such as LINE or RING, becomes a rectangle with the given
        // radii.
        switch (gradientType) {
            case GradientDrawable.OVAL:
                gd.setShape(GradientDrawable.OVAL);
                break;
            default:
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadii(radius);
                break;
        }

        return gd;
    }

    public static int randomColor() {
        return Color.parseColor(colors[random.nextInt(colors.length)]);
    }

    public static Drawable createDefaultPlaceholder() {
        // A 10x10 rectangle with square corners and a random color.
        return createCornerDrawable(GradientDrawable.RECTANGLE, 10, 10, 0);
    }

    public static Drawable createPlaceholder(int gradientType) {
        return createCornerDrawable(gradientType, 10, 10, 0);
    }

    public static Drawable createSolidDrawable(int gradientType, int width, int height) {
        return createCornerDrawable(gradientType, width, height, 0);
    }

    public static Drawable createCornerDrawable(int gradientType, int width, int height, float radius) {
        return createRandomColorDrawable(gradientType, width, height, new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
    }

    public static Drawable createRandomColorDrawable(int gradientType, int width, int height, float[] radius) {
        return createGradientDrawable(randomColor(), gradientType, width, height, radius);
    }

}
