/*
 * Cubic Bézier easing curve with fixed ends (0,0) and (1,1) and two control points chosen by Type.
 * The constructor is private, so instances come only from getInstance, which builds one per type
 * and keeps it in a static map. getInterpolation uses the input directly as the curve parameter
 * and returns the curve's y value.
 */
package cn.gallelia.view.anim;

import android.animation.TimeInterpolator;
import android.graphics.PointF;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现贝塞尔曲线的插值器.可以cache.
 */
public final class Interpolator implements TimeInterpolator {


    public enum Type {
        Linear, In, Out
    }

    private static Map<Type, Interpolator> cache = new HashMap<>();

    private PointF controlPoint1 = new PointF(0, 0);
    private PointF controlPoint2 = new PointF(1.0f, 1.0f);

    /**
     * Scratch coefficients of the y polynomial, recomputed on every call; their x fields are not
     * used.
     */
    private PointF cubicTerm = new PointF();
    private PointF quadraticTerm = new PointF();
    private PointF linearTerm = new PointF();

    private Interpolator(Type type) {
        switch (type) {
            case Linear:
                setControlPoints(0, 0, 1.0f, 1.0f);
                break;
            case In:
                setControlPoints(0.174f, 0.885f, 0.320f, 1.275f);
                break;
            case Out:
                setControlPoints(0.600f, -0.200f, 0.735f, 0.045f);
                break;
        }
    }

    public static Interpolator getInstance(Type type) {
        Interpolator result = cache.get(type);
        if (result == null) {
            result = new Interpolator(type);
            cache.put(type, result);
        }
        return result;
    }

    @Override
    public float getInterpolation(float input) {
        return solveProgress(input);
    }

    private void setControlPoints(float x1, float y1, float x2, float y2) {
        controlPoint1 = new PointF(x1, y1);
        controlPoint2 = new PointF(x2, y2);
    }

    float solveProgress(float input) {
        // handle the bezier spline progress here.
        if (controlPoint1.x == 0 && controlPoint1.y == 0
                && controlPoint2.x == 1.0f
                && controlPoint2.y == 1.0f) {
            // The Linear control points make the curve the identity, so the input is returned as
            // is.
            return input;
        }
        linearTerm.y = 3.0f * (controlPoint1.y);
        quadraticTerm.y = 3.0f * (controlPoint2.y - controlPoint1.y) - linearTerm.y;
        cubicTerm.y = 1.0f - linearTerm.y - quadraticTerm.y;
        // Horner form of a·t³ + b·t² + c·t. For In, c = 2.655, b = -1.485 and a = -0.17, giving
        // 0.935 at 0.5 and about 1.087 at 0.8. That overshoot returns to exactly 1 at t = 1.
        return input * (linearTerm.y + input * (quadraticTerm.y + input * cubicTerm.y));
    }

}
