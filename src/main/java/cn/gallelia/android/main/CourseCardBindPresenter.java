/*
 * Checks the course card number and password typed on the activation screen and sends them to
 * FeedbackRepository.activateGoods, with the request on an IO thread and the result handled on the
 * main thread. It reports the outcome in a one-button message dialog. On success, confirming the
 * dialog closes the activity; on failure, confirming only dismisses the dialog so the user can try
 * again. The last dialog shown is kept in a field so that dismissDialog can close it from outside.
 */
package cn.gallelia.android.main;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.databinding.ActiveCardActivityBinding;
import cn.gallelia.android.feedback.api.FeedbackRepository;
import cn.gallelia.android.utils.net.ProgressOnNextListener;
import cn.gallelia.android.view.dialog.CommonDialogFragment;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.net.ApiErrorMapper;

public class CourseCardBindPresenter extends BaseViewModel<ActiveCardActivityBinding> implements CommonDialogFragment.OnDialogButtonClickListener {
    /**
     * Latest dialog built by showMessageDialog. Each call overwrites it, and dismissDialog clears
     * it.
     */
    private BWDialog dialog;

    public CourseCardBindPresenter(RxAppCompatActivity activity, ActiveCardActivityBinding binding) {
        super(activity, binding);
    }

    /**
     * Shows msg with a single confirm action. isExit decides whether confirming also finishes the
     * activity: true after a successful binding, false after an error.
     */
    private void showMessageDialog(String msg, final boolean isExit) {
        dialog = new BWDialog.MessageDialogBuilder(activity)
                .setMessage(msg)
                .addAction(new BWAction(activity, R.string.bw_confirm, 0, new BWAction.ActionListener() {
                    @Override
                    public void onClick(BWDialog dialog, int id) {
                        dialog.dismiss();
                        if (!isExit) {
                            return;
                        }
                        // The activity is checked for null before it is finished. When isExit is
                        // false this point is never reached.
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                })).show();
    }

    public void bindCourseCard() {
        // The card number is read from nameEdit and the password from phoneEdit.
        String cardNumber = binding.nameEdit.getText().toString();
        String cardPwd = binding.phoneEdit.getText().toString();
        // Both fields must be non-empty before any request is made. Otherwise a toast asks for
        // them and nothing is sent.
        if (StringUtils.isEmpty(cardNumber) || StringUtils.isEmpty(cardPwd)) {
            ToastUtil.showShortToast(activity, "请输入课程卡号和关联密码");
            return;
        }
        // Both outcomes of the request end in showMessageDialog. Each override calls its super
        // first.
        RxSubscriber<BaseResultEntity<String>> subscriber = new RxSubscriber<>(new ProgressOnNextListener<BaseResultEntity<String>>(activity, true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Auth errors get no dialog. Apart from super.onError, nothing more is done for
                // them.
                if (ApiErrorMapper.isAuthError(e)) {
                    return;
                }
                // Shows the message of the mapped exception, or a generic failure text if that
                // message is empty. The dialog leaves the screen open.
                String errorMsg = ApiErrorMapper.convertException(e).getMessage();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "课程卡关联失败";
                }
                showMessageDialog(errorMsg, false);
            }

            @Override
            public void onNext(BaseResultEntity<String> t) {
                // The server's message is preferred, with a default success text when it is empty.
                // Confirming this dialog finishes the activity.
                String msg = t.getMsg();
                if (StringUtils.isEmpty(msg)) {
                    msg = "课程卡关联成功";
                }
                showMessageDialog(msg, true);
            }
        });
        FeedbackRepository
                .getInstance()
                .activateGoods(cardNumber.trim(), cardPwd.trim())
                .compose(RxHelper.io_main(activity))
                .subscribeWith(subscriber);
    }


    /**
     * Listener callbacks required by the interface. Neither does anything here.
     */
    @Override
    public void BtOkClick(int id) {

    }


    @Override
    public void cancelClick(int id) {

    }

    /**
     * Dismisses only a dialog that is still showing, then drops the reference. A dialog already
     * closed by its own button stays referenced.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
