/*
 * Text view that paints its text through a grey, white, grey horizontal gradient and moves that
 * gradient sideways every 100 ms, so a bright band sweeps across the text. onSizeChanged builds
 * the gradient and matrix once, from the first measured width. After that, each onDraw shifts the
 * offset by a fifth of the width, wraps it back to minus the width once it passes twice the width,
 * and schedules the next redraw, so the motion keeps going as long as the view keeps drawing.
 */
package cn.gallelia.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView {
    private Paint shaderPaint;
    private Paint borderPaint;
    private LinearGradient gradient;
    private Matrix matrix;
    private int viewWidth;
    private int offset;

    public CustomTextView(Context context) {
        super(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(android.R.color.holo_blue_dark));
        borderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (matrix != null) {
            // Example with width 500: the offset steps by 100 up to 1000, then 1100 exceeds 1000
            // and wraps to -500.
            offset += viewWidth / 5;
            if (offset > 2 * viewWidth) {
                offset = -viewWidth;
            }
            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            // Drawing schedules the next draw, which keeps the animation running with no separate
            // timer.
            postInvalidateDelayed(100);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size builds the shader; later size changes keep the gradient sized to
        // that first width.
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            // getPaint returns the view's own text paint, so the shader set on it colours the
            // drawn text.
            shaderPaint = getPaint();
            gradient = new LinearGradient(0, 0, viewWidth, 0,
                    new int[]{Color.GRAY, Color.WHITE, Color.GRAY},
                    new float[]{0.3f, 0.5f, 1.0f},
                    Shader.TileMode.CLAMP);
            shaderPaint.setShader(gradient);
            matrix = new Matrix();
        }
    }
}
