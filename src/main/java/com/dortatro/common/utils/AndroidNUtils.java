package com.dortatro.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import cn.gallelia.framework.constants.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Android N 及以上的文件访问：FileProvider uri、图片保存
 */
public class AndroidNUtils {

    private AndroidNUtils() {
    }

    /**
     * Saves the bitmap as a JPEG of the given quality in the image directory; returns its path, or
     * null when writing fails.
     */
    public static String saveBitmapByQuality(Bitmap bitmap, int quality) {
        File dir = StorageDirs.imageDir;
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + quality + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A content uri other apps (the cropper) may read: a FileProvider uri from N on, a file uri
     * before.
     */
    public static Uri getImageContentUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, StorageDirs.fileProviderAuthority, file);
        }
        return Uri.fromFile(file);
    }
}
