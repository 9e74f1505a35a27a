/*
 * Shows a one-button prompt asking the user to add their baby's details. Pressing the button opens
 * the add-baby screen for a result and closes the prompt. A static flag shared by every instance
 * stops a second prompt from appearing while one is up. show sets the flag, and it is cleared
 * again on dismissal or when the underlying show throws.
 */
package cn.gallelia.android.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.user.view.AddBabyActivity;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ViewUtils;

/**
 * 提示添加孩子的信息
 */

public class BabyAlertDialog extends DialogFragment implements View.OnClickListener {

    public static BabyAlertDialog newInstance() {
        return new BabyAlertDialog();
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Dims whatever lies behind the dialog to a quarter strength.
        wlp.dimAmount = 0.25f;
        window.setAttributes(wlp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is removed before the content view is returned, because a window needs
        // features requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View views = LayoutInflater.from(getContext()).inflate(R.layout.bw_dialog_alert, container, false);
        ((TextView)views.findViewById(R.id.bw_tv_tips)).setText("去添加宝宝的信息^_^");
        views.findViewById(R.id.bw_bt_ok).setOnClickListener(this);
        // Only the confirm button stays visible; the cancel button is removed from the layout.
        ViewUtils.goneView(views.findViewById(R.id.bw_bt_cancel));
        return views;

    }

    private static boolean isShowing = false;//防止弹出多个alert框
    @Override
    public void show(FragmentManager manager, String tag) {
        if (isShowing)
            return;
        isShowing = true;
        // If super.show throws, the flag is reset so that a later call can try again.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            isShowing = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag here lets the next show call through once this prompt has gone,
        // whichever way it was closed.
        isShowing = false;
    }

    @Override
    public void onClick(View v) {
        // Request code 2001 identifies the result the calling activity receives when the add-baby
        // screen finishes.
        RouterUtils.startActivityForResult(getActivity(), AddBabyActivity.class, null, 2001, R.anim.bottom_show_window_in, R.anim.activity_stay);
        dismissAllowingStateLoss();
    }
}
