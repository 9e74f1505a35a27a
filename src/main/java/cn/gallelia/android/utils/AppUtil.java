/*
 * App-level helpers: a channel name and a device banner string, an app-market launcher, AppOps
 * checks that turn into a hint dialog, a rating prompt throttled by timestamps stored through
 * SPUtils, and install-permission and update dialogs. The update dialogs call checkPermissions,
 * which calls isOpAllowed for each op. Every dialog here is shown through the activity's support
 * fragment manager except the rating prompt, which uses BWDialog.
 */
package cn.gallelia.android.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.home.view.FeedbackActivity;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.view.dialog.CommonDialogFragment;
import cn.gallelia.common.utils.permisson.RequestPermissionUtil;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.framework.service.UpdateService;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.apk.AppUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Locale;

public class AppUtil {

    /**
     * Each call builds a fresh map from runtime permission names to string resource ids describing
     * them; permissions not listed have no entry.
     */
    public static Hashtable<String, Integer> getPermissionStringMap() {
        Hashtable<String, Integer> sPermisson = new Hashtable<>();
        sPermisson.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.bw_permisson_write);
        sPermisson.put(Manifest.permission.CAMERA, R.string.bw_permisson_camera);
        sPermisson.put(Manifest.permission.RECORD_AUDIO, R.string.bw_permisson_audio);
        return sPermisson;
    }

    public static String getChannelName() {
        String channel = WalleChannelReader.getChannel(BwApplication.getInstance());
        // The channel is read from the installed APK through Walle; TextUtils.isEmpty covers null
        // and "" alike, and both fall back to "official".
        return TextUtils.isEmpty(channel) ? "official" : channel;
    }

    public static String buildDeviceInfo(Context context) {
        String uModel = "";
        String uBrand = "";
        try {
            // URL-encoding turns spaces into '+' and non-ASCII into %XX; if encoding throws, any
            // value not yet encoded stays empty.
            uModel = URLEncoder.encode(AppUtils.getBuildModel(), "UTF-8");
            uBrand = URLEncoder.encode(AppUtils.getDeviceBrand(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String device = String.format(Locale.getDefault(), "%s[v%s(%s)%s], 设备[%s %s], 系统[%s], 用户账号[%d]",
                context.getString(R.string.app_name), AppUtils.getAppVersionName(context), AppUtils.getAppVersionCode(context),
                AppUtil.getChannelName(),
                uBrand, uModel, AppUtils.getBuildVersionRelease(), AppUserInfo.getInstance().getUserId());
        // The result is a newline, an asterisk border exactly as long as the device line, the
        // device line, and a second border.
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        for (int i = 0; i < device.length(); i++) {
            builder.append("*");
        }
        // One asterisk near the middle becomes eleven spaces; for a 40-character line, index 17 of
        // the builder (which begins with the newline) is swapped, leaving 50 characters after the
        // newline.
        builder.replace(device.length() / 2 - 3, device.length() / 2 - 2, "           ");
        builder.append("\n").append(device).append("\n");
        StringBuilder builder1 = new StringBuilder();
        for (int i = 0; i < device.length(); i++) {
            builder1.append("*");
        }
        // This border has no leading newline, so its gap sits one column right of the upper one.
        builder1.replace(device.length() / 2 - 3, device.length() / 2 - 2, "           ");
        builder.append(builder1).append("\n");
        return builder.toString();
    }

    public static void openAppMarket(Context context, String pkg) {
        try {
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start
            // the store app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app handling market links, becomes a short toast instead of
            // a crash.
            ToastUtil.showShortToast(context, "您的手机还没有安装应用市场", 0);
        }
    }

    /**
     * 判断是否有相应权限
     *
     * @param context 上下文对象
     * @param permission 允许使用哪个权限
     * @return true：有相应权限、false：没有相应权限
     */
    public static boolean isOpAllowed(Context context, String permission) {
        boolean isAllow = true;
        // A missing context or empty op name is treated as allowed.
        if (context == null || StringUtils.isEmpty(permission)) {
            return true;
        }
        if (StringUtils.isEmpty(permission)) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = null;
            try {
                appOpsManager = (AppOpsManager)context.getApplicationContext()
                    .getSystemService(Context.APP_OPS_SERVICE);
                // permission is an AppOps op string such as "android:camera", not a Manifest
                // permission; checkOpNoThrow returns a mode rather than throwing.
                int mode = appOpsManager.checkOpNoThrow(permission,
                    Binder.getCallingUid(), context.getPackageName());
                // Only MODE_IGNORED counts as denied; every other mode, any exception, or an API
                // level below 19 leaves the result true.
                if (AppOpsManager.MODE_IGNORED == mode) {
                    isAllow = false;
                }
            } catch (Exception e) {

            }

        }

        return isAllow;
    }

    /**
     * 权限申请及检测
     *
     * @param activity 当前Activity
     * @param permissions 需检测的权限
     * @return true 允许使用该功能 false：申请功能权限
     */
    public static boolean checkPermissions(RxAppCompatActivity activity, String... permissions) {
        // With no activity or no ops there is nothing to check and no host for a dialog, so the
        // feature is allowed.
        if (activity == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            // At the first denied op a single-button dialog tells the user to enable permissions
            // in the security center under this app's name, and false is returned without checking
            // later ops.
            if (!isOpAllowed(activity, permission)) {
                String nameStr = activity.getResources().getString(R.string.app_name);
                String infoStr = "应用检测到您未在安全中心开启权限" +
                    ",为正常使用本功能，请前往安全中心-" + nameStr + "-权限控制中开启权限！";
                CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
                builder.setTipText(infoStr);
                builder.setSingleButton(true);
                builder.build().showDialog(activity.getSupportFragmentManager());
                return false;
            }
        }

        return true;
    }

    /**
     * 安卓应用评价
     * 距上一次拒绝满30天，或距上一次评价满90天，提示一次，确认评价跳转应用市场
     */
    //显示评分对话框
    public static void showGradeDialog(Context context, boolean forceShow) {

        //是否需要再次显示对话框
        boolean reshow = false;

        //非强显对话框，判断是否已经超过30天或者3个月
        if (!forceShow) {
            // Both keys hold epoch milliseconds, 0 meaning never; app_grade_not_yet is written by
            // refusal or feedback, app_grade_done by choosing to rate.
            long lastShowTime = SPUtils.getLong(context, "app_grade_not_yet", 0L);

            long agoDone = SPUtils.getLong(context, "app_grade_done", 0L);

            // The newer event sets the wait: refusal at or after the last rating needs over
            // 2592000 s (30 days), a newer rating over 7776000 s (90 days). On first run both are
            // 0, the first branch wins and the prompt shows; 31 days after a refusal gives 2678400
            // > 2592000.
            if (lastShowTime >= agoDone) {
                if (((System.currentTimeMillis() - lastShowTime)) / 1000 > 2592000L) {
                    reshow = true;
                }
            } else {
                if (((System.currentTimeMillis() - agoDone)) / 1000 > 7776000L) {
                    reshow = true;
                }
            }
        }
        if (!forceShow && !reshow) {
            return;
        }
        // A finishing Activity can no longer host a dialog, so the prompt is dropped.
        if ((context instanceof Activity) && ((Activity)context).isFinishing()) {
            return;
        }
        BWDialog.MessageDialogBuilder builder = new BWDialog.MessageDialogBuilder(context);
        builder.setMessage("书山有路勤为径，跪求鼓励行不行").setCancelableOnOutSide(false);

        builder.addAction(new BWAction(context, "残忍拒绝", 2, (dialog, index) -> {
            dialog.dismiss();
            //记录对话框显示时间
            SPUtils.putLong(context, "app_grade_not_yet", System.currentTimeMillis());
        }));

        // Feedback, like refusal, restarts the 30-day wait instead of the 90-day one.
        builder.addAction(new BWAction(context, "我要吐槽", 1, (dialog, index) -> {
            FeedbackActivity
                .Companion.startWithImagePath(context, 0,
                R.id.fd_type_improve);
            dialog.dismiss();
            //记录时间
            SPUtils.putLong(context, "app_grade_not_yet", System.currentTimeMillis());
        }));

        // Rating opens this app's market page and switches later checks to the 90-day rule until a
        // newer refusal.
        builder.addAction(new BWAction(context, "鼓励下", 0, (dialog, index) -> {
            openAppMarket(context, "cn.gallelia.android");
            dialog.dismiss();
            //记录评论触发时间，之后的三个月内不再弹出评论
            SPUtils.putLong(context, "app_grade_done", System.currentTimeMillis());
        }));
        builder.show();

    }

    /**
     * Explains the install-unknown-apps permission; the caller's listener hears only the confirm
     * click, and cancel does nothing.
     */
    public static void showInstallPermissionDialog(RxAppCompatActivity activity, CommonDialogFragment.OnDialogButtonClickListener listener) {
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        builder.setTitleText("应用权限申请");
        builder.setTipText(activity.getResources().getString(R.string.check_install_permission));

        builder.setFragmentId(1004);
        builder.setClickListener(new CommonDialogFragment.OnDialogButtonClickListener() {
            @Override
            public void cancelClick(int id) {

            }

            @Override
            public void BtOkClick(int id) {
                if (null != listener) {
                    listener.BtOkClick(id);
                }
                Intent intent = RequestPermissionUtil.getInstallApkIntent(activity);
                if (null != intent) {
                    // Request code 1088 is what the activity's onActivityResult sees when the
                    // settings screen returns; a null intent starts nothing.
                    activity.startActivityForResult(intent, 1088);
                }
            }
        });
        builder.build().showDialog(activity.getSupportFragmentManager());
    }

    /**
     * 版本更新弹窗提示
     *
     * @param activity 调起APP的Activity
     * @param title
     * @param content
     * @param okBtText
     * @param cancelBtText
     * @param downloadUrl 下载地址
     * @param isForceUpdate 是否是强制升级
     */
    public static void showUpdateDialog(RxAppCompatActivity activity, String title, String content
        , String okBtText, String cancelBtText, final String downloadUrl , final boolean isForceUpdate) {
        // Title and tip are set only when non-empty; button texts pass through as given.
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        if (!StringUtils.isEmpty(title)) {
            builder.setTitleText(title);
        }
        if (!StringUtils.isEmpty(content)) {
            builder.setTipText(content);
        }

        builder.setButtonTexts(okBtText, cancelBtText);

        builder.setFragmentId(1003);
        builder.setSingleButton(false);
        builder.setClickListener(new CommonDialogFragment.OnDialogButtonClickListener() {
            @Override
            public void cancelClick(int id) {
                if (isForceUpdate) {
                    activity.finish();
                }
            }

            @Override
            public void BtOkClick(int id) {
                // With the QQ downloader present it handles the update and downloadUrl is unused;
                // otherwise UpdateService receives it as the app_download_uri extra, but only if
                // both ops are allowed.
                if (AppUtils.isQQDownloaderInstall(activity)) {
                    AppUtils.installByQQDownloader(activity);
                } else {
                    if (AppUtil.checkPermissions(activity, "android:camera", "android:write_external_storage")) {
                        Intent intent = new Intent(activity, UpdateService.class);
                        intent.putExtra("app_download_uri", downloadUrl);
                        activity.startService(intent);
                    }

                }

                // A forced update finishes the activity on either button, even when the permission
                // check failed and nothing was downloaded.
                if (isForceUpdate) {
                    activity.finish();
                }
            }
        });

        builder.build().showDialog(activity.getSupportFragmentManager());
    }


    /**
     * Same flow as showUpdateDialog, but no button texts are set on the builder.
     */
    public static void showSimpleUpdateDialog(RxAppCompatActivity activity, String title, String content
            , final String downloadUrl, final boolean isForceUpdate) {
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        if (!StringUtils.isEmpty(title)) {
            builder.setTitleText(title);
        }
        if (!StringUtils.isEmpty(content)) {
            builder.setTipText(content);
        }

        builder.setFragmentId(1003);
        builder.setSingleButton(false);
        builder.setClickListener(new CommonDialogFragment.OnDialogButtonClickListener() {
            @Override
            public void cancelClick(int id) {
                if (isForceUpdate) {
                    activity.finish();
                }
            }

            @Override
            public void BtOkClick(int id) {
                if (AppUtils.isQQDownloaderInstall(activity)) {
                    AppUtils.installByQQDownloader(activity);
                } else {
                    if (AppUtil.checkPermissions(activity, "android:camera", "android:write_external_storage")) {
                        Intent intent = new Intent(activity, UpdateService.class);
                        intent.putExtra("app_download_uri", downloadUrl);
                        activity.startService(intent);
                    }

                }

                if (isForceUpdate) {
                    activity.finish();
                }
            }
        });

        builder.build().showDialog(activity.getSupportFragmentManager());
    }

}
