/*
 * Static helpers for views and resources. They set visibility on several views, convert dp to
 * pixels with rounding, read the screen width, find the Activity behind a context and read styled
 * attributes with resource defaults.
 */
package cn.gallelia.view.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * View visibility, dimension and styled-attribute helpers.
 */
public class ViewVisibility {

    /**
     * Null views are skipped.
     */
    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            // Views already at the target visibility are left alone, so setVisibility is not
            // called for nothing.
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative dp. At density
        // 2.75, 24dp gives 66.5, truncated to 66, and 3dp gives 8.75, truncated to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Unwraps ContextWrappers until an Activity is found; null when there is none.
     */
    public static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A context that is not a ContextWrapper has no base context to unwrap, so the search
            // stops there.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int getColor(TypedArray a, int index, int defColorRes) {
        // The default is looked up from its resource id before the attribute is read. defColorRes,
        // like the other default ids below, must therefore be a valid resource even when the
        // attribute is set.
        return a.getColor(index, a.getResources().getColor(defColorRes));
    }

    public static float getDimension(TypedArray a, int index, int defDimenRes) {
        return a.getDimension(index, a.getResources().getDimension(defDimenRes));
    }

    public static String getString(TypedArray a, int index, String def) {
        String value = a.getString(index);
        return value == null ? def : value;
    }

    public static int getInteger(TypedArray a, int index, int defIntRes) {
        return a.getInteger(index, a.getResources().getInteger(defIntRes));
    }
}
