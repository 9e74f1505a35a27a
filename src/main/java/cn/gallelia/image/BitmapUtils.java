/*
 * Static helpers that encode a bitmap as JPEG-compressed Base64 text, check whether external
 * storage reports mounted, and write a bitmap as a PNG file. The save helper calls the mount check
 * first and writes nothing when storage is not mounted. I/O exceptions in both helpers are
 * printed, not thrown: encoding then returns null, and saving deletes the file.
 */
package cn.gallelia.image;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * 将图片压缩为JPEG并编码为Base64字符串
     *
     * @param bitmap    原始bitmap
     * @param imageSize JPEG压缩质量(0-100)
     * @return Base64字符串，bitmap为空时返回null
     */
    public static String encodeToBase64(Bitmap bitmap, int imageSize) {
        // Stays null when bitmap is null or an IOException interrupts the encoding.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // imageSize is the JPEG quality, not a pixel size: 80 means quality 80 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, imageSize, baos);

                baos.flush();
                baos.close();

                // Reading the bytes after close works because closing a ByteArrayOutputStream has
                // no effect on its buffer.
                byte[] bytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into long output, so callers needing a single
                // line must strip them.
                result = Base64.encodeToString(bytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The second flush and close repeat the ones in the try block and are harmless for an
            // in-memory stream.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * 验证sdcard的存储状态
     */
    public static boolean isExternalStorageMounted() {
        String sdCardState = android.os.Environment.getExternalStorageState();
        return sdCardState.equals(android.os.Environment.MEDIA_MOUNTED) ? true
                : false;
    }
    /**
     * 将bitmap保存到指定文件
     * @param bitmap
     * @param filePath
     */
    public static void saveBitmapToFile(Bitmap bitmap, String filePath) {
        // When storage is not mounted, the method returns without touching filePath at all.
        if (isExternalStorageMounted()) {
            File file = new File(filePath);

            FileOutputStream fos = null;
            try {
                // Opening the stream creates or truncates the file, so a null bitmap leaves an
                // empty file behind.
                fos = new FileOutputStream(file);
                if (null != bitmap) {
                    // 将Bitmap压缩成PNG编码，质量为100%存储
                    if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        fos.flush();
                    }
                }

            } catch (Exception e) {
                // Any exception during open or compress removes the possibly partial file; the
                // stream is still closed in finally.
                file.delete();
                e.printStackTrace();
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
