/*
 * Static helpers for the video view. scanForActivity unwraps a context to its Activity, and the
 * action bar methods use it to reach an AppCompatActivity's support action bar. Contexts that lead
 * to no activity, or to an activity without a support action bar, are left alone. getOrientation
 * reads the current configuration.
 */
package cn.fendavo.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity lookup, screen orientation and action bar toggling for the video view.
 */
public class VideoPlayUtils {

    /** The activity a (possibly wrapped) context belongs to, or null. */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Wrapper chains are followed one base context at a time until an Activity is found; a
        // chain that ends at a context that is not a wrapper returns null.
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /** Configuration.ORIENTATION_* of the context's resources. */
    public static int getOrientation(Context context) {
        // Unlike the other helpers, this one has no null check, so a null context throws.
        return context.getResources().getConfiguration().orientation;
    }

    public static void hideActionBar(Context context) {
        ActionBar actionBar = supportActionBar(context);
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public static void showActionBar(Context context) {
        ActionBar actionBar = supportActionBar(context);
        if (actionBar != null) {
            actionBar.show();
        }
    }

    private static ActionBar supportActionBar(Context context) {
        Activity activity = scanForActivity(context);
        // A null or non-AppCompat activity fails the instanceof check, so callers get null and do
        // nothing.
        if (activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getSupportActionBar();
        }
        return null;
    }
}
