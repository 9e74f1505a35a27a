/*
 * Shows a confirm dialog with an optional title, a tip, an OK button and an optional cancel
 * button, built through the nested Builder. Builder values go into the fragment's arguments bundle
 * via newInstance and are read back into fields in onCreate, so onCreate depends on those
 * arguments being present. Only the click listener bypasses the bundle and is set directly on the
 * instance. onCreateView applies the fields to the alert layout, button taps and cancels report
 * the fragmentId to the listener, and showDialogWithTag keeps a second dialog with the same tag
 * from being added.
 */
package cn.gallelia.android.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.dortatro.utils.log.Logger;
import cn.gallelia.android.R;
import cn.gallelia.utils.ViewUtils;

/**
 * 自定义dialogFragment
 */
public class CommonDialogFragment extends DialogFragment implements View.OnClickListener {

    private String titleText;//标题
    private String tipText;//文本提示
    /**
     * Defaults to 0 when the builder never sets it, and is passed back unchanged to both listener
     * callbacks.
     */
    private int fragmentId;//用于区分点击的是哪一个dialogFragment
    private boolean singleButton;//是否显示单按钮（确定），默认是双按钮（确定 取消）
    private boolean cancelOnTouchOutside;//点击外部是否隐藏弹窗
    private OnDialogButtonClickListener clickListener;
    private String okText;//确定按钮文本
    private String cancelText;//取消按钮文本
    /**
     * When true, cancelling by back key or outside touch does not call cancelClick; the cancel
     * button still does.
     */
    private boolean cancelTouchFlag;//点击外部弹窗是否执行取消的点击事件

    public static class Builder {
        private String titleText;//标题
        private String tipText;//文本提示
        private int fragmentId;//用于区分点击的是哪一个dialogFragment
        private boolean singleButton;//是否显示单按钮（确定），默认是双按钮（确定 取消）
        /**
         * No builder method assigns this, so every dialog from build() passes true and starts out
         * cancelable.
         */
        private boolean cancelOnTouchOutside = true;//点击外部是否隐藏弹窗，默认隐藏
        private OnDialogButtonClickListener clickListener;
        private String okText;//确定按钮文本
        private String cancelText;//取消按钮文本
        private boolean cancelTouchFlag;

        /**
         * Copies the values into a new fragment's arguments; the listener is attached afterwards
         * only when one was given, so the fragment's field stays null otherwise.
         */
        public CommonDialogFragment build() {
            CommonDialogFragment commonDialog = CommonDialogFragment.newInstance(titleText, tipText, fragmentId, singleButton, cancelOnTouchOutside, okText, cancelText, cancelTouchFlag);
            if (clickListener != null) {
                commonDialog.setClickListener(clickListener);
            }
            return commonDialog;
        }

