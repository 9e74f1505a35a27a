package cn.gallelia.common.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片，手势见PhotoViewAttacher
 */
public class PhotoView extends AppCompatImageView {
    private final PhotoViewAttacher attacher;
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the attacher sets MATRIX through setScaleType, so the layout's type is taken first
        ScaleType scaleType = pendingScaleType;
        attacher = new PhotoViewAttacher(this);
        if (scaleType != null) {
            attacher.setFitScaleType(scaleType);
        }
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    /**
     * The view always draws through the zoom matrix; the given type only picks how the photo is
     * first fitted (CENTER_CROP fills, others fit inside).
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
        if (attacher != null) {
            attacher.setFitScaleType(scaleType);
        } else {
            pendingScaleType = scaleType;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }
}
