/*
 * Adds pinch zoom, double-tap zoom, drag and tap reporting to an ImageView by driving its image
 * matrix. The constructor switches the view to matrix scaling and routes every touch through a
 * ScaleGestureDetector and a GestureDetector. Each gesture edits suppMatrix, and applyMatrix
 * composes baseMatrix with it into drawMatrix after pulling the result back against the view's
 * edges. update rebuilds baseMatrix from the drawable and view sizes and clears any zoom; within
 * this class it runs only on layout changes and in setFitScaleType.
 */
package cn.gallelia.common.view.photoview;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 图片缩放手势：双指缩放、双击放大/还原、放大后拖动；单击回调图片上的相对位置
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Zoom bounds for suppMatrix, relative to the fitted photo: 1 is the fitted size, a double tap
     * toggles to 2, and pinching stops at 3.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    // Fits the drawable in the view; the user's zoom and drag are applied on top.
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and drag, applied after baseMatrix; its X scale is what getScale reports.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch result of baseMatrix then suppMatrix, rebuilt by both getDisplayRect and
     * applyMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Buffer for reading suppMatrix in getScale, reused to avoid allocating per call.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * May be null; single taps are then not consumed.
     */
    private OnPhotoTapListener photoTapListener;
    // true: the photo fills the view (centre crop); false: it fits inside
    private boolean cropToFill;

    public interface OnPhotoTapListener {
        /**
         * @param x position on the photo, 0..1 from its left edge
         * @param y position on the photo, 0..1 from its top edge
         */
        void onPhotoTap(View view, float x, float y);

        /**
         * A tap outside the photo's bounds.
         */
        void onOutsidePhotoTap();
    }

    @SuppressLint("ClickableViewAccessibility")
    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // ImageView applies setImageMatrix only in MATRIX scale type, so every later matrix change
        // depends on this.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Drops a pinch that would push past a bound but still lets it move back: at scale
                // 3 only factors below 1 pass, at scale 1 only factors above 1.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamps the factor so the new scale stays within 1..3; at scale 2.5, a factor
                    // of 1.4 becomes 3 / 2.5 = 1.2.
                    factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                // True even when the pinch was dropped, so the detector does not keep piling up
                // the ignored movement.
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored while a pinch is running, so the two gestures do not fight
                // over the matrix.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The detector's distances are previous minus current position, hence the negation
                // to follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2 zooms to 2, otherwise back to 1: at 1.4 the factor is 2 / 1.4 ≈ 1.43,
                // and at 2.6 it is 1 / 2.6 ≈ 0.38.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                // Scales around the tap point; applyMatrix then re-centres or pulls the photo back
                // to the edges.
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener == null) {
                    return false;
                }
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    // A tap at x = 150 on a photo spanning 100..300 reports x = 0.25.
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                } else {
                    photoTapListener.onOutsidePhotoTap();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * CENTER_CROP fills the view; any other type fits the photo inside it.
     */
    void setFitScaleType(ImageView.ScaleType scaleType) {
        cropToFill = scaleType == ImageView.ScaleType.CENTER_CROP;
        update();
    }

    float getScale() {
        suppMatrix.getValues(values);
        // Only suppMatrix is read, so 1 means the fitted size whatever baseMatrix holds.
        return values[Matrix.MSCALE_X];
    }

    /**
     * The drawable's bounds on screen after fitting, zoom and drag; null without a drawable.
     */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Composed in the same order as in applyMatrix, so the rect matches what is drawn.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the zoomed photo covering the view where it can, and centred where it is smaller.
     */
    private void applyMatrix() {
        // Without a drawable there is no rect, and the matrices are applied uncorrected.
        RectF rect = getDisplayRect();
        if (rect != null) {
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            // Per axis, a photo no larger than the view is centred and a larger one is pulled so
            // no gap shows at either edge. With view width 1000 and the photo at 200..1400, dx =
            // -200; a 600-wide photo at left 300 gets dx = 200 - 300 = -100.
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // The correction goes into suppMatrix, so later gestures start from the corrected
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Fits the current drawable in the view (centre inside) and drops the zoom.
     */
    void update() {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        // Resetting suppMatrix drops any zoom and drag along with the old fit.
        suppMatrix.reset();
        // Without a drawable, a laid-out view or a positive intrinsic width, both matrices stay
        // identity.
        if (drawable != null && imageView.getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
            if (cropToFill) {
                // The larger ratio makes both axes cover the view: 400×200 into 1000×1000 gives
                // max(2.5, 5) = 5, so the photo is 2000×1000 and shifts by (-500, 0).
                float scale = Math.max(dst.width() / src.width(), dst.height() / src.height());
                baseMatrix.setScale(scale, scale);
                baseMatrix.postTranslate((dst.width() - src.width() * scale) / 2, (dst.height() - src.height() * scale) / 2);
            } else {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        applyMatrix();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While zoomed the pager must not take the drag.
        ViewParent parent = v.getParent();
        if (parent != null) {
            // Recomputed on each event: at scale 1 with one finger the parent may intercept again,
            // so a pager can swipe.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        // Both detectors see every event, the scale detector first so onScroll's isInProgress
        // check reflects this event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds refits, because update also drops the user's zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }
}
