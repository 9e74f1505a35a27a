/*
 * A reusable confirm/cancel alert built through the nested Builder. The Builder passes the title,
 * tip text, an id and two flags into a private factory, which stores them in the fragment
 * arguments. onCreate reads them back from the arguments, so the values survive the fragment being
 * recreated; the listener is held only in a field. Button clicks and back or outside cancellation
 * all report to the listener with the same fgId, so one listener can tell several dialogs apart.
 * showSafely tags the fragment with the class name plus fgId, so through it at most one dialog per
 * id and class is added to a given manager.
 */
package cn.gallelia.android.view.dialog;

import android.app.Dialog;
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
import cn.gallelia.utils.ViewUtils;

/**
 * android基类Dialog弹窗封装
 * <p>
 * 如果需要填充布局和扩展callback可以继承此类
 */

public class CommonDialog extends DialogFragment implements View.OnClickListener {

    private String title;
    private String tip;
    /**
     * Caller-chosen id, echoed back in every listener callback.
     */
    private int fgId;
    private boolean cancelHidden;
    private boolean touchOutside;

    private Listener listener;

    private static CommonDialog newInstance(String title, String tip, int fgId, boolean cancelHidden, boolean touchOutside) {

        CommonDialog commonDialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("tip", tip);
        args.putInt("fgId", fgId);
        // The cancel-hidden flag is stored under the key "state", which onCreate reads back.
        args.putBoolean("state", cancelHidden);
        args.putBoolean("isTouchOutside", touchOutside);
        commonDialog.setArguments(args);
        // Also set directly so that showSafely can build its tag before onCreate has run.
        commonDialog.fgId = fgId;
        return commonDialog;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle args = getArguments();
        title = args.getString("title");
        tip = args.getString("tip");
        fgId = args.getInt("fgId");
        cancelHidden = args.getBoolean("state");
        touchOutside = args.getBoolean("isTouchOutside");

    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.25f;
        window.setAttributes(wlp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View views = LayoutInflater.from(getContext()).inflate(R.layout.bw_dialog_alert, container, false);
        //设置监听事件
        views.findViewById(R.id.bw_bt_ok).setOnClickListener(this);
        views.findViewById(R.id.bw_bt_cancel).setOnClickListener(this);
        //判断是否隐藏cancel事件
        if (cancelHidden) {
            ViewUtils.goneView(views.findViewById(R.id.bw_bt_cancel));
        }

        ((TextView) views.findViewById(R.id.bw_tv_tips)).setText(tip);

        //标题
        TextView tvAlertTitle = ((TextView) views.findViewById(R.id.tv_alert_title));
        // A null title hides the title view; an empty string still shows it, blank.
        if (title == null) {
            ViewUtils.goneView(tvAlertTitle);
        } else {
            ViewUtils.showView(tvAlertTitle);
            tvAlertTitle.setText(title);
        }

        // Passing false makes the dialog ignore back presses and outside touches, so onCancel
        // never fires from them.
        setCancelable(touchOutside);

        return views;

    }



    @Override
    public void onClick(View v) {

        // Cancel and confirm each notify the listener; any other clicked view falls straight
        // through to dismissal.
        switch (v.getId()) {
            case R.id.bw_bt_cancel:
                if (listener != null)
                    listener.onDialogCancel(fgId);
                break;
            case R.id.bw_bt_ok:
                if (listener != null)
                    listener.onDialogConfirm(fgId);
                break;
        }

        //添加安全保护控制
        try {
            // Dismissing this way does not go through onCancel, so a cancel-button click reports
            // onDialogCancel once, not twice.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置监听事件
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private String title;
        private String tip;
        private int fgId;
        private boolean cancelHidden;
        /**
         * Defaults to true, so unless the builder says otherwise the dialog can be cancelled by a
         * back press or an outside touch.
         */
        private boolean touchOutside = true;
        private Listener listener;

        public Builder setCancelHidden(boolean cancelHidden) {
            this.cancelHidden = cancelHidden;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        public Builder setFgId(int fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }


        public CommonDialog build() {

            CommonDialog cd = CommonDialog.newInstance(title, tip, fgId, cancelHidden, touchOutside);
            if (listener != null)
                cd.setListener(listener);
            return cd;
        }
    }

    /**
     * 创建成功后调用
     */
    public CommonDialog showSafely(FragmentManager manager) {

        // For fgId 3 in this class the tag is "CommonDialog3"; a subclass uses its own simple name
        // instead.
        String tag = getClass().getSimpleName() + fgId;
        try {
            if (isShowingDialog()) return this;
            // If a fragment already exists under the tag, the call does nothing and still returns
            // this.
            if (manager.findFragmentByTag(tag) != null) return this;
            show(manager, tag);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    protected boolean isShowingDialog() {
        final Dialog dialog = getDialog();
        // Before the dialog exists, getDialog returns null and this reports false.
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismissSafely() {
        try {
            // Not visible means not yet shown or already hidden, so there is nothing to dismiss.
            if (!isVisible()) return;
            dismissAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // A back press or outside touch ends up here and reports the same onDialogCancel as the
        // cancel button.
        if (listener != null)
            listener.onDialogCancel(fgId);
    }

    /**
     * 回调接口
     */
    public interface Listener {
        void onDialogCancel(int fgId);

        void onDialogConfirm(int fgId);
    }
}
