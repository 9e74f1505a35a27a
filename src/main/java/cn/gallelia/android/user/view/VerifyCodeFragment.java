/*
 * Shows a dialog that asks for a six-digit SMS code sent to the number in its arguments and hands
 * the entered code to whichever listeners are set. When the arguments also hold an int
 * sms_code_type, the code is first checked through UserModel.verifySmsCode. OnVerifyListener hears
 * only of a success, and the dialog stays open either way. Without that key, VerifyCodeListener
 * gets the mode and code, and OnCodeConfirmListener gets the code as an int. The dialog closes
 * itself only if no OnCodeConfirmListener is set. Cancel notifies both cancel-capable listeners
 * and then dismisses.
 */
package cn.gallelia.android.user.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cn.gallelia.android.R;
import cn.gallelia.android.user.model.UserModel;

/**
 * Asks for the SMS code just sent to a mobile. With an "sms_code_type" the code is checked by the server first
 * (OnVerifyListener); otherwise it goes to the caller as entered: VerifyCodeListener gets (mode, code),
 * OnCodeConfirmListener the code as a number.
 */
public class VerifyCodeFragment extends DialogFragment {
    /**
     * newInstance stores only the tel and mode, so the server check runs only when the arguments
     * also hold an int under ARG_TYPE.
     */
    private static final String ARG_TEL = "tel";
    private static final String ARG_MODE = "mode";
    private static final String ARG_TYPE = "sms_code_type";

    /**
     * Any mix of the three may be set, and each is null-checked before use.
     */
    private OnVerifyListener verifyListener;
    private VerifyCodeListener codeListener;
    private OnCodeConfirmListener confirmListener;
    private EditText codeInput;
    private TextView errorText;

    public interface OnVerifyListener {
        void onVerified(VerifyCodeFragment fragment, Object... objects);

        void onCancel(VerifyCodeFragment fragment);
    }

    public interface VerifyCodeListener {
        void onResult(VerifyCodeFragment fragment, Object... result);

        void onCancel(VerifyCodeFragment fragment);
    }

    public interface OnCodeConfirmListener {
        void onConfirm(int code);
    }

    /**
     * Arguments travel in the fragment's Bundle, so the number and mode are still there when the
     * system re-creates the fragment.
     */
    public static VerifyCodeFragment newInstance(Activity activity, String tel, String mode) {
        Bundle args = new Bundle();
        args.putString(ARG_TEL, tel);
        args.putString(ARG_MODE, mode);
        return (VerifyCodeFragment) Fragment.instantiate(activity, VerifyCodeFragment.class.getName(), args);
    }

    /**
     * The two setListener overloads are chosen by argument type and fill separate fields, so both
     * can be set at once.
     */
    public void setListener(OnVerifyListener listener) {
        this.verifyListener = listener;
    }

    public void setListener(VerifyCodeListener listener) {
        this.codeListener = listener;
    }

    public void setOnCodeConfirmListener(OnCodeConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Returns "" before onCreateView has run; surrounding spaces are dropped, so " 123456 " counts
     * as six digits.
     */
    public String getVerifyCode() {
        return codeInput == null ? "" : codeInput.getText().toString().trim();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_verify_code, container, false);
        codeInput = view.findViewById(R.id.et_verify_code);
        errorText = view.findViewById(R.id.tv_code_error);
        ((TextView) view.findViewById(R.id.tv_code_tip))
                .setText(getString(R.string.account_verify_code_sent, requireArguments().getString(ARG_TEL)));
        // Cancel below notifies verifyListener and codeListener but never confirmListener.
        view.findViewById(R.id.bt_code_ok).setOnClickListener(v -> confirm());
        view.findViewById(R.id.bt_code_cancel).setOnClickListener(v -> {
            if (verifyListener != null) {
                verifyListener.onCancel(this);
            }
            if (codeListener != null) {
                codeListener.onCancel(this);
            }
            dismissAllowingStateLoss();
        });
        return view;
    }

    private void confirm() {
        String code = getVerifyCode();
        // Needs exactly six ASCII digits: "12345" or "12a456" shows the hint and keeps the dialog
        // open with the text untouched.
        if (!code.matches("\\d{6}")) {
            showError(getString(R.string.account_hint_code));
            return;
        }
        Bundle args = requireArguments();
        // Server path: returns without dismissing, so on success the verifyListener decides what
        // happens next; the returned info string is ignored.
        if (args.containsKey(ARG_TYPE)) {
            UserModel.getInstance().verifySmsCode(code, args.getString(ARG_TEL), args.getInt(ARG_TYPE),
                    new UserModel.UserCallback<String>() {
                        @Override
                        public void onSuccess(String info) {
                            if (verifyListener != null) {
                                verifyListener.onVerified(VerifyCodeFragment.this, code);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error's message is shown in the dialog, so the user can correct
                            // the code and press OK again.
                            showError(e.getMessage());
                        }
                    });
            return;
        }
        if (codeListener != null) {
            // Mode comes first and the code second in the result varargs.
            codeListener.onResult(this, args.getString(ARG_MODE), code);
        }
        if (confirmListener != null) {
            // the caller closes the dialog once the code is taken, so a refused code can be typed again
            confirmListener.onConfirm(Integer.parseInt(code));
            return;
        }
        // Reached only when no confirmListener is set, whether or not a codeListener took the
        // code.
        dismissAllowingStateLoss();
    }

    private void showError(String msg) {
        // errorText is bound in onCreateView, so this is only reached through the OK button after
        // the view exists.
        errorText.setText(msg);
        errorText.setVisibility(View.VISIBLE);
    }
}
