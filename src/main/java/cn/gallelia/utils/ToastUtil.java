/*
 * Shows toasts from any thread. Every entry point ends in show, which drops a null context or an
 * empty message and posts to the main looper when called from another thread.
 */
package cn.gallelia.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, int resId) {
        if (context != null) {
            // The context is checked before getString, since the string lookup needs it.
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    /** {@code duration}: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showShortToast(Context context, String msg, int duration) {
        show(context, msg, duration);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /** May be called from any thread: the toast is shown on the activity's UI thread. */
    public static void showShortToastSafe(final Activity activity, final String msg) {
        // A finishing activity gets no toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShortToast(activity, msg);
            }
        });
    }

    private static void show(Context context, final String msg, final int duration) {
        if (context == null || msg == null || msg.isEmpty()) {
            return;
        }
        // The toast is made on the application context, so it doesn't keep the activity alive.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // On the main thread the toast is shown at once; from any other thread it is posted to the
        // main looper, since a toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, duration).show();
            }
        });
    }
}
