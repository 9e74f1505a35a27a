/*
 * Adds a loading dialog to HttpOnNextListener. The dialog is built in the constructor from the
 * activity kept by the parent, shown on onStart, and dismissed on onComplete or onError before the
 * parent's handling runs. Without a FragmentActivity context no dialog is created, and show and
 * dismiss then display nothing.
 */
package cn.gallelia.android.utils.net;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;

/**
 * 可以控制进度条显示的OnNextListener类
 */
public abstract class ProgressOnNextListener<T> extends HttpOnNextListener<T> {

    private ProgressDialog progressDialog;

    /**
     * 构造函数,Context以软引用持有,防止内存泄漏
     */
    public ProgressOnNextListener(Context context, boolean cancel) {
        super(context);
        createDialog(cancel);
    }

    public ProgressOnNextListener(Context context, boolean cancel, boolean isOpenLogin) {
        super(context, isOpenLogin, isOpenLogin);
        createDialog(cancel);
    }

    /**
     * 创建ProgressDialog
     */
    private void createDialog(boolean cancel) {
        if (mSoftReference == null) {
            return;
        }
        Context context = mSoftReference.get();
        // Creates the dialog at most once. If the activity was already reclaimed, no dialog exists
        // for the listener's lifetime.
        if (progressDialog == null && context != null) {
            progressDialog = new ProgressDialog(context, R.style.hintDialogStyle);
            progressDialog.setCancelable(cancel);
        }
    }

    /**
     * 显示ProgressDialog
     */
    private void showDialog() {
        try {
            Context context = mSoftReference.get();
            if (progressDialog == null || context == null) {
                return;
            }

            // Not shown over a finishing activity, and not shown twice when onStart repeats.
            if (!((FragmentActivity) context).isFinishing()
                    && !progressDialog.isShowing()) {
                progressDialog.show();
                // Set after show(), since the dialog installs its own content when first shown and
                // would replace a layout set earlier.
                progressDialog.setContentView(R.layout.loading_bg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏ProgressDialog
     */
    private void dismissDialog() {
        if (mSoftReference != null) {
            // Posted to the main handler so dismissal also works when onComplete or onError is
            // called from a worker thread.
            BwApplication.getMainHandler().post(() -> {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onComplete() {
        dismissDialog();
        super.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        super.onError(e);
    }


    @Override
    public void onStart() {
        showDialog();
        super.onStart();
    }
}
