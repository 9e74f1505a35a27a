/*
 * Starts activities with an Intent built from a class and optional extras. The "Right" and
 * fragment variants then set the slide-in-from-right transition. The transition call has to come
 * right after the start call to replace the default animation for that start.
 */
package cn.gallelia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.gallelia.android.R;

/** Activity starts; "Right" ones slide the new screen in from the right. */
public class RouterUtils {

    public static void startActivityRight(Context context, Class<?> cls) {
        startActivityRight(context, cls, null);
    }

    public static void startActivityRight(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
        // Only an activity can override the transition, so from any other context the new screen
        // opens with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.right_window_in, R.anim.left_window_out);
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from outside an activity needs FLAG_ACTIVITY_NEW_TASK, so service
        // and application contexts get it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode,
                                              int enterAnim, int exitAnim) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to this activity's onActivityResult with requestCode; the caller
        // chooses both animations.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void startActivityForResult(Fragment fragment, Class<?> cls, Bundle bundle, int requestCode) {
        // requireContext and requireActivity throw IllegalStateException when the fragment isn't
        // attached.
        Intent intent = new Intent(fragment.requireContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting through the fragment delivers the result to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
        fragment.requireActivity().overridePendingTransition(R.anim.right_window_in, R.anim.left_window_out);
    }

    /** Opens {@code url} in the system browser. */
    public static void startSysBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
