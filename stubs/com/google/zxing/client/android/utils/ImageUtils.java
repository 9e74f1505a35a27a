// Stand-in for the zxing "client.android" module's ImageUtils: loads images small enough to scan, finds, reads and replaces QR codes in them (zxing core).
package com.google.zxing.client.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.detector.Detector;

import java.util.EnumMap;
import java.util.Map;

public final class ImageUtils {

    /** Longest side of a bitmap loaded for scanning. */
    private static final int MAX_SIDE = 1280;

    private ImageUtils() {
    }

    /** The image file scaled down by powers of two until its longest side is at most MAX_SIDE; null if unreadable. */
    public static Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Reads a QR code from the image file off the main thread; the callback runs on the main thread. */
    public static void deCodeImage(final String imagePath, final AnalyzeCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = getCompressedBitmap(imagePath);
            Found found = bitmap == null ? null : find(bitmap);
            if (found != null) {
                final String text = found.text;
                main.post(() -> callback.onAnalyzeSuccess(imagePath, text));
            } else {
                main.post(callback::onAnalyzeFailed);
            }
        }, "qr-decode").start();
    }

    /** Whether a readable QR code lies wholly below offset (0..1) of the image's height. */
    public static boolean isHasQRcodeAtBottomOffset(Bitmap bitmap, float offset) {
        Found found = bitmap == null ? null : find(bitmap);
        return found != null && found.box.top >= bitmap.getHeight() * offset;
    }

    /** A copy of poster with its QR code painted over by qrCode; null when poster has no readable QR code. */
    public static Bitmap replaceQRcode(Bitmap poster, Bitmap qrCode) {
        Found found = poster == null || qrCode == null ? null : find(poster);
        if (found == null) {
            return null;
        }
        Bitmap result = poster.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(qrCode, null, found.box, null);
        return result;
    }

    private static final class Found {
        final String text;
        final RectF box;

        Found(String text, RectF box) {
            this.text = text;
            this.box = box;
        }
    }

    /** The QR code in the bitmap: its text and the square it covers, or null. */
    private static Found find(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            BitMatrix image = new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)).getBlackMatrix();
            DetectorResult detected = new Detector(image).detect(hints);
            DecoderResult decoded = new Decoder().decode(detected.getBits(), hints);
            // points: centres of the bottom-left, top-left and top-right finder patterns,
            // each 3.5 modules in from the code's edges
            ResultPoint[] p = detected.getPoints();
            int dimension = detected.getBits().getWidth();
            float module = ResultPoint.distance(p[1], p[2]) / (dimension - 7);
            float left = Math.min(p[1].getX(), p[0].getX()) - 3.5f * module;
            float top = Math.min(p[1].getY(), p[2].getY()) - 3.5f * module;
            float size = dimension * module;
            return new Found(decoded.getText(), new RectF(left, top, left + size, top + size));
        } catch (Exception e) {
            // NotFoundException, or FormatException / ChecksumException: no readable code
            return null;
        }
    }
}
