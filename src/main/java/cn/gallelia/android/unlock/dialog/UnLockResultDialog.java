/*
 * Builds the result view from the success flag and message that newInstance stores in arguments,
 * so both survive recreation. The OK button closes the dialog. onDismiss first lets DialogFragment
 * finish its own dismissal and then forwards to the listener, so the listener hears of every
 * dismissal, not only of the button.
 */
package cn.gallelia.android.unlock.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.gallelia.android.R;

/**
 * Result of an unlock: success or failure with its message. The dismiss listener tells the
 * strategy when the user closed it.
 */
public class UnLockResultDialog extends DialogFragment {

    private static final String KEY_SUCCESS = "success";
    private static final String KEY_MESSAGE = "message";

    /**
     * Held only on the instance, not in arguments, so it has to be set again on a recreated
     * fragment.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public static UnLockResultDialog newInstance(boolean success, String message) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_SUCCESS, success);
        args.putString(KEY_MESSAGE, message);
        UnLockResultDialog dialog = new UnLockResultDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.unlock_result_dialog, container, false);
        // requireArguments throws when the dialog was not made through newInstance; a missing flag
        // reads as false and shows the failure icon.
        boolean success = requireArguments().getBoolean(KEY_SUCCESS);
        ((ImageView) root.findViewById(R.id.unlock_result_icon)).setImageResource(success
                ? R.drawable.courses_unlock_success : R.drawable.courses_unlock_failed);
        ((TextView) root.findViewById(R.id.unlock_result_message)).setText(requireArguments().getString(KEY_MESSAGE));
        root.findViewById(R.id.unlock_result_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        return root;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The super call comes first so that DialogFragment completes its own dismissal before the
        // listener runs.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
