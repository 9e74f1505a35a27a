package cn.gallelia.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** File helpers. Objects saved by name live in the app's files dir. */
public class FileUtils {

    public static void saveFileAsSerializable(Context context, String name, Serializable object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The object saved under {@code name}, or null when there is none or it can't be read. */
    public static Serializable readFileAsSerializable(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void createDirs(String path) {
        createDirs(new File(path));
    }

    public static void createDirs(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /** {@code name} under the external cache dir, or the internal one when there is no external storage. */
    public static File getDiskCacheDir(Context context, String name) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, name);
    }

    /** The path of dir {@code name} in the app's files (created), ending with a separator. */
    public static String getDirPath(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), name);
        createDirs(dir);
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /** The suffix of a path without the dot ("jpg"), "" when there is none. */
    public static String getFileType(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf(File.separatorChar) ? "" : path.substring(dot + 1);
    }

    public static boolean copyFile(File src, File dest) {
        try (InputStream in = new FileInputStream(src)) {
            return copy(in, dest);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies {@code src} into {@code dir} under its own name with the suffix {@code suffix}. */
    public static File copyFile(File src, String dir, String suffix) throws IOException {
        createDirs(dir);
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        File dest = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "." + suffix);
        if (!copyFile(src, dest)) {
            throw new IOException("copy failed: " + src);
        }
        return dest;
    }

    /** Copies the content behind {@code uri} into dir {@code dirPath}; returns the copy's path, null on failure. */
    public static String getFileFromUri(Context context, Uri uri, String dirPath) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name != null) {
            name = new File(name).getName();
        }
        if (name == null || name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        createDirs(dirPath);
        File dest = new File(dirPath, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null && copy(in, dest) ? dest.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean saveByteFile(byte[] bytes, String path) {
        File file = new File(path);
        createDirs(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Puts the paths of all files under {@code file} (or the file itself) into {@code paths}. */
    public static void addFilePathToList(File file, List<String> paths) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            paths.add(file.getAbsolutePath());
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                addFilePathToList(child, paths);
            }
        }
    }

    /** Packs the files into one zip archive at {@code zipPath}. */
    public static boolean mutileFileToGzip(List<String> paths, String zipPath) {
        byte[] buffer = new byte[8192];
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : paths) {
                File file = new File(path);
                if (!file.isFile()) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        zip.write(buffer, 0, len);
                    }
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Size in bytes of a file or of everything under a dir. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** The size of the app's caches, formatted ("1.20MB"). */
    public static String getCacheSize(Context context) {
        long size = getFileSize(context.getCacheDir()) + getFileSize(context.getExternalCacheDir());
        return StringUtils.formatFileSize(size);
    }

    /** Empties the app's caches. */
    public static void deleteCacheFile(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    /** Deletes dir {@code name} of the app's files. */
    public static void deleteAppFiles(Context context, String name) {
        deleteFile(new File(context.getFilesDir(), name));
        File external = context.getExternalFilesDir(null);
        if (external != null) {
            deleteFile(new File(external, name));
        }
    }

    /** Deletes a file or a dir with everything under it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        deleteChildren(file);
        file.delete();
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    private static boolean copy(InputStream in, File dest) throws IOException {
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        }
    }
}
