package cn.gallelia.share.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.bean.ShareEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders views to bitmaps, compresses and saves bitmaps, and shares a bitmap as an image.
 */
public class BitmapCompressor {

    private static final String SHARE_DIR = "share";

    /**
     * JPEG fitting maxBytes as compressToSize makes it. A null bitmap gives an empty array.
     */
    public static byte[] compress(Bitmap bitmap, int maxBytes, boolean recycle) {
        if (bitmap == null) {
            return new byte[0];
        }
        byte[] bytes = compressToSize(bitmap, maxBytes);
        if (recycle) {
            bitmap.recycle();
        }
        return bytes;
    }

    /**
     * Lowers the JPEG quality in steps of 10 until the result fits maxBytes (or quality reaches 10).
     */
    public static byte[] compressToSize(Bitmap bitmap, int maxBytes) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Saves as JPEG into the app's cache; returns the file path, or null when writing fails.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), SHARE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lays the view out at the given width (its own width when width is 0 or less) and its wanted
     * height, and draws it on white.
     */
    public static Bitmap renderView(View view, int width) {
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap viewToBitmap(View view, int width) {
        return renderView(view, width);
    }

    public static Bitmap createBitmap(View view, int width) {
        return renderView(view, width);
    }

    /**
     * Decodes the file scaled down by a power of two so that it is still at least reqWidth x
     * reqHeight.
     */
    public static Bitmap decodeFile(String path, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the bitmap and opens the share screen for it on the given channel; the callback learns
     * whether the share could be started.
     */
    public static void shareImage(Activity activity, Bitmap bitmap, int channel, String title, String lessonId,
                                  String courseId, ShareCallback callback, int requestCode, String unlockType) {
        shareSaved(activity, bitmap, channel, new ShareEntity.Builder().setTitle(title)
                .setLessonId(lessonId).setCourseId(courseId).setActionType(unlockType), callback, requestCode);
    }

    /**
     * Like shareImage, for the clock-in image share: its label ("打卡", "课件") is both the tag and the title the
     * sharing page tells it apart by.
     */
    public static void shareBitmap(Activity activity, Bitmap bitmap, int channel, String tag, String courseId,
                                   String lessonId, ShareCallback callback, int requestCode, String unlockType) {
        shareSaved(activity, bitmap, channel, new ShareEntity.Builder().setTitle(tag).setTag(tag)
                .setCourseId(courseId).setLessonId(lessonId).setActionType(unlockType), callback, requestCode);
    }

    private static void shareSaved(Activity activity, Bitmap bitmap, int channel, ShareEntity.Builder builder,
                                   ShareCallback callback, int requestCode) {
        String path = saveBitmap(activity, bitmap);
        if (path != null) {
            ShareEntity entity = builder.setType("img").setImagePath(path).setLocalImage(true).build();
            ShareHandlerActivity.startForResult(activity, entity, channel, requestCode);
        }
        if (callback != null) {
            callback.onResult(path != null);
        }
    }

    /**
     * Shares a picture book to WeChat moments: a local file as an image, anything else as a link.
     */
    public static void shareBook(Context context, String path, String title, String desc) {
        ShareEntity.Builder builder = new ShareEntity.Builder().setTitle(title).setDescription(desc);
        if (path != null && new File(path).isFile()) {
            builder.setType("img").setImagePath(path).setLocalImage(true);
        } else {
            builder.setType("webpage").setLink(path);
        }
        ShareHandlerActivity.startFromContext(context, builder.build());
    }

    public interface ShareCallback {
        void onResult(boolean success);
    }
}
