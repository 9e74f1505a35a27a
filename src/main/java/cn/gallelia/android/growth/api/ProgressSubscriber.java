package cn.gallelia.android.growth.api;

import android.app.ProgressDialog;
import android.content.Context;

import cn.gallelia.android.R;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.ui.base.FrameworkApplication;

/**
 * Shows a progress dialog for the life of a request: it is shown in onStart and dismissed in
 * onComplete, onError or onCancel.
 */
public abstract class ProgressSubscriber<T> extends HttpOnNextListener<T> {
    private ProgressDialog progressDialog;

    public ProgressSubscriber(Context context, boolean cancel) {
        super(context);
        createDialog(cancel);
    }

    /**
     * Dismissal is posted to the main handler so it runs on the UI thread whatever thread
     * the request ends on. Nothing happens when there is no context reference.
     */
    private void dismissDialog() {
        if (mSoftReference != null) {
            FrameworkApplication.Companion.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    private void createDialog(boolean cancel) {
        if (mSoftReference != null) {
            Context context = mSoftReference.get();
            // The dialog is built at most once, and only while the referenced context is still
            // alive. Otherwise progressDialog stays null and both show and dismiss do nothing.
            if (progressDialog == null && null != context) {
                progressDialog = new ProgressDialog(context,
                        R.style.hintDialogStyle);
                progressDialog.setCancelable(cancel);
            }
        }
    }

    private void showDialog() {
        // A failure while showing the dialog is only logged, so the request still starts.
        try {
            if (mSoftReference != null) {
                Context context = mSoftReference.get();
                if (progressDialog != null && null != context) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                        // The custom layout is set after show(), because showing builds the
                        // dialog's default content, which would replace a layout set earlier.
                        progressDialog.setContentView(R.layout.loading_bg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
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
    public void onCancel() {
        dismissDialog();
        super.onCancel();
    }

    @Override
    public void onStart() {
        showDialog();
        super.onStart();
    }
}
