/*
 * Runs the diagnostic-tools screen. It shows an app, device and account summary through the bound
 * deviceInfo field, and on item clicks starts network diagnosis or log packaging in
 * RepairToolsViewModel. The activity observes the view model's integer result LiveData. Each
 * non-null result opens a dialog offering to share, and confirming builds a plain-text report and
 * passes it to ShareHandlerActivity. One ProgressDialog is created lazily and reused, and any
 * dismissal of it cancels the diagnosis in the view model. setUpView must have created the view
 * model before any click, result or dialog dismissal reaches it.
 */
package cn.gallelia.android.user.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Observer;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.RepairToolsBinding;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.viewmodel.RepairToolsViewModel;
import cn.gallelia.android.utils.AppUtil;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.utils.TimeUtils;
import cn.gallelia.utils.apk.AppUtils;

import lib.base.log.AppTracker;

public class RepairToolsActivity extends BwBaseToolBarActivity<RepairToolsBinding> implements Observer<Integer> {
    private ProgressDialog progressDialog;
    /**
     * Public so the layout binding can read it after setRepairActivity(this); it is filled once by
     * buildDeviceInfo.
     */
    public ObservableField<String> deviceInfo = new ObservableField<>();
    private RepairToolsViewModel repairViewModel;

    @SuppressWarnings("ConstantConditions")
    @SuppressLint("DefaultLocale")
    private void buildDeviceInfo() {
        // Builds four lines: app name, version name with version code in parentheses and channel;
        // model with brand; OS release; user id. The id uses %d, so getUserId must return an
        // integral type or String.format throws IllegalFormatConversionException.
        deviceInfo.set(String.format("%s v%s(%s) %s\n设备 %s（%s）\n系统 %s\n用户账号 %d",
                getString(R.string.app_name),
                AppUtils.getAppVersionName(this),
                AppUtils.getAppVersionCode(this),
                AppUtil.getChannelName(),
                AppUtils.getBuildModel(),
                AppUtils.getDeviceBrand(),
                AppUtils.getBuildVersionRelease(),
                AppUserInfo.getInstance().getUserId()));
    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        // The dialog exists only once showProgressDialog has run; if it is showing, this dismissal
        // also fires its listener and cancels the diagnosis.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onChanged(@Nullable final Integer value) {
        // LiveData may deliver null, which is ignored; 1 means the log upload finished, and any
        // other value is treated as network diagnosis.
        if (value == null) {
            return;
        }
        showShareDialog(value);
    }

    @Override
    public boolean isShowUnderLine() {
        return false;
    }

    public void showProgressDialog(String message) {
        // Created once with the hint style and reused; dismissing an already showing dialog here
        // runs the listener set by the earlier call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.hintDialogStyle);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The custom layout is installed after show(), because the dialog builds its own content
        // when it is first shown and would replace views set earlier.
        progressDialog.show();
        View load = View.inflate(this, R.layout.dialog_net_diagnose, null);
        TextView progressText = load.findViewById(R.id.text);
        progressText.setText(message);
        progressDialog.setContentView(load);
        progressDialog.setCanceledOnTouchOutside(false);
        // Every dismissal, whether by back press, dismissProgressDialog or activity teardown,
        // cancels the running diagnosis.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                repairViewModel.cancelDiagnosis();
            }
        });
    }

    public void onDiagnoseItemClick(View v) {
        repairViewModel.startDiagnosis();
    }

    public void onLogCatItemClick(View v) {
        repairViewModel.packageUserLogs();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_repair_tools;
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        setTitle("诊断工具");
    }

    @Override
    protected void setUpView(@LayoutRes int layoutID) {
        super.setUpView(layoutID);
        // Built directly instead of through a provider, so each setUpView call makes a new view
        // model bound to this binding; it must exist before observe and before the click handlers
        // run.
        repairViewModel = new RepairToolsViewModel(this, bindingView);
        // The activity is its own observer, and LiveData stops delivering once this lifecycle is
        // destroyed.
        repairViewModel.getResultLiveData().observe(this, this);
        bindingView.setRepairActivity(this);
        buildDeviceInfo();
        AppTracker.getInstance().start();
    }

    /**
     * Value 1 labels the report as a log upload and anything else as a network diagnosis. The
     * message lists user id, model, OS release, version name(code) and current time, then asks for
     * a detailed description; it is sent as content type "text" with request code 1.
     */
    private void shareResult(int value) {
        String name;
        if (value == 1) {
            name = "日志上传成功";
        } else {
            name = "网络诊断上传成功";
        }
        //noinspection ConstantConditions
        String msg = String.format("账号: %s\n手机型号: %s\n系统版本: %s\n星河乐学App版本: %s(%s)\n时间：%s\n%s,请尽量详细的描述问题现象、出现频率、自己的所在城市以及出问题时的截图或视频。",
                AppUserInfo.getInstance().getUserId(),
                AppUtils.getBuildModel(),
                AppUtils.getBuildVersionRelease(),
                AppUtils.getAppVersionName(this),
                AppUtils.getAppVersionCode(this),
                TimeUtils.getCurrentTime(),
                name);
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.content(msg);
        builder.contentType("text");
        ShareEntity shareEntity = builder.build();
        ShareHandlerActivity.start(this, shareEntity, 1);
    }

    private void showShareDialog(final int value) {
        String title;
        if (value == 1) {
            title = "日志上传成功";
        } else {
            title = "网络诊断上传成功";
        }
        // "是的" shares the report and then closes the dialog, while "算了" only closes it.
        new BWDialog.MessageDialogBuilder(this)
                .setTitle(title)
                .setMessage("是否将信息分享到微信")
                .addAction(new BWAction(this, "是的", 0, (dialog, index) -> {
                    shareResult(value);
                    dialog.dismiss();
                }))
                .addAction(new BWAction(this, "算了", 2, (dialog, index) -> dialog.dismiss()))
                .show();
    }
}
