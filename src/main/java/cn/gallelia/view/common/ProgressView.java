/*
 * Shows a modal dialog with an icon, a message and a SimpleProgress bar. The dialog is built in
 * code on first use and reused afterwards. show fills in the text and icon and resets the bar,
 * setProgress animates the bar towards a value, and dismiss hides the dialog. The views live in
 * fields shared by these calls, so setProgress before the first show does nothing.
 */
package cn.gallelia.view.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gallelia.view.progress.SimpleProgress;
import cn.gallelia.view.util.ViewVisibility;

/**
 * Modal overlay with an icon, a text and a progress bar (0 to 1), for long dubbing work such as
 * muxing and uploading.
 */
public class ProgressView {

    private final Activity activity;
    /**
     * Null until the first show; create builds it together with the three views below.
     */
    private Dialog dialog;
    private ImageView iconView;
    private TextView textView;
    private SimpleProgress progressBar;

    public ProgressView(Activity activity) {
        this.activity = activity;
    }

    private void create() {
        int padding = ViewVisibility.dp2px(activity, 24);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        iconView = new ImageView(activity);
        content.addView(iconView);
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        content.addView(textView);
        progressBar = new SimpleProgress(activity);
        content.addView(progressBar, new LinearLayout.LayoutParams(ViewVisibility.dp2px(activity, 180),
                ViewVisibility.dp2px(activity, 6)));
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        // getWindow can return null, so the translucent background is set only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xB3000000));
        }
    }

    /**
     * Shows the overlay with progress 0; does nothing once the activity is finishing.
     */
    public void show(String text, Drawable icon, boolean cancelable) {
        // An activity that is already finishing gets no dialog, and on a first call the views are
        // not created.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            create();
        }
        textView.setText(text);
        iconView.setImageDrawable(icon);
        // updateProgress sets 0 at once and cancels any animation left over from the last run, so
        // a reused dialog never opens with the old value.
        progressBar.updateProgress(0f);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public void setProgress(float progress) {
        // Before the first show progressBar is null, and the value is dropped.
        if (progressBar != null) {
            progressBar.setTargetProgress(progress);
        }
    }

    public void dismiss() {
        // Can be called before show or more than once; only a showing dialog is dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
