/*
 * Picks one base folder and derives fixed subdirectories for images, downloads, temp files, audio
 * and uploads. These are published as static fields, along with a FileProvider authority built
 * from the package name. initDirs must run before the fields are read, since the File fields stay
 * null until then.
 */
package cn.gallelia.framework.constants;

import android.content.Context;
import android.os.Environment;

import cn.gallelia.utils.apk.AppUtils;

import java.io.File;

public class StorageDirs {
    public static File imageDir;
    public static File downloadDir;
    public static File tempDir;
    public static File audioDir;
    public static File h5AudioDir;
    public static File uploadDir;

    public static String fileProviderAuthority = "cn.gallelia.android.fileprovider";

    public static void initDirs(Context baseContext) {
        // Secondary processes return here, leaving every directory field null and the authority at
        // its initial value.
        if (!AppUtils.isMainProcess(baseContext)) {
            return;
        }
        boolean hasMount = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        File externalFileDir = baseContext.getExternalFilesDir("");
        File internalFileDir = baseContext.getFilesDir();

        // External app storage is chosen only when media is mounted and getExternalFilesDir
        // returned non-null; otherwise the internal files dir is used. Only File objects are
        // built, and no directory is created.
        String path = hasMount && externalFileDir != null ? externalFileDir.getAbsolutePath() : internalFileDir.getAbsolutePath();
        imageDir = new File(path + "/image/");
        downloadDir = new File(path + "/download/");
        tempDir = new File(path + "/temp/");
        audioDir = new File(path + "/audio_file/");
        h5AudioDir = new File(path + "/h5_audio_file/");
        uploadDir = new File(path + "/upload/");
        fileProviderAuthority = baseContext.getPackageName() + ".fileprovider";
    }
}
