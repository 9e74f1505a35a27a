/*
 * Builds, in code, a progress dialog with a spinner above an optional message passed in through
 * the arguments. It can't be closed by back or by an outside touch, so the host must dismiss it.
 */
package cn.gallelia.android.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Progress dialog shown while the WeChat login result is fetched; it cannot be cancelled by the
 * user and is dismissed by the screen that shows it.
 */
public class WechatLoginDialog extends DialogFragment {
    private static final String KEY_MESSAGE = "message";

    /**
     * Keeping the message in the arguments lets it survive the fragment being re-created.
     */
    public static WechatLoginDialog newInstance(String message) {
        WechatLoginDialog dialog = new WechatLoginDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Set on the fragment, which blocks the back key; the outside-touch rule is set on the
        // Dialog below.
        setCancelable(false);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 24 dp in pixels: at density 2 this is 48 px around the content and 24 px above the
        // message.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(requireContext()));
        TextView message = new TextView(requireContext());
        // Without arguments the message is null and the text view stays empty.
        message.setText(getArguments() == null ? null : getArguments().getString(KEY_MESSAGE));
        message.setPadding(0, padding / 2, 0, 0);
        content.addView(message);
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
