/*
 * Shows a confirmation dialog with an optional title, a message, an OK button and an optional
 * cancel button, and reports clicks and cancels to a DialogListener along with an integer id.
 * Builder collects the settings, and build passes them through newInstance into the argument
 * Bundle. onCreate reads them back into fields, and onCreateView applies them to the inflated
 * layout. The settings travel in the arguments, but the listener is a plain field set by build or
 * setListener. showDefault and showWithTag display the dialog, and both skip showing it when one
 * with the same tag is already present.
 */
package cn.gallelia.framework.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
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

import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.ViewUtils;

import lib.base.core.R;
import cn.dortatro.utils.log.Logger;

/**
 * 类描述：通用确认弹窗
 */

public class CommonDialogFragment extends DialogFragment implements View.OnClickListener{

    private String title;//弹窗的标题
    private String tip;//弹窗的主要信息
    private int fgId;//fragment编号
    private boolean hideCancelButton;//是否隐藏取消按钮和分割线
    private boolean touchOutside;//是否能点击外部
    /**
     * Replaces the OK button label only when non-empty; cancelText works the same way for the
     * cancel button.
     */
    private String okText;
    private String cancelText;
    private boolean cancelTouchTag;//为true时取消弹窗不回调cancelClick

    //创建实例的方法
    private static CommonDialogFragment newInstance(String title,String tip,int fgId,boolean hideCancelButton,
    boolean touchOutside,String btOkText,String btCancelText,boolean cancelTouchTag){
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // The keys here must match the ones onCreate reads; hideCancelButton travels under the key
        // "state".
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("tip",tip);
        bundle.putInt("fgId",fgId);
        bundle.putBoolean("state",hideCancelButton);
        bundle.putBoolean("isTouchOutside",touchOutside);
        bundle.putString("btOkText",btOkText);
        bundle.putString("btCancelText",btCancelText);
        bundle.putBoolean("cancelTouchTag",cancelTouchTag);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Not stored in the arguments, so a dialog re-created by the FragmentManager has no listener
     * until setListener runs again; every callback checks it for null.
     */
    private DialogListener listener;

    public void setListener(DialogListener listener){
        this.listener = listener;
    }

    /**
     * Both callbacks receive fgId, not a view id.
     */
    public interface DialogListener {
        void BtOkClick(int id);

        void cancelClick(int fgId);
    }


    //显示弹窗的方法
    public CommonDialogFragment showDefault(FragmentManager fragmentManager){
        // A null tag makes showWithTag derive one, so fgId 3 gives "CommonDialogFragment3".
        return showWithTag(fragmentManager,null);
    }

    //给弹窗添加一个tag
    public CommonDialogFragment showWithTag(FragmentManager fragmentManager,String tag){
        // With no tag, the key is the simple class name plus the fgId from the arguments. A dialog that is
        // already showing, or a fragment already registered under the tag, makes this a no-op, so
        // repeated calls do not stack dialogs. Exceptions from show are printed and swallowed.
        if(TextUtils.isEmpty(tag)) {
            Bundle args = getArguments();
            // Reads fgId from the arguments because the field is only filled in onCreate, which
            // has not run yet on a fresh instance, so the field would still be 0.
            tag = CommonDialogFragment.class.getSimpleName()+(args!=null?args.getInt("fgId"):fgId);
        }
        try{
            if(isShowing()){
                return this;
            }
            // Catches another instance already added under the same tag, which isShowing on this
            // instance cannot see.
            Fragment dialogFg = fragmentManager.findFragmentByTag(tag);
            if(dialogFg!=null){
                return this;
            }
            show(fragmentManager,tag);
        }catch (Exception e){
            e.printStackTrace();
        }

        return this;
    }

    /**
     * False before the dialog exists or after it is gone, since getDialog returns null then.
     */
    protected boolean isShowing(){
        Dialog dialog = getDialog();
        if(dialog!=null){
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached through back press or an outside tap when the dialog is cancelable;
        // cancelTouchTag true suppresses the callback. The buttons go through onClick, which
        // dismisses rather than cancels, so cancelClick does not fire twice.
        if(listener!=null&&!cancelTouchTag){
            listener.cancelClick(fgId);//执行取消这个方法
            Logger.debug(CommonDialogFragment.class.getSimpleName(),"\u6267\u884c\u53d6\u6d88\u4e8b\u4ef6");
        }
    }

    @Override
    public void onClick(View v) {//监听
        // Any other clicked view still falls through to the dismiss below.
        int id = v.getId();
        if(id == R.id.bw_bt_ok){
            if(listener!=null){
                listener.BtOkClick(fgId);
            }
        }else if(id == R.id.bw_bt_cancel){
            if(listener!=null){
                listener.cancelClick(fgId);
            }
        }
        try {
            // The state-loss variant lets the dismiss go ahead even after the host has saved its
            // state; any other exception is printed and ignored.
            dismissAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an instance made by newInstance, because the arguments are read here without a
        // null check and feed every field onCreateView uses.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        tip = bundle.getString("tip");
        fgId = bundle.getInt("fgId");
        hideCancelButton = bundle.getBoolean("state");
        touchOutside = bundle.getBoolean("isTouchOutside");
        okText = bundle.getString("btOkText");
        cancelText = bundle.getString("btCancelText");
        cancelTouchTag = bundle.getBoolean("cancelTouchTag");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //去掉标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //背景透明
        if (getDialog().getWindow()!=null){
            // A transparent window background lets the layout's own background and shape show
            // through.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        //加载布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bw_dialog_alert, container, false);
        //设置内部控件
        view.findViewById(R.id.bw_bt_ok).setOnClickListener(this);
        view.findViewById(R.id.bw_bt_cancel).setOnClickListener(this);

        if(hideCancelButton){//如果为true(是不需要取消按钮)
            // The divider goes together with the cancel button, leaving the OK button on its own.
            ViewUtils.goneView(view.findViewById(R.id.dialog_line));
            ViewUtils.goneView(view.findViewById(R.id.bw_bt_cancel));
        }

        TextView textView = view.findViewById(R.id.bw_tv_tips);
        // A null tip leaves the message empty.
        textView.setText(tip);//设置文字

        TextView tvTitle = view.findViewById(R.id.tv_alert_title);
        // Only null hides the title; an empty string keeps the view visible with no text.
        if(title==null){//如果标题传输的为空,不显示
            ViewUtils.goneView(tvTitle);
        }else {//标题不为空,显示
            ViewUtils.showView(tvTitle);
            tvTitle.setText(title);
        }

        if(!TextUtils.isEmpty(okText)){//自定义确定标题
            TextView btOk = view.findViewById(R.id.bw_bt_ok);
            btOk.setText(okText);
        }
        // Null or empty keeps the layout's default cancel label.
        if(!TextUtils.isEmpty(cancelText)){
            TextView btCancel = view.findViewById(R.id.bw_bt_cancel);
            btCancel.setText(cancelText);
        }
        //设置外部touch监听
        setCancelable(touchOutside);

        // setCancelable(touchOutside) above decides whether back press and outside taps cancel the
        // dialog, which reaches onCancel, or do nothing.
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts, after its window exists, so the dim set here replaces
        // the theme value.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The scale runs from 0, no dimming, to 1, fully dark.
        params.dimAmount = 0.25f;//背景变暗程度
        window.setAttributes(params);//将前面修改的值传入
    }

    /**
     * Every setter returns this for chaining; cancelable starts as true and the other options
     * start as null, 0 or false.
     */
    public static class Builder{
        private String title;//弹窗标题
        private String tip;//弹窗信息
        private int fgId;//弹窗Fragment的唯一标识
        /**
         * build passes this value in the hideCancelButton position, so true hides the cancel
         * button and the divider.
         */
        private boolean touchOutside;//对应弹窗的state参数,为true时隐藏取消按钮
        /**
         * build passes this value in the touchOutside position, so it is what reaches
         * setCancelable.
         */
        private boolean cancelable = true;//弹窗是否可取消
        private String okText;
        private String cancelText;
        private boolean cancelTouchTag;
        private DialogListener listener;

        public Builder setButtonTextRes(int okText, int cancelText) {
            // Both ids are resolved at once against the application context, and each must name an
            // existing string.
            this.okText = FrameworkApplication.Companion.getContext().getString(okText);
            this.cancelText = FrameworkApplication.Companion.getContext().getString(cancelText);
            return this;
        }

        public Builder setButtonTexts(String okText, String cancelText) {
            this.okText = okText;
            this.cancelText = cancelText;
            return this;
        }
        //见CommonDialogFragment中的onCancel方法
        public Builder setCancelTouchTag(boolean cancelTouchTag) {
            this.cancelTouchTag = cancelTouchTag;
            return this;
        }
        public Builder setListener(DialogListener listener){
            this.listener = listener;
            return this;
        }

        public Builder setFgId(int fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        public Builder setTipRes(int tip) {
            this.tip = FrameworkApplication.Companion.getContext().getString(tip);
            return this;
        }
        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setTitleRes(int title) {
            this.title = FrameworkApplication.Companion.getContext().getString(title);
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialogFragment build(){
            CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(title,tip, fgId, touchOutside, cancelable,okText, cancelText,cancelTouchTag);
            // The listener lives only on this instance and is not part of the arguments.
            if (listener != null) {
                dialogFragment.setListener(listener);
            }
            return dialogFragment;
        }
    }
}
