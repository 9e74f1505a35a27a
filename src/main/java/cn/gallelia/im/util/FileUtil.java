/*
 * Picks a per-app directory for scratch files and keeps it in a static field for the rest of the
 * process. It uses the internal files directory when external storage is not mounted, and the
 * external cache directory otherwise. createTempFile and getCachePath both go through that lazy
 * choice, so the first caller fixes the directory for every later call.
 */
package cn.gallelia.im.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import cn.dortatro.utils.log.Logger;

public class FileUtil {

    public enum FileType {
        IMG, AUDIO, VIDEO, FILE
    }

    private static String separator = "/";
    @SuppressWarnings("all")
    private static File cacheDir;

    /**
     * 创建临时文件, 进程退出时删除
     *
     * @param type fileType
     * @return 创建失败时返回 null
     */
    @SuppressWarnings("all")
    public static File createTempFile(Context context, FileType type) {
        try {
            File tempDir = resolveCacheDir(context);
            // The prefix is the enum name, such as IMG, and a null suffix gives the default .tmp;
            // deleteOnExit removes the file when the JVM exits.
            File tempFile = File.createTempFile(type.toString(), null, tempDir);
            tempFile.deleteOnExit();
            return tempFile;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 获取某个文件在应用缓存目录的绝对路径
     */
    public static String getCachePath(Context context, String fileName) {
        // Only builds a path string, so a.jpg becomes the directory path plus /a.jpg; no file or
        // directory is created.
        return resolveCacheDir(context).getAbsolutePath() + separator + fileName;
    }

    /**
     * 解析缓存目录: 外部存储未挂载时使用 context.getFilesDir(), 否则使用 context.getExternalCacheDir()
     */
    private static File resolveCacheDir(Context context) {
        // A null result from getExternalCacheDir is not cached, so the next call resolves the
        // directory again.
        if (cacheDir == null) {
            if (!isExternalStorageMounted()) {
                cacheDir = context.getFilesDir();
            } else {
                cacheDir = context.getExternalCacheDir();
            }
        }
        return cacheDir;
    }

    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            Logger.log("FileUtil", "ExternalStorage not mounted");
            return false;
        }
    }
}
