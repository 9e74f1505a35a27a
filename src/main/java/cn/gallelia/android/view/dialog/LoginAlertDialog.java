/*
 * Asks the user to log in through the alert layout, with the confirm button labelled for login and
 * the cancel button labelled for visiting the home page. newInstance stores the tip and whether
 * cancel is allowed in the arguments, and onCreate reads them back with defaults. onClick forwards
 * taps to the listener given through setListener before closing.
 */
package cn.gallelia.android.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.gallelia.android.R;

/**
 * 登录弹窗
 */

public class LoginAlertDialog extends DialogFragment implements View.OnClickListener {

    private String tip;
    /**
     * When false, the cancel button keeps the layout's own label and its tap closes the dialog
     * without calling onCancelClick.
     */
    private boolean allowCancel;
    private String cancelButtonText;
    private OnLoginAlertListener listener;

    public LoginAlertDialog() {
        cancelButtonText = "去首页看看";
    }

    public static LoginAlertDialog newInstance(String tip, boolean allowCancel) {
        Bundle args = new Bundle();
        args.putString("tip", tip);
        args.putBoolean("allow_param", allowCancel);
        LoginAlertDialog alertDialog = new LoginAlertDialog();
        alertDialog.setArguments(args);
        return alertDialog;
    }

    /**
     * Returns this so it can be chained after newInstance; the listener lives only in this field,
     * not in the arguments.
     */
    public LoginAlertDialog setListener(OnLoginAlertListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // The OK tap reaches the listener whenever one is set, while cancel does so only if
            // allowCancel is true. Any tap then dismisses, with exceptions printed and ignored.
            if (id == R.id.bw_bt_ok) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
            } else if (id == R.id.bw_bt_cancel) {
                if (listener != null && allowCancel) {
                    listener.onCancelClick();
                }
            }
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Arguments are read without a null check; absent keys give an empty tip and allow cancel.
        tip = bundle.getString("tip", "");
        allowCancel = bundle.getBoolean("allow_param", true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is dropped before the content view is added, and the cleared
        // background leaves only the layout's own background visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bw_dialog_alert, container, false);
        ((TextView) view.findViewById(R.id.bw_tv_tips)).setText(tip);
        TextView confirmView = (TextView) view.findViewById(R.id.bw_bt_ok);
        TextView cancelView = (TextView) view.findViewById(R.id.bw_bt_cancel);
        confirmView.setText("登录");
        if (allowCancel) {
            cancelView.setText(cancelButtonText);
        }
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the content behind the dialog to a quarter of full strength.
        params.dimAmount = 0.25f;
        window.setAttributes(params);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Adds the dialog only when it is not already added; exceptions from show are printed
            // and swallowed.
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnLoginAlertListener {

        void onConfirmClick();

        void onCancelClick();
    }


}
