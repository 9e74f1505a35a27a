/*
 * Shows a tip dialog from the nick_dialog_alert layout with an OK button and an optional cancel
 * button, configured by arguments. NickTipsFragmentBuilder fills only the tip, single-button and
 * cancelable entries. onCreate reads every entry back into fields, so unset ones fall back to
 * null, false or 0. onCreateView applies those fields, button taps and cancels report the
 * fragmentId to the listener, and showDialog adds the fragment under a class-name tag unless it is
 * already added.
 */
package cn.gallelia.android.view.dialog;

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
import androidx.fragment.app.FragmentManager;

import cn.dortatro.utils.log.Logger;
import cn.gallelia.android.R;
import cn.gallelia.utils.ViewUtils;

public class NickTipsFragment extends DialogFragment implements View.OnClickListener {

    private String tipText;//文本提示
    private int fragmentId;//用于区分点击的是哪一个dialogFragment
    private boolean singleButton;//是否显示单按钮（确定），默认是双按钮（确定 取消）
    private boolean cancelOnTouchOutside;//点击外部是否隐藏弹窗，默认是不隐藏
    private OnNickTipsClickListener listener;
    private String okText;//确定按钮文本
    private String cancelText;//取消按钮文本
    /**
     * With the default false, any cancel of the dialog calls cancelClick; true limits cancelClick
     * to the cancel button.
     */
    private boolean cancelTouchFlag;//点击外部弹窗是否执行取消的点击事件

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null && !cancelTouchFlag) {
            listener.cancelClick(fragmentId);
            Logger.debug(NickTipsFragment.class.getSimpleName(), "执行取消事件");
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons notify the listener, if any, with the fragmentId and then close the dialog;
        // other ids just close it.
        switch (view.getId()) {
            case R.id.bw_bt_ok:
                if (listener != null) {
                    listener.BtOkClick(fragmentId);
                }
                break;
            case R.id.bw_bt_cancel:
                if (listener != null) {
                    listener.cancelClick(fragmentId);
                }
                break;
            default:
                break;
        }
        try {
            // Allowing state loss lets the tap close the dialog after the host has saved its
            // state; errors are printed and ignored.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment needs a bundle such as the
        // builder's. A builder bundle gives fragmentId 0, null button texts and cancelTouchFlag
        // false.
        Bundle bundle = getArguments();
        bundle.getString("title");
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
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.nick_dialog_alert, container, false);
        view.findViewById(R.id.bw_bt_ok).setOnClickListener(this);
        view.findViewById(R.id.bw_bt_cancel).setOnClickListener(this);
        // Single-button mode hides only the cancel button.
        if (singleButton) {
            ViewUtils.goneView(view.findViewById(R.id.bw_bt_cancel));
        }
        ((TextView) view.findViewById(R.id.bw_tv_tips)).setText(tipText);

        // Null or empty texts keep the layout's default labels.
        if (!TextUtils.isEmpty(okText)) {
            ((TextView) view.findViewById(R.id.bw_bt_ok)).setText(okText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            ((TextView) view.findViewById(R.id.bw_bt_cancel)).setText(cancelText);
        }

        // True, as the builder sets it, lets back and outside touches cancel the dialog and reach
        // onCancel.
        setCancelable(cancelOnTouchOutside);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the content behind the dialog to half strength.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    /**
     * Does nothing when this dialog is already added.
     */
    public void showDialog(FragmentManager fragmentManager) {
        if (isAdded()) {
            return;
        }
        show(fragmentManager, NickTipsFragment.class.getSimpleName());
    }

    /**
     * A tip with the OK button alone, closed also by a touch outside.
     */
    public static class NickTipsFragmentBuilder {
        private String tipsText;

        public NickTipsFragmentBuilder setTipsText(String tipsText) {
            this.tipsText = tipsText;
            return this;
        }

        /**
         * Each build makes a fresh fragment with its own bundle; a null tip is stored as is and
         * shows as empty text.
         */
        public NickTipsFragment build() {
            Bundle bundle = new Bundle();
            bundle.putString("tip", tipsText);
            bundle.putBoolean("state", true);
            bundle.putBoolean("isTouchOutside", true);
            NickTipsFragment fragment = new NickTipsFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public interface OnNickTipsClickListener {
        void BtOkClick(int fragmentId);

        void cancelClick(int fragmentId);
    }
}
