/*
 * Keeps the most recent login mobile and a WeChat-binding flag in shared preferences, and runs the
 * prompt that asks a logged-in user to bind WeChat. ensureWeChatBound reads the stored
 * "is_need_checkwxbinded" flag. When WeChat is installed, it first refreshes the profile through
 * checkWeChatBind, which rewrites the flag via setWeChatBindCheckNeeded and then continues the
 * flow. A per-user weekly throttle in shouldRemindWeChatBind decides whether any dialog appears.
 * Dialog buttons hand the callback to WeChatBindManager or report onSuccess, onCancel or
 * onFailure.
 */
package cn.gallelia.android.user.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.model.bean.UserProfile;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.R;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.android.wxapi.WeChatBindCallback;
import cn.gallelia.android.wxapi.manager.WeChatBindManager;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.framework.ui.dialog.CommonDialogFragment;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.preference.PreferenceUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

@Deprecated
public class WeChatBindHelper {
    /**
     * Returns an empty string when no mobile has been stored under this key.
     */
    public static String getRecentLoginMobile() {
        return SPUtils.getString(FrameworkApplication.Companion.getContext(), "gallelia_mobile_recentlogin", "");
    }

    /**
     * The security string is keyed by the mobile read from "gallelia_mobile_recentlogin", so it is
     * only found under that exact number.
     */
    public static String getRecentLoginSecurityString() {
        String mobile = getRecentLoginMobile();
        return PreferenceUtils.getInstance(FrameworkApplication.Companion.getContext()).getSecurityString(mobile);
    }

    /**
     * Within this code the flag is written only by setWeChatBindCheckNeeded, and it reads false
     * until that has run.
     */
    private static boolean isWeChatBindRequired() {
        return SPUtils.getBoolean(FrameworkApplication.Companion.getContext(), "is_need_checkwxbinded", false);
    }

