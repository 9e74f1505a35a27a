/*
 * Sends one image Uri to a chooser titled title; the read grant lets the chosen app open a content
 * Uri it has no permission for.
 */
package cn.gallelia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** The system share sheet. */
public class ShareUtils {

    public static void shareImage(Activity activity, Uri uri, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
