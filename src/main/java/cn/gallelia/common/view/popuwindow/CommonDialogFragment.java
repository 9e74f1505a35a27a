/*
 * A prompt dialog created through Builder. build packs the texts and flags into the fragment's
 * arguments and attaches the click listener directly to the instance; onCreate reads the arguments
 * back and onCreateView applies them to the inflated layout. Any click handled by onClick reports
 * to the listener if the view is one of the two buttons, then dismisses the dialog. showDialog
 * adds the fragment under the class's simple name as its tag.
 */
package cn.gallelia.common.view.popuwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.gallelia.common.R;

/**
 * 提示弹窗：标题、提示、确定（和取消）按钮
 */
public class CommonDialogFragment extends DialogFragment implements View.OnClickListener {
    private String title;
    private String tips;
    // true 时只有确定按钮
    private boolean success;
    private String okText;
    private boolean touchOutside;
    /**
     * 0 keeps the cancel button's colour from the layout.
     */
    private int cancelColor;
    /**
     * Held only in memory, unlike the options kept in the arguments.
     */
    private DialogClickListener clickListener;

    public interface DialogClickListener {
        /**
         * Both callbacks receive the id of the clicked button's view as their request code.
         */
        void BtOkClick(int requestCode);

        void cancelClick(int requestCode);
    }

    /**
     * Private, so instances are made only through Builder.
     */
    private static CommonDialogFragment newInstance(String title, String tips, boolean success, String okText,
                                                    boolean touchOutside, int cancelColor) {
        // Options go into the arguments so a fragment recreated by the system keeps them.
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("tips", tips);
        bundle.putBoolean("success", success);
        bundle.putString("okText", okText);
        bundle.putBoolean("touchOutside", touchOutside);
        bundle.putInt("cancelColor", cancelColor);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * null to clear. Not kept across recreation by the system.
     */
    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does nothing when this dialog is already added.
     */
    public void showDialog(FragmentManager fragmentManager) {
        if (isAdded()) {
            return;
        }
        // Errors from show, such as committing after the host has saved its state, are printed and
        // swallowed; the dialog then does not appear.
        try {
            show(fragmentManager, CommonDialogFragment.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every option keeps its default: null texts, false flags and colour 0,
        // so the dialog is also not cancelable.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            tips = bundle.getString("tips");
            success = bundle.getBoolean("success");
            okText = bundle.getString("okText");
            touchOutside = bundle.getBoolean("touchOutside");
            cancelColor = bundle.getInt("cancelColor");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the content is added, which is why it is done here rather than after
        // inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.bw_dialog_alert, container, false);
        TextView btOk = view.findViewById(R.id.bw_bt_ok);
        TextView btCancel = view.findViewById(R.id.bw_bt_cancel);
        btOk.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        // A success prompt hides the cancel button and the divider line beside it.
        if (success) {
            view.findViewById(R.id.dialog_line).setVisibility(View.GONE);
            btCancel.setVisibility(View.GONE);
        }
        if (cancelColor != 0) {
            btCancel.setTextColor(cancelColor);
        }
        // An empty or null okText keeps the layout's button text.
        if (!TextUtils.isEmpty(okText)) {
            btOk.setText(okText);
        }
        TextView tvTitle = view.findViewById(R.id.tv_alert_title);
        // An empty or null title hides the title view instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        ((TextView) view.findViewById(R.id.bw_tv_tips)).setText(tips);
        // False also blocks the back key, not only touches outside the dialog.
        setCancelable(touchOutside);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bw_bt_ok) {
            if (clickListener != null) {
                clickListener.BtOkClick(id);
            }
        } else if (id == R.id.bw_bt_cancel) {
            if (clickListener != null) {
                clickListener.cancelClick(id);
            }
        }
        // Every click dismisses; allowing state loss avoids an exception when the click comes
        // after the host saved its state.
        dismissAllowingStateLoss();
    }

    public static class Builder {
        private String title;
        private String tips;
        private boolean success;
        private String btOkStr;
        /**
         * Defaults to true, so dialogs close on outside touch or back unless told otherwise.
         */
        private boolean touchOutside = true;
        private int cancelColor;
        private DialogClickListener dialogClickListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        /**
         * true shows the OK button alone.
         */
        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setBtOkStr(String btOkStr) {
            this.btOkStr = btOkStr;
            return this;
        }

        public Builder setTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setDialogClickListener(DialogClickListener dialogClickListener) {
            this.dialogClickListener = dialogClickListener;
            return this;
        }

        /**
         * Only the listener bypasses the arguments; the other options reach the fragment through
         * newInstance.
         */
        public CommonDialogFragment build() {
            CommonDialogFragment fragment = newInstance(title, tips, success, btOkStr, touchOutside, cancelColor);
            fragment.setClickListener(dialogClickListener);
            return fragment;
        }
    }
}