        /**
         * Null or empty texts keep the layout's own button labels, since onCreateView only applies
         * non-empty ones.
         */
        public Builder setButtonTexts(String okText, String cancelText) {
            this.okText = okText;
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelTouchFlag(boolean cancelTouchFlag) {
            this.cancelTouchFlag = cancelTouchFlag;
            return this;
        }

        public Builder setClickListener(OnDialogButtonClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setFragmentId(int fragmentId) {
            this.fragmentId = fragmentId;
            return this;
        }

        public Builder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

    }

    /**
     * The bundle keys written here must match those read in onCreate; singleButton is stored under
     * state and the cancel flag under cancelTouchTag.
     */
    private static CommonDialogFragment newInstance(String title, String tip, int fragmentId, boolean singleButton, boolean cancelOnTouchOutside, String okText,
                                                    String cancelText, boolean cancelTouchFlag) {
        CommonDialogFragment commonDialog = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("tip", tip);
        bundle.putInt("fgId", fragmentId);
        bundle.putBoolean("state", singleButton);
        bundle.putBoolean("isTouchOutside", cancelOnTouchOutside);
        bundle.putString("btOkText", okText);
        bundle.putString("btCancelText", cancelText);
        bundle.putBoolean("cancelTouchTag", cancelTouchFlag);
        commonDialog.setArguments(bundle);
        return commonDialog;
    }

    public void setClickListener(OnDialogButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Passes a null tag, so the tag is derived from fragmentId, e.g. fragmentId 3 gives
     * CommonDialogFragment3.
     */
    public CommonDialogFragment showDialog(FragmentManager fragmentManager) {
        showDialogWithTag(fragmentManager, null);
        return this;
    }

    public CommonDialogFragment showDialogWithTag(FragmentManager fragmentManager, String tag) {
        if (TextUtils.isEmpty(tag)) {
            // With no tag given, the tag is the class name followed by the fragmentId from the
            // arguments. Two instances that resolve to the same tag are not shown together.
            Bundle args = getArguments();
            tag = CommonDialogFragment.class.getSimpleName() + (args != null ? args.getInt("fgId") : this.fragmentId);
        }

        try {
            // Returns early when this instance's dialog is already visible, and then when the
            // manager already holds any fragment under the tag, so repeated calls add nothing.
            if (isShowing()) {
                return this;
            }
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                return this;
            }
            show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    protected boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    public interface OnDialogButtonClickListener {
        void BtOkClick(int fragmentId);

        void cancelClick(int fragmentId);
    }

    /**
     * Runs when the dialog is cancelled rather than dismissed, which covers back and outside
     * touches while cancelable; button taps dismiss and do not reach here, so cancelClick fires
     * once per close.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (clickListener != null && !cancelTouchFlag) {
            clickListener.cancelClick(fragmentId);
            Logger.debug(CommonDialogFragment.class.getSimpleName(), "执行取消事件");
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons notify the listener, if one is set, before the dialog closes; any other
        // view id only closes it.
        switch (view.getId()) {
            case R.id.bw_bt_ok:
                if (clickListener != null) {
                    clickListener.BtOkClick(fragmentId);
                }
                break;
            case R.id.bw_bt_cancel:
                if (clickListener != null) {
                    clickListener.cancelClick(fragmentId);
                }
                break;

            default:
                break;
        }
        try {
            // Allowing state loss lets a tap close the dialog even after the host has saved its
            // state; errors are printed and ignored.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments without a null check, so the fragment must get this bundle through
        // newInstance; missing keys yield null strings, false or 0.
        Bundle bundle = getArguments();
        titleText = bundle.getString("title");
        tipText = bundle.getString("tip");
        fragmentId = bundle.getInt("fgId");
        singleButton = bundle.getBoolean("state");
        cancelOnTouchOutside = bundle.getBoolean("isTouchOutside");
        okText = bundle.getString("btOkText");
        cancelText = bundle.getString("btCancelText");
        cancelTouchFlag = bundle.getBoolean("cancelTouchTag");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is removed and the window background cleared before the view is added, so
        // only the inflated layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bw_dialog_alert, container, false);
        view.findViewById(R.id.bw_bt_ok).setOnClickListener(this);
        view.findViewById(R.id.bw_bt_cancel).setOnClickListener(this);
        // Single-button mode hides both the cancel button and the dialog_line view.
        if (singleButton) {
            ViewUtils.goneView(view.findViewById(R.id.dialog_line));
            ViewUtils.goneView(view.findViewById(R.id.bw_bt_cancel));
        }
        ((TextView) view.findViewById(R.id.bw_tv_tips)).setText(tipText);
        //标题处理
        TextView tvTitle = view.findViewById(R.id.tv_alert_title);
        // Only a null title hides the title view; an empty string keeps it visible with no text.
        if (titleText == null) {
            ViewUtils.goneView(tvTitle);
        } else {
            ViewUtils.showView(tvTitle);
            tvTitle.setText(titleText);
        }

        if (!TextUtils.isEmpty(okText)) {
            ((TextView) view.findViewById(R.id.bw_bt_ok)).setText(okText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            ((TextView) view.findViewById(R.id.bw_bt_cancel)).setText(cancelText);
        }

        // setCancelable governs both the back key and outside touches, so false blocks both ways
        // of cancelling and onCancel then never runs.
        setCancelable(cancelOnTouchOutside);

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

}
