/*
 * Shows a short toast centred on screen, using a custom layout that holds a message and an icon.
 * The string-resource overload resolves its text and hands off to the String overload, which
 * inflates the view, fills it and shows it.
 */
package cn.gallelia.android.lesson.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import cn.gallelia.android.R;

public class ShareResultToast {

    public static void show(Context context, @StringRes int msgResId, @DrawableRes int iconId) {
        show(context, context.getResources().getString(msgResId), iconId);
    }

    public static void show(Context context, String message, @DrawableRes int iconId) {
        Toast toast = new Toast(context);
        // The parent is null because the view is handed to the Toast, not attached to an existing
        // hierarchy.
        View toastRoot = View.inflate(context, R.layout.toast_tips, null);
        TextView textView = toastRoot.findViewById(R.id.tv_toast);
        ImageView imageView = toastRoot.findViewById(R.id.iv_toast);
        textView.setText(message);
        imageView.setImageResource(iconId);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
