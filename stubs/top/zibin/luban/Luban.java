// Stand-in for Luban 1.1.8 (m = load(String), n = setTargetDir): scales large images down and writes them as JPEG.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {

    /** Longest side of a compressed image, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<Object> sources = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(Uri uri) {
            sources.add(uri);
            return this;
        }

        /** load(String path) */
        public Builder m(String path) {
            sources.add(path);
            return this;
        }

        /** Sources up to this size (KB) are returned as they are. */
        public Builder ignoreBy(int sizeKb) {
            ignoreKb = sizeKb;
            return this;
        }

        /** setTargetDir */
        public Builder n(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        /** Compresses every source now; a source that is filtered out or small enough comes back unchanged. */
        public List<File> get() throws IOException {
            List<File> result = new ArrayList<>();
            for (Object source : sources) {
                String path = source instanceof Uri ? ((Uri) source).getPath() : (String) source;
                byte[] data = read(source);
                if ((predicate != null && !predicate.apply(path)) || data.length <= ignoreKb * 1024L) {
                    result.add(new File(path));
                } else {
                    result.add(compress(data));
                }
            }
            return result;
        }

        private byte[] read(Object source) throws IOException {
            InputStream in;
            Uri uri = source instanceof Uri ? (Uri) source : null;
            if (uri != null && uri.getScheme() != null && !"file".equals(uri.getScheme())) {
                in = context.getContentResolver().openInputStream(uri);
            } else {
                in = new FileInputStream(uri != null ? uri.getPath() : (String) source);
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        }

        /**
         * Luban picks the sample size by its own aspect-ratio rules and turns JPEGs by their EXIF
         * orientation; this stub instead shrinks the image until its long side is at most MAX_SIDE
         * pixels, and it never rotates.
         */
        private File compress(byte[] data) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int side = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (side / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                throw new IOException("not an image");
            }
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longSide > MAX_SIDE) {
                float scale = (float) MAX_SIDE / longSide;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                bitmap.recycle();
                bitmap = scaled;
            }
            // Luban's default folder is a subfolder of the cache directory, but this stub writes
            // straight into the cache directory.
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                os.close();
                bitmap.recycle();
            }
            return out;
        }
    }
}