    /**
     * Returns true at most once per week per user, recording the time of the reminder.
     */
    private static boolean shouldRemindWeChatBind() {
        UserBean userBean = AppUserInfo.getInstance().getUserFromLocal();
        if (userBean == null) {
            return false;
        }
        // The timestamp key is per user, so each account is throttled on its own clock.
        String userId = String.valueOf(userBean.getId());
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        try {
            // The default of 0 makes the first call for a user always pass the seven-day test.
            long lastTime = SPUtils.getLong(FrameworkApplication.Companion.getContext(), "gallelia_wxbind_" + userId, 0L);
            long currentTime = System.currentTimeMillis();
            // Seven days is 7*24*60*60*1000 = 604,800,000 ms, which fits in an int. Example: a
            // last reminder 3 days ago gives 259,200,000, which is not above the limit, so the
            // method returns false and writes nothing.
            if ((currentTime - lastTime) > 7 * 24 * 60 * 60 * 1000) {
                // The time is stored before returning true, so a call counts as a shown reminder;
                // calling twice for one prompt uses up the week.
                SPUtils.putLong(FrameworkApplication.Companion.getContext(), "gallelia_wxbind_" + userId, currentTime);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads the profile on an io thread and delivers it on the main thread, bound to the
     * activity's lifecycle by RxHelper.io_main. When no user is logged in it returns at once and r
     * never runs, so a caller waiting on r gets no continuation.
     */
    @SuppressLint("CheckResult")
    public static void checkWeChatBind(RxAppCompatActivity activity, final Runnable r) {
        if (!AppUserInfo.getInstance().isLogin()) {
            return;
        }

        UserModel.getInstance().getUserProfile()
                .compose(RxHelper.io_main(activity))
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<UserProfile>>(activity, false, false) {
                    // isMustBindWeChatNew is the server's requirement and isBinderWeChat is the
                    // user's current state; together they rewrite the stored flag.
                    private void applyProfile(UserProfile userProfiles) {
                        boolean isWeChatBinded = userProfiles.getUser().isBinderWeChat();
                        setWeChatBindCheckNeeded(userProfiles.isMustBindWeChatNew(), isWeChatBinded);
                    }

                    @Override
                    public void onNext(BaseResultEntity<UserProfile> resultEntity) {
                        // A null response or null data returns without running r, which ends the
                        // caller's flow silently.
                        if (resultEntity == null) {
                            return;
                        }
                        UserProfile userProfile = resultEntity.getData();
                        if (userProfile == null) {
                            return;
                        }
                        applyProfile(userProfile);
                        if (r != null) {
                            r.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // r still runs on failure, so the flow continues with whatever flag was
                        // stored before.
                        if (r != null) {
                            r.run();
                        }
                    }
                }));
    }


    public static void saveRecentLoginMobile(String mobile) {
        saveRecentLogin(mobile, "");
    }

    /**
     * Spaces are stripped, so "123 4567" is stored as "1234567". The cleaned mobile is then the
     * key under which memoName is stored as a security string. Null or empty input is stored
     * unchanged.
     */
    public static void saveRecentLogin(String mobile, String memoName) {
        if (!TextUtils.isEmpty(mobile)) {
            mobile = mobile.replaceAll(" ", "");
        }
        SPUtils.putString(FrameworkApplication.Companion.getContext(), "gallelia_mobile_recentlogin_tmp", mobile);
        PreferenceUtils.getInstance(FrameworkApplication.Companion.getContext()).putSecurityString(mobile, memoName);
    }

    public static void ensureWeChatBound(RxAppCompatActivity activity, WeChatBindCallback callback) {
        if (isWeChatBindRequired()) {
            // Without the WeChat app, binding cannot happen here. Both buttons of this dialog
            // report onFailure with an empty message.
            if (!WxApiHolder.getInstance().isWxAppInstalled()) {
                // When the weekly throttle has already been used, the caller gets onCancel and no
                // dialog appears.
                if (!shouldRemindWeChatBind() && callback != null) {
                    callback.onCancel();
                    return;
                }
                CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
                builder.setTitle("绑定失败");
                builder.setTip("请在安装微信的设备上绑定您的常用微信号");
                builder.setCancelable(false);
                builder.setTouchOutside(true);
                builder.setFgId(1001);
                builder.setListener(new CommonDialogFragment.DialogListener() {
                    @Override
                    public void BtOkClick(int fgId) {
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    }

                    @Override
                    public void cancelClick(int id) {
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    }
                });
                builder.build().showDefault(activity.getSupportFragmentManager());
            } else {
                // The profile is refreshed first, so the flag read in the dialog's OK handler
                // reflects the server's current answer.
                checkWeChatBind(activity, () -> {
                    if (!shouldRemindWeChatBind() && callback != null) {
                        callback.onCancel();
                        return;
                    }
                    CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
                    builder.setTitle("绑定微信");
                    builder.setTip(activity.getResources().getString(R.string.bind_dialog_msg));
                    builder.setFgId(1001);
                    builder.setButtonTexts("去绑定", "残忍拒绝");
                    builder.setCancelTouchTag(true);
                    builder.setTouchOutside(false);
                    builder.setListener(new CommonDialogFragment.DialogListener() {

                        @Override
                        public void BtOkClick(int fgId) {
                            // The flag is read again because the refresh may have cleared it, for
                            // example when the user already bound WeChat elsewhere. In that case
                            // OK reports success instead of starting a bind.
                            if (isWeChatBindRequired()) {
                                // The callback is handed to WeChatBindManager instead of being
                                // called here, so its outcome is reported from there.
                                WeChatBindManager.getInstance().attach(callback);
                            } else if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void cancelClick(int id) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    });
                    builder.build().showDefault(activity.getSupportFragmentManager());
                });
            }
        } else {
            // When no binding is required, success is reported at once without contacting the
            // server.
            callback.onSuccess();
        }
    }

    /**
     * Sets the flag to true only when binding is required and not yet done. Examples: (true,
     * false) gives true, (true, true) gives false, (false, false) gives false.
     */
    public static void setWeChatBindCheckNeeded(boolean needCheckWeChat, boolean isWeChatBinded) {
        if (needCheckWeChat && !isWeChatBinded) {
            SPUtils.putBoolean(FrameworkApplication.Companion.getContext(), "is_need_checkwxbinded", true, false);
        } else {
            SPUtils.putBoolean(FrameworkApplication.Companion.getContext(), "is_need_checkwxbinded", false, false);
        }
    }
}
