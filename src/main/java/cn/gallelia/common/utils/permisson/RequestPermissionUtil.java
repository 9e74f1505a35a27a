/*
 * Static helpers around Android runtime permissions and related settings. requestPermission and
 * requestPermissionGeneral take a map from permission name to a string resource naming it. They
 * ask for all the permissions through RxPermissions, then check each one again through AppOps, and
 * the callback fires only when both checks pass. A refusal at the system prompt opens a dialog
 * that lists the permission names and offers the app settings screen; an AppOps refusal shows a
 * dialog telling the user where to enable it. Other helpers report whether unknown-source installs
 * and notifications are allowed.
 */
package cn.gallelia.common.utils.permisson;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import cn.dortatro.utils.log.Logger;

import cn.gallelia.common.R;
import cn.gallelia.common.view.popuwindow.CommonDialogFragment;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.apk.IntentUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * 权限请求相关工具类
 */
public class RequestPermissionUtil {

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private RequestPermissionUtil() {
    }

    public static boolean checkInstallApkPermissions(Context context) {
        // Before Android O the install permission was not a per-app setting, so true is returned
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        } else {
            return true;
        }
    }

    /**
     * Copies the map's keys into an array. The order follows Hashtable key iteration, which is not
     * insertion order, and an empty map gives an empty array.
     */
    private static String[] formatPermisson(Hashtable<String, Integer> permissions) {
        String[] permissonAry = new String[permissions.size()];
        Iterator<String> iterator = permissions.keySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            permissonAry[index++] = iterator.next();
        }
        return permissonAry;
    }

    /**
     * 将权限信息格式化成可读取数据将显示
     *
     * @param context     上下文
     * @param permissions 权限信息集合
     */
    private static String formatPermissonInfo(final Context context, final Hashtable<String, Integer> permissions) {
        StringBuffer buffer = new StringBuffer();
        Iterator<String> iterator = permissions.keySet().iterator();
        while (iterator.hasNext()) {
            // Each value is a string resource id, and getString throws if that resource does not
            // exist.
            int perResId = permissions.get(iterator.next());
            String permisson = context.getString(perResId);
            buffer.append(permisson + ",");
        }
        // Removes the trailing comma: names A and B build "A,B," and return "A,B", and an empty
        // map returns an empty string.
        return buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
    }

    /**
     * Returns the per-app unknown-sources settings screen on Android O and later, and null below
     * it, so callers must check for null.
     */
    public static Intent getInstallApkIntent(Context context) {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        }
        return null;
    }

    public static boolean pushPermissonState() {
        // Reads the app-wide notification switch through the framework application instance, so it
        // needs no context from the caller.
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(FrameworkApplication.Companion.getInstance());
        return managerCompat.areNotificationsEnabled();
    }

    /**
     * 请求权限，拒绝时弹出去设置授权的对话框
     */
    @SuppressLint("CheckResult")
    public static void requestPermission(final AppCompatActivity activity, final Hashtable<String, Integer> permissions, final Boolean cancelAble, final PermissonCallBack permissonCallBack, final Runnable cancel) {
        // A null activity returns silently, so neither the callback nor cancel runs.
        if (activity == null)
            return;
        RxPermissions rxPermissions = new RxPermissions(activity);
        // RxPermissions emits one Boolean here, which is true only if every requested permission
        // was granted.
        rxPermissions.request(formatPermisson(permissions))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        if (aBoolean) {
                            // A system grant is confirmed through AppOps. If that check fails, a
                            // dialog is shown and the callback is skipped.
                            if (requestROMPermissons(activity, formatPermisson(permissions))) {
                                Logger.log("RequestPermissonUtil", "已授权所有权限");
                                if (permissonCallBack != null) {
                                    permissonCallBack.requestPermissionCallBack(permissions);
                                }
                            }
                        } else {
                            // Some permission was refused. The dialog's confirm button opens the
                            // settings screen built by IntentUtils, and its cancel button runs
                            // cancel when one was given.
                            new CommonDialogFragment.Builder()
                                    .setTitle("设置权限")
                                    .setTips(String.format(activity.getResources().getString(R.string.bw_checkpermisson), formatPermissonInfo(activity, permissions)))
                                    .setSuccess(cancelAble)
                                    .setBtOkStr("去授权")
                                    .setTouchOutside(false)
                                    .setDialogClickListener(new CommonDialogFragment.DialogClickListener() {
                                        @Override
                                        public void BtOkClick(int requestCode) {
                                            activity.startActivity(IntentUtils.buildSettingIntent(activity));
                                        }

                                        @Override
                                        public void cancelClick(int requestCode) {
                                            if (cancel != null) {
                                                cancel.run();
                                            }
                                        }
                                    })
                                    .build().showDialog(activity.getSupportFragmentManager());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the request end here with no action, so on failure neither the
                    // callback nor cancel runs.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }


    /**
     * Same flow as requestPermission, except there is no null check on activity, setSuccess always
     * gets true and the cancel button does nothing.
     */
    public static void requestPermissionGeneral(final AppCompatActivity activity, final Hashtable<String, Integer> permissions, final PermissonCallBack permissonCallBack) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(formatPermisson(permissions))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (requestROMPermissionsGeneral(activity, formatPermisson(permissions))) {
                                Logger.log("RequestPermissonUtil", "已授权所有权限");
                                if (permissonCallBack != null) {
                                    permissonCallBack.requestPermissionCallBack(permissions);
                                }
                            }
                        } else {
                            new CommonDialogFragment.Builder()
                                    .setTitle("设置权限")
                                    .setTips(String.format(activity.getResources().getString(R.string.bw_checkpermisson), formatPermissonInfo(activity, permissions)))
                                    .setSuccess(true)
                                    .setBtOkStr("去授权")
                                    .setTouchOutside(false)
                                    .setDialogClickListener(new CommonDialogFragment.DialogClickListener() {
                                        @Override
                                        public void BtOkClick(int requestCode) {
                                            activity.startActivity(IntentUtils.buildSettingIntent(activity));
                                        }

                                        @Override
                                        public void cancelClick(int requestCode) {

                                        }
                                    })
                                    .build().showDialog(activity.getSupportFragmentManager());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * Checks permissions in array order and stops at the first one that AppOps reports as ignored,
     * showing one dialog for it and returning false. A null activity or an empty array counts as
     * granted.
     */
    private static boolean requestROMPermissionsGeneral(final AppCompatActivity activity, final String... permissions) {
        if (activity == null || permissions.length == 0)
            return true;
        for (String permisson : permissions) {
            if (!requestROMPermisson(activity, permisson)) {
                String name = activity.getResources().getString(R.string.app_name);
                new CommonDialogFragment.Builder()
                        .setTips("应用检测到您未在安全中心开启权限,为正常使用本功能，请前往安全中心-" + name + "-权限控制中开启权限！")
                        .setSuccess(true)
                        .setTouchOutside(false)
                        .build().showDialog(activity.getSupportFragmentManager());
                return false;
            }
        }
        return true;
    }

    /**
     * 通过AppOps检查权限是否被系统忽略，出错时视为已授权
     */
    public static boolean requestROMPermisson(Context context, String permisson) {
        if (context == null || StringUtils.isEmpty(permisson))
            return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager ops = (AppOpsManager) context.getApplicationContext()
                    .getSystemService(Context.APP_OPS_SERVICE);
            try {
                // permissionToOp exists only from Android M. Below it, and for permissions with no
                // matching app-op, opName is null and the permission counts as granted.
                String opName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? AppOpsManager.permissionToOp(permisson) : null;
                if (opName == null)
                    return true;
                // Binder.getCallingUid returns this process's own uid when no binder call is being
                // served, so the check concerns this app.
                int op = ops.checkOpNoThrow(opName, Binder.getCallingUid(),
                        context.getPackageName());
                // Only MODE_IGNORED counts as refused; MODE_ALLOWED, MODE_DEFAULT and MODE_ERRORED
                // all return true.
                return op != AppOpsManager.MODE_IGNORED;
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    /**
     * Same logic as requestROMPermissionsGeneral. requestPermission uses this method, and
     * requestPermissionGeneral uses the other.
     */
    private static boolean requestROMPermissons(AppCompatActivity context, String... permissions) {
        if (context == null || permissions.length == 0)
            return true;
        for (String permisson : permissions) {
            if (!requestROMPermisson(context, permisson)) {
                String name = context.getResources().getString(R.string.app_name);
                new CommonDialogFragment.Builder()
                        .setTips("应用检测到您未在安全中心开启权限,为正常使用本功能，请前往安全中心-" + name + "-权限控制中开启权限！")
                        .setSuccess(true)
                        .setTouchOutside(false)
                        .build().showDialog(context.getSupportFragmentManager());
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限，拒绝后的对话框可取消
     */
    @SuppressLint("CheckResult")
    public static void requestPermission(final AppCompatActivity activity, final Hashtable<String, Integer> permissions, final PermissonCallBack permissonCallBack) {
        // Fixes cancelAble to true and passes no cancel action, so the refusal dialog's cancel
        // button runs nothing.
        RequestPermissionUtil.requestPermission(
                activity,
                permissions,
                true,
                permissonCallBack,
                null
        );
    }
}
