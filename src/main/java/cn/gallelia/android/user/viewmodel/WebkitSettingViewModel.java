/*
 * Backs the settings screen: a manual update check and a choice between two WebView engines.
 * checkUpdate reads the locally stored init result and offers the update dialog when its version
 * is newer. showWebkitSelector and getWebkitCoreName share the webkit_core preference, where 0 is
 * the native engine and 1 is the other. The preference's default follows the remote X5 switch.
 */
package cn.gallelia.android.user.viewmodel;

import android.annotation.SuppressLint;

import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.databinding.SettingsBinding;
import cn.gallelia.android.feedback.api.FeedbackRepository;
import cn.gallelia.android.view.dialog.SelectorDialog;
import cn.gallelia.android.utils.AppUtil;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.model.InitResult;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.apk.AppUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 设置面板的viewmodel
 */
public class WebkitSettingViewModel extends BaseViewModel<SettingsBinding> {

    public WebkitSettingViewModel(RxAppCompatActivity activity, SettingsBinding settingsBinding) {
        super(activity, settingsBinding);
    }

    /**
     * Compares the parsed version number with the installed version code. For example, "105"
     * parses to 105.0, which beats code 104 and opens the update dialog, while an equal or lower
     * number shows the already-latest toast. Missing version info or a missing download URL ends
     * quietly. A non-numeric version is caught and only printed.
     */
    @SuppressLint("CheckResult")
    public void checkUpdate() {
        RxSubscriber rxSubscriber = new RxSubscriber<>(new HttpOnNextListener<InitResult>(activity) {
            @Override
            public void onNext(InitResult object) {
                try {
                    InitResult.VersionBean versionBean = object.getVersion();
                    if (null == versionBean || StringUtils.isEmpty(versionBean.getDownloadUrl())) {
                        return;
                    }
                    float latestVersion = Float.parseFloat(versionBean.getVersionNum());
                    if (latestVersion > AppUtils.getAppVersionCode(activity, activity.getPackageName())) {
                        AppUtil.showSimpleUpdateDialog(activity, versionBean.getName(), versionBean.getDescription(), versionBean.getDownloadUrl(), false);
                    } else {
                        ToastUtil.showShortToast(activity, "当前已是版本最新，无需更新");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        FeedbackRepository.getInstance().getInitResultFromLocal()
                .compose(RxHelper.io_main(activity))
                .subscribeWith(rxSubscriber);
    }

    public void showWebkitSelector() {
        // Without a stored choice the default is 0 when remote config disables X5, else 1. Item
        // positions 0 and 1 match these values, and the current one gets a check mark.
        int webkitCore = SPUtils.getInt(activity, "webkit_core", RemoteConfig.disableX5Webkit() ? 0 : 1);
        SelectorDialog dialog = new SelectorDialog(activity);
        dialog.addItem(webkitCore == 0 ? "√  原生" : "原生");
        dialog.addItem(webkitCore == 1 ? "√  企鹅" : "企鹅");
        dialog.setListener(new SelectorDialog.SelectorDialogListener() {
            @Override
            public void onCancel(SelectorDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onItemSelected(int position, SelectorDialog dialog) {
                // Only a real change is written. The subtitle updates right away, but the toast
                // says the app must restart for the change to take effect.
                if (webkitCore != position) {
                    SPUtils.putInt(activity, "webkit_core", position);
                    binding.subtitleText.setText(getWebkitCoreName());
                    ToastUtil.showShortToast(activity,"重启 App 生效");
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public String getWebkitCoreName() {
        int webkitCore = SPUtils.getInt(activity, "webkit_core", RemoteConfig.disableX5Webkit() ? 0 : 1);
        // Any stored value other than 0 or 1 gives an empty name.
        if(webkitCore == 0) return "原生";
        else if(webkitCore == 1) return "企鹅";

        return "";
    }
}
