/*
 * Small activity and view helpers: visibility changes that ignore a null view, hiding the
 * keyboard, window flags for full screen and screen-on, system UI flags for the navigation bar,
 * and the closing slide transition.
 */
package cn.gallelia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.gallelia.android.R;

public class ViewUtils {

    public static void goneView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** INVISIBLE: hidden but keeps its space. */
    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The window token ties the request to the view's window; flags 0 hides the keyboard
            // whether or not it was shown by an explicit request.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the navigation bar (immersive: a swipe shows it for a while). */
    public static void hideNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // OR-ing keeps the flags already set on the decor view and adds the two new ones.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Full screen (status bar hidden) or not. */
    public static void hideStatusBar(Activity activity, boolean hide) {
        if (hide) {
            // The flag is added or cleared, so a call with false undoes an earlier call with true.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void keepScreenOn(Activity activity, boolean on) {
        if (on) {
            // Keeps the screen on only while this window is visible.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** The closing transition (slides out to the right); call after finish(). */
    public static void closeCurrentActivity(Activity activity) {
        // The transition applies to the pending close, so it has to come right after finish() to
        // replace the default one.
        activity.overridePendingTransition(R.anim.left_window_in, R.anim.right_window_out);
    }
}
