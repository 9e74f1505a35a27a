/*
 * Runs a 100 ms scale animation to 0.9 on press and back to 1 on release or cancel. Every event
 * then goes on to the normal image view handling, so clicks still work.
 */
package cn.gallelia.common.widget.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按下时缩小、抬起时还原的图片按钮
 */
public class ScaleImageView extends AppCompatImageView {
    private static final float PRESSED_SCALE = 0.9f;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100).start();
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also restores the size, for example when a scrolling parent takes over the
            // gesture after the press.
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
