// Stand-in for the zxing "client.android" module's CaptureActivity: camera preview whose frames are read for a QR code (zxing core); the text goes to decodeResult.
package com.google.zxing.client.android;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

// an RxAppCompatActivity as the app's link handling of scans needs (LinkAnalyzeVM: lesson look-ups, confirm dialog)
public class CaptureActivity extends RxAppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private boolean done;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Reads QR only, while the library's activity reads many formats by default.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    protected void onPause() {
        closeCamera();
        decodeThread.quit();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            // The rotation is fixed to portrait, whereas the library sets it from the display
            // rotation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // no camera, or no permission for it: the scan has failed
            closeCamera();
            // The library shows an error dialog and finishes here. In this stub the failure goes
            // to decodeResult as null and the activity stays open.
            finishScan(null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decodeHandler.post(() -> {
            String text = null;
            try {
                // Decodes the whole preview frame, whereas the library crops to the on-screen
                // viewfinder rectangle.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false);
                text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (ReaderException e) {
                // nothing readable in this frame
            } finally {
                reader.reset();
            }
            final String result = text;
            runOnUiThread(() -> {
                if (result != null) {
                    closeCamera();
                    finishScan(result);
                } else if (camera != null) {
                    camera.setOneShotPreviewCallback(CaptureActivity.this);
                }
            });
        });
    }

    private void finishScan(String result) {
        if (!done) {
            done = true;
            decodeResult(result);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The text read from the code, or null when the scan failed. */
    protected void decodeResult(String result) {
    }
}
