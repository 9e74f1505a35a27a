/*
 * Keeps the signed-in user's state behind one lazily created instance, reached through
 * getInstance. It also starts login and registration flows. The login methods queue LoginCallback
 * objects in mLoginResultList and open a login screen; update later resolves and drains that queue
 * when it receives an Integer result code. saveUserInfo and clearUserInfo store or clear
 * credentials, update the API client's auth token and the web cookies, and notify account
 * observers, with the token as the argument on login and no argument on logout. The course and
 * training-camp checks make sure the user is logged in first, then fetch the course list. Most
 * profile and baby getters read static state on UserProfile, UserBean and BabyStore.
 */
package cn.gallelia.android.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import cn.gallelia.android.R;
import cn.gallelia.android.StatsTracker;
import cn.gallelia.android.db.DatabaseHolder;
import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.android.model.bean.BabyList;
import cn.gallelia.android.model.bean.CourseListModel;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.model.bean.UserProfile;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.user.model.WeChatBindHelper;
import cn.gallelia.android.user.utils.net.ApiObserver;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.android.utils.net.HttpOnNextListenerCompat;
import cn.gallelia.android.user.view.DeviceManagerActivity;
import cn.gallelia.android.user.view.JVerifyLoginActivity;
import cn.gallelia.android.user.view.LeoSMSLoginActivity;
import cn.gallelia.android.user.view.RegisterActivity;
import cn.gallelia.android.user.view.UserIntelligentLoginActivity;
import cn.gallelia.android.user.view.WXLoginActivity;
import cn.gallelia.android.view.dialog.LoginAlertDialog;
import cn.gallelia.android.wxapi.WeChatBindCallback;
import cn.gallelia.android.wxapi.manager.WeChatBindManager;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.common.view.web.CookieUtils;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.provider.AppUserInfoInf;
import cn.gallelia.framework.provider.RFCHandlerInf;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.framework.utils.CustomerServiceHelper;
import cn.gallelia.android.course3.utils.LinkAnalyzer;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.RegexUtil;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.TimeUtils;
import cn.gallelia.utils.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.net.ApiClient;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

/**
 * APP的User Info管理类，单例模式
 */
@Route(name = "appUserInfo", path = "/user/appUserInfo")
public class AppUserInfo extends Observable implements Observer, AppUserInfoInf {
    /**
     * update() acts only on these two Integer codes: LOGIN_SUCCESS is 1002 and LOGIN_FAIL is 1003.
     */
    public static final int LOGIN_SUCCESS = 1002;
    public static final int LOGIN_FAIL = LOGIN_SUCCESS + 1;
    /**
     * Callbacks waiting for the outcome of a login or registration screen. doWxLogin, doLeoLogin,
     * doLogin and doTrainCampRegister add to it, and update() runs each one and then empties the
     * list.
     */
    private final List<cn.gallelia.android.user.LoginCallback> mLoginResultList = new ArrayList<>();

    /**
     * The instance is built when InstanceHolder is first initialised, which the JVM does once, on
     * the first call here.
     */
    public static AppUserInfo getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Nothing to set up; the singleton is ready once constructed.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Users flagged hasPro, isPro or boutique-class fetch the course list with arguments "1" and
     * "50". They get the trial course id, or -1 when there is none. Everyone else is sent to the
     * sign-up link from newBindUrl, and in that branch the callback is not called.
     */
    @SuppressLint("CheckResult")
    private void handleBindStatus(final Context context, final UserModel.UserCallback<Long> callback) {
        if (hasPro() || isPro() || isBoutiqueClassUser()) {
            UserModel.getInstance().fetchCourseList("1", "50")
                    .compose(RxHelper.io_main())
                    .subscribeWith(new RxSubscriber<>(new ApiObserver<BaseResultEntity<CourseListModel>>(context,
                            true) {
                        @Override
                        public void onNext(BaseResultEntity<CourseListModel> baseResultEntity) {
                            // A null response, null data or a non-positive id all give -1; for
                            // example, trialCourseId 0 reports -1.
                            if (baseResultEntity != null && baseResultEntity.getData() != null) {
                                CourseListModel courseListModel = baseResultEntity.getData();
                                long trialCourseId = courseListModel.getTrialCourseId();
                                if (trialCourseId > 0) {
                                    callback.onSuccess(trialCourseId);
                                    return;
                                }
                            }
                            callback.onSuccess(-1L);
                        }
                    }));

        } else {
            String newBindUrl = newBindUrl();
            LinkAnalyzer.getInstance().analyze(context, newBindUrl, LinkAnalysisType.WEB);
        }
    }

    /**
     * Same branching and result mapping as handleBindStatus, but the request uses
     * HttpOnNextListenerCompat instead of ApiObserver.
     */
    @SuppressLint("CheckResult")
    private void handleBindStatusForFlutter(final Context context, final UserModel.UserCallback<Long> callback) {
        if (hasPro() || isPro() || isBoutiqueClassUser()) {
            UserModel.getInstance().fetchCourseList("1", "50")
                    .compose(RxHelper.io_main())
                    .subscribeWith(new RxSubscriber<>(new HttpOnNextListenerCompat<BaseResultEntity<CourseListModel>>
                            (context, true) {
                        @Override
                        public void onNext(BaseResultEntity<CourseListModel> baseResultEntity) {
                            // The nested else branches give the same outcome as the early return
                            // in handleBindStatus: a positive id is passed through, anything else
                            // becomes -1.
                            if (baseResultEntity != null && baseResultEntity.getData() != null) {
                                CourseListModel courseListModel = baseResultEntity.getData();
                                long trialCourseId = courseListModel.getTrialCourseId();
                                if (trialCourseId > 0) {
                                    callback.onSuccess(trialCourseId);
                                } else {
                                    callback.onSuccess(-1L);
                                }
                            } else {
                                callback.onSuccess(-1L);
                            }
                        }
                    }));

        } else {
            String newBindUrl = newBindUrl();
            LinkAnalyzer.getInstance().analyze(context, newBindUrl, LinkAnalysisType.WEB);
        }
    }

    /**
     * Picks the remote-config sign-up URL when it is non-empty and otherwise the built-in default.
     * It then substitutes the baby age string for every "{{age}}" placeholder. A URL without the
     * placeholder comes back unchanged.
     */
    public static String newBindUrl() {
        String babyAge = getInstance().getBabyAgeStringByUserProfile();
        String configUrl = RemoteConfig.getTrainCampSignUpUrl();
        String signUpUrl = "gallelia://open_mini_program?user=MINI_PROGRAM_ID&path=p%2Fc%2Fi%3Fchannel%3D1064&type=0";

        if (!TextUtils.isEmpty(configUrl)) {
            signUpUrl = configUrl;
        }
        // For example, a config URL ending "age={{age}}" with an age of "25" becomes "age=25". An
        // empty age string simply removes the placeholder.
        String newBindUrl = signUpUrl.replace("{{age}}", babyAge);
        return newBindUrl;
    }

    /**
     * A logged-in user goes straight to handleBindStatus. Otherwise the same step is deferred
     * until registration reports success, and a failed registration reports a new APIException.
     */
    @SuppressLint("CheckResult")
    public void checkTrialCourse(final Context context, final UserModel.UserCallback<Long> callback) {
        if (isLogin()) {
            handleBindStatus(context, callback);
        } else {
            // If context is not an Activity, doTrainCampRegister neither queues the callback nor
            // opens a screen, so callback receives nothing.
            doTrainCampRegister(context, new LoginCallback() {
                @Override
                public void onSuccess() {
                    handleBindStatus(context, callback);
                }

                @Override
                public void onFailed() {
                    callback.onError(new APIException());
                }
            });
        }
    }

    /**
     * Same login-first flow as checkTrialCourse, continuing into handleBindStatusForFlutter.
     */
    @SuppressLint("CheckResult")
    public void checkTrialCourseForFlutter(final Context context, final UserModel.UserCallback<Long> callback) {
        if (isLogin()) {
            handleBindStatusForFlutter(context, callback);
        } else {
            doTrainCampRegister(context, new LoginCallback() {
                @Override
                public void onSuccess() {
                    handleBindStatusForFlutter(context, callback);
                }

                @Override
                public void onFailed() {
                    callback.onError(new APIException());
                }
            });
        }
    }

    /**
     * Works only for Activity contexts. It turns the baby prompt state off, queues the callback
     * for update() and opens RegisterActivity with an empty string and true.
     */
    private void doTrainCampRegister(Context context, cn.gallelia.android.user.LoginCallback loginResult) {
        setBabyShowState(false);
        if (context instanceof Activity) {
            if (loginResult != null) {
                mLoginResultList.add(loginResult);
            }
            RegisterActivity.start(context, "", true);
        }
    }

    /**
     * Observers registered here are notified by saveUserInfo (with the token) and by clearUserInfo
     * (with no argument).
     */
    @Override
    public void addAccountObserver(@NotNull Observer observer) {
        InstanceHolder.instance.addObserver(observer);
    }

    @Override
    public void deleteAccountObserver(@NotNull Observer observer) {
        InstanceHolder.instance.deleteObserver(observer);
    }

    /**
     * Returns an empty string when no local user is cached.
     */
    @Override
    public String getAppUserName() {
        UserBean userBean = getUserFromLocal();
        if (userBean != null) {
            return userBean.getName();
        } else {
            return "";
        }
    }

    @Override
    @NotNull
    public String getAppUserAvatar() {
        // An empty string stands in for a missing local user, to keep the @NotNull contract.
        UserBean userBean = getUserFromLocal();
        if (userBean != null) {
            return userBean.getPhoto();
        } else {
            return "";
        }
    }

    /**
     * Fails fast when the WeChat app is missing: it shows a toast and calls onFailed without
     * queuing anything. Otherwise the callback waits in mLoginResultList until update() resolves
     * it.
     */
    public void doWxLogin(final Context context, @Nullable final cn.gallelia.android.user.LoginCallback callback) {
        if (!WxApiHolder.getInstance().isWxAppInstalled()) {
            ToastUtil.showShortToast(context, "设备未安装微信");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        setBabyShowState(false);
        if (callback != null) {
            mLoginResultList.add(callback);
        }
        StatsTracker.trackLoginStep("开始");
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application.
        context.startActivity(new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClass(context,
                WXLoginActivity.class));
    }

    /**
     * Unlike doWxLogin there is no install check, so the SMS login screen always opens and any
     * callback is always queued.
     */
    public void doLeoLogin(final Context context, @Nullable final cn.gallelia.android.user.LoginCallback callback) {
        setBabyShowState(false);
        if (callback != null) {
            mLoginResultList.add(callback);
        }
        StatsTracker.trackLoginStep("开始");
        context.startActivity(new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClass(context,
                LeoSMSLoginActivity.class));
    }

    /**
     * Only this entry point sets the baby prompt state to true. A non-Activity context does
     * nothing at all, and the callback is not queued either.
     */
    public void doLogin(@Nullable final Context context, @Nullable final cn.gallelia.android.user.LoginCallback callback) {
        setBabyShowState(true);
        if (context instanceof Activity) {
            if (callback != null) {
                mLoginResultList.add(callback);
            }
            StatsTracker.trackLoginStep("开始");
            // A saved login type picks the screen: type 1 opens UserIntelligentLoginActivity with
            // 2 and the type, and any other saved type, say 3, opens JVerifyLoginActivity. With no
            // saved type, RegisterActivity opens.
            if (LoginFootprint.hasLoginType()) {
                int type = LoginFootprint.getLoginType();
                if (type == 1) {
                    UserIntelligentLoginActivity.start(context, 2, type);
                } else {
                    JVerifyLoginActivity.Companion.startActivity(context, type);
                }
            } else {
                RouterUtils.startActivity(context, RegisterActivity.class);
            }
        }
    }

    /**
     * After a successful login, a non-empty url is opened as a web link and the statistics state
     * is reset. A failed login is ignored.
     */
    public void doLogin(@Nullable final Context context, final String url) {
        doLogin(context, new cn.gallelia.android.user.LoginCallback() {
            @Override
            public void onSuccess() {
                if (!TextUtils.isEmpty(url)) {
                    LinkAnalyzer.getInstance().analyze(context, url, LinkAnalysisType.WEB);
                }
                StatisticManager.getInstance().reset();
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * The Activity check here means doLogin(context, "") only ever runs with an Activity; with an
     * empty url, success only resets statistics.
     */
    @Override
    public void doLogin(@Nullable Context context) {
        if (context instanceof Activity) {
            doLogin(context, "");
        }
    }

    /**
     * Opens the initial registration screen without queuing any callback, so update() has nothing
     * to report to from this path.
     */
    public void doInitRegister(Context context) {
        setBabyShowState(false);
        if (context instanceof Activity) {
            RegisterActivity.startFromInit(context, true);
        }
    }

    /**
     * Uses the default tip text; the dialog is not cancelable but shows a close control.
     */
    @Override
    public void showLoginDialog(@NotNull FragmentActivity activity) {
        showLoginDialog(activity, "您还未登录", false, true);
    }

    /**
     * Does nothing for a logged-in user. Cancel opens the main screen through the RFC handler when
     * one exists, and confirm starts the standard login with no follow-up link.
     */
    @Override
    @Nullable
    public void showLoginDialog(@NotNull FragmentActivity activity, @NotNull String tip,
            boolean cancelable, boolean showClose) {
        if (isLogin()) {
            return;
        }
        LoginAlertDialog dialog = LoginAlertDialog.newInstance(tip, showClose);
        dialog.setCancelable(cancelable);
        dialog.setListener(new LoginAlertDialog.OnLoginAlertListener() {
            @Override
            public void onCancelClick() {
                RFCHandlerInf accountInf = CustomerServiceHelper.getRfcHandler();
                if (accountInf != null) {
                    accountInf.openMainActivity(activity);
                }
            }

            @Override
            public void onConfirmClick() {
                getInstance().doLogin(activity);
            }
        });
        if (!dialog.isVisible()) {
            // The dialog is tagged with its class simple name in the activity's fragment manager.
            dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    /**
     * 去绑定微信
     */
    public void checkAndBindWeChat(final AppCompatActivity activity, @NonNull WeChatBindCallback
            callback) {
        // Users already bound succeed immediately, with no dialog shown.
        if (isWechatBind()) {
            callback.onSuccess();
            return;
        }

        WxApiHolder instance = WxApiHolder.getInstance();
        // Without the WeChat app only an error dialog appears, and its confirm button reports
        // onFailure with an empty message.
        if (!instance.isWxAppInstalled()) {
            new BWDialog.MessageDialogBuilder(activity)
                    .setTitle("绑定失败")
                    .setMessage("请在安装微信的设备上绑定您的常用微信号")
                    .setCancelable(true)
                    .setCancelableOnOutSide(true)
                    .addAction(new BWAction(activity, R.string.bw_confirm, 1,
                            (dialog, which) -> {
                                callback.onFailure("");
                            }))
                    .show();
            return;
        }

        // Choosing "算了" only dismisses, so the callback gets neither success nor failure. "去绑定"
        // hands this instance, the callback and the activity to a FeedBackDetailAdapter attached
        // to WeChatBindManager.
        new BWDialog.MessageDialogBuilder(activity)
                .setTitle("绑定微信")
                .setMessage("请先绑定微信，才能继续操作")
                .addAction(new BWAction(activity, "算了", 2, (dialog, which) -> {
                    dialog.dismiss();
                }))
                .addAction(new BWAction(activity, "去绑定", 0, (dialog, which) -> {
                    WeChatBindManager.getInstance().attach(new FeedBackDetailAdapter(this, callback, activity));
                    dialog.dismiss();
                }))
                .show();
    }

    /**
     * Stored in BabyStore. doLogin sets it to true, and the WeChat, SMS and registration flows set
     * it to false.
     */
    public void setBabyShowState(boolean show) {
        BabyStore.setShowState(show);
    }

    /**
     * 根据userprofile里面的宝宝信息，找不到来自OB的
     */
    public String getBabyAgeStringByUserProfile() {
        // Prefers the last baby's birthday, parsed as "yyyy-MM-dd" and turned into
        // TimeUtils.getMonths as text. A missing baby, an empty birthday or a parse failure falls
        // through to the onboarding answer.
        BabyBean babyBean = getLastBaby();
        if (babyBean != null) {
            String birthday = babyBean.getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    Date date = simpleDateFormat.parse(birthday);
                    return String.valueOf(TimeUtils.getMonths(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return getBabyAgeStringByOB();
    }

    /**
     * Maps the onboarding age label stored in SharedPreferences in two steps, first label to index
     * and then index to text. For example, "4-6岁" gives index 2, which returns "49". An empty or
     * unknown label stays at -1 and returns "".
     */
    private String getBabyAgeStringByOB() {
        String babyAgeString = SPUtils.getString(FrameworkApplication.Companion.getApplication(), "boarding_baby_age", "");

        int index = -1;
        // 0-2岁、2-4岁、4-6岁、6岁以上
        switch (babyAgeString) {
            case "0-2岁":
                index = 0;
                break;
            case "2-4岁":
                index = 1;
                break;
            case "4-6岁":
                index = 2;
                break;
            case "6岁以上":
                index = 3;
                break;
        }
        switch (index) {
            case 0:
                return "1";
            case 1:
                return "25";
            case 2:
                return "49";
            case 3:
                return "73";
            default:
                return "";
        }
    }

    /**
     * False when no local user is cached.
     */
    public boolean isWechatBind() {
        UserBean userBean = getUserFromLocal();
        return userBean != null && userBean.isBinderWeChat();
    }

    /**
     * The arguments are reordered for UserModel.updateProfile: photo comes first, then name and
     * birthday, then fixed values 0, "" and "". On success the returned user is stored locally
     * before the callback runs.
     */
    @SuppressLint("CheckResult")
    public void updateProfile(String name, String photo, String birthday, final LoginCallback callback) {
        UserModel userModel = UserModel.getInstance();
        userModel.updateProfile(photo, name, birthday, 0, "", "")
                .compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<UserInfo>>() {
                    @Override
                    public void onNext(BaseResultEntity<UserInfo> userInfoBaseResultEntity) {
                        UserModel.getInstance().insertUser(userInfoBaseResultEntity.getData().getUser());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                }));
    }

    /**
     * 获取个人信息
     */
    @SuppressLint("CheckResult")
    public void getAppUserInfo(final @NonNull Context context, @Nullable final Runnable nextRunnable) {
        // Does nothing when logged out. nextRunnable runs only after the fetched profile has been
        // saved, so it never runs on error.
        if (!isLogin()) {
            return;
        }
        UserModel userModel = UserModel.getInstance();
        userModel.getUserProfile()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new ApiObserver<BaseResultEntity<UserProfile>>(context,
                        true) {
                    @Override
                    public void onNext(BaseResultEntity<UserProfile> userProfileBaseResultEntity) {
                        getInstance().saveUserProfile(userProfileBaseResultEntity.getData());
                        if (nextRunnable != null) {
                            nextRunnable.run();
                        }
                    }
                }));
    }

    /**
     * 获取个人信息，只更新本地
     *
     * @param context 上下文
     */
    @SuppressLint("CheckResult")
    public void getAppUserInfoSilent(final @NonNull Context context, final @NonNull Runnable nextRunnable) {
        // Unlike getAppUserInfo this does not check login state, and it passes false, false to
        // HttpOnNextListener. nextRunnable must be non-null and runs only on success.
        UserModel userModel = UserModel.getInstance();
        userModel.getUserProfile()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<UserProfile>>(context,
                        false, false) {
                    @Override
                    public void onNext(BaseResultEntity<UserProfile> userProfileBaseResultEntity) {
                        getInstance().saveUserProfile(userProfileBaseResultEntity.getData());
                        nextRunnable.run();
                    }
                }));
    }

    /**
     * doLogin reads this type back to choose the login screen next time.
     */
    public void saveLoginFootPrint(int type) {
        LoginFootprint.saveLoginType(type);
    }

    /**
     * From an Activity the screen opens for a result with request code 1001. Any other context
     * starts it as a new task, so no result comes back.
     */
    public void openDeviceManager(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(new Intent(context, DeviceManagerActivity.class), 1001);
        } else {
            context.startActivity(new Intent(context, DeviceManagerActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Marks the cached user as bound, with the given WeChat name, and persists it. Does nothing
     * when no user is cached.
     */
    public void saveWeChatBindResult(String weChatName) {
        UserBean localUser = getInstance().getUserFromLocal();
        if (localUser != null) {
            localUser.setWeChatName(weChatName);
            localUser.setBinderWeChat(true);
            UserModel model = UserModel.getInstance();
            model.saveUserLocally(localUser);
        }
    }

    /**
     * A non-empty token replaces the stored one through saveUserToken, which also updates the API
     * header. The bind flag is cleared either way.
     */
    public void saveWeChatUnBindResult(String token) {
        if (!TextUtils.isEmpty(token)) {
            saveUserToken(token);
        }
        UserBean localUser = getInstance().getUserFromLocal();
        if (localUser != null) {
            localUser.setBinderWeChat(false);
            UserModel model = UserModel.getInstance();
            model.saveUserLocally(localUser);
        }
    }


    @Override
    @WorkerThread
    public void refreshAppUserInfo() {
        if (!isLogin()) {
            return;
        }
        UserModel userModel = UserModel.getInstance();
        Call<BaseResultEntity<UserProfile>> userProfileCall = userModel.getUserProfileCall();
        try {
            Response<BaseResultEntity<UserProfile>> userProfile = userProfileCall.execute();
            if (userProfile.isSuccessful()) {
                BaseResultEntity<UserProfile> body = userProfile.body();
                if (null != body && body.getCode() == 0) {
                    getInstance().saveUserProfile(body.getData());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears profile, API token, bind check, statistics, babies and cookies before notifying, so
     * observers see the logged-out state. Preference cleanup and the RFC logout hook run after the
     * notification.
     */
    @Override
    public void clearUserInfo() {
        UserProfile.clearUserProfile();
        updateAPIHeaderParams("");
        WeChatBindHelper.setWeChatBindCheckNeeded(false, false);
        StatisticManager.getInstance().reset();
        StatisticManager.getInstance().setUserId(0L);
        BabyList.clearLocalBabies();
        if (WebkitSwitch.isWebkitCoreEnabled()) {
            CookieUtils.clearX5Cookies(FrameworkApplication.Companion.getApplication());
        } else {
            CookieUtils.clearCookies(FrameworkApplication.Companion.getApplication());
        }

        // Observable.notifyObservers does nothing unless setChanged has marked the object changed;
        // the flag is reset after notifying.
        setChanged();
        notifyObservers();

        SPUtils.remove(FrameworkApplication.Companion.getApplication(), "add_consult_alert_count");
        // The cartoon play progress key is overwritten with an empty string rather than removed
        // like the consult counter.
        SPUtils.putString(FrameworkApplication.Companion.getApplication(), "gallelia_cartoon_play_progress", "");
        RFCHandlerInf rfcHandlerInf = CustomerServiceHelper.getRfcHandler();
        if (rfcHandlerInf != null) {
            rfcHandlerInf.doWhenLogout();
        }
    }

    public void saveUserPlanID(int id) {
        UserProfile.saveUserPlanID(id);
    }

    /**
     * Keeps three copies of the token in step: the stored UserInfo token, the API client header
     * and the RFC handler when one exists.
     */
    public void saveUserToken(String userToken) {
        UserInfo.saveUserToken(userToken);
        updateAPIHeaderParams(userToken);
        RFCHandlerInf rfcHandlerInf = CustomerServiceHelper.getRfcHandler();
        if (rfcHandlerInf != null) {
            rfcHandlerInf.refreshToken(userToken);
        }
    }

    /**
     * Persists the user info first, then promotes the pending mobile number, updates the
     * statistics user id and the API token, and syncs the token into the cookie store that matches
     * WebkitSwitch. Observers are notified last.
     */
    public void saveUserInfo(UserInfo userInfo) {
        userInfo.saveSelf();
        saveUserPhone();
        StatisticManager.getInstance().setUserId(getInstance().getUserId());
        updateAPIHeaderParams(userInfo.getToken());
        if (WebkitSwitch.isWebkitCoreEnabled()) {
            CookieUtils.syncX5Cookie(FrameworkApplication.Companion.getApplication(), userInfo.getToken());
        } else {
            CookieUtils.syncCookie(FrameworkApplication.Companion.getApplication(), userInfo.getToken());
        }
        RFCHandlerInf rfcHandlerInf = CustomerServiceHelper.getRfcHandler();
        if (rfcHandlerInf != null) {
            rfcHandlerInf.doWhenSyncUserInfo();
        }
        setChanged();
        // Passing the token distinguishes this notification from clearUserInfo, which notifies
        // with no argument.
        notifyObservers(userInfo.getToken());
    }

    /**
     * Persists the profile and informs the RFC handler; account observers are not notified here.
     */
    private void saveUserProfile(UserProfile userProfile) {
        userProfile.saveSelf();
        RFCHandlerInf rfcHandlerInf = CustomerServiceHelper.getRfcHandler();
        if (rfcHandlerInf != null) {
            rfcHandlerInf.doWhenSyncUserInfo();
        }
    }

    public int getUserPlanID() {
        return UserProfile.getUserPlanID();
    }

    /**
     * Reads every baby row from the database directly rather than from BabyStore.
     */
    public List<BabyBean> getBabyList() {
        List<BabyBean> babyList = DatabaseHolder.getInstance().getBabyDao().getAll();
        return babyList;
    }

    /**
     * Uses the same login-first pattern as checkTrialCourse. CourseCheckObserver receives this
     * instance, from and callback to interpret the course list.
     */
    public void hasCourse(final Context context, final int from, final UserModel.UserCallback<Boolean> callback) {
        // Wrapping the request in a Runnable lets the same fetch run immediately or after
        // registration succeeds.
        final Runnable checkRunnable = () -> UserModel.getInstance().fetchCourseList("1", "50")
                .compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(new CourseCheckObserver(this, context, true, from, callback)));

        if (isLogin()) {
            checkRunnable.run();
        } else {
            doTrainCampRegister(context, new LoginCallback() {
                @Override
                public void onSuccess() {
                    checkRunnable.run();
                }

                @Override
                public void onFailed() {
                    callback.onError(new APIException());
                }
            });
        }
    }

    @Override
    public boolean isLogin() {
        // Login state is just whether a token is stored; TextUtils.isEmpty treats null and ""
        // alike as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    public boolean isNeedAlertAddBaby() {
        return BabyStore.isNeedAlertAddBaby();
    }

    @Override
    public boolean isNewUserType() {
        return UserProfile.isNewUser();
    }

    @Override
    public boolean isVip() {
        return UserProfile.isVIPState();
    }

    @Override
    public boolean isPro() {
        return UserProfile.isProState();
    }

    @Override
    public boolean isV2() {
        return UserProfile.isV2();
    }

    @Override
    public int getBabyGender() {
        // Returns 0 when there is no baby.
        BabyBean babyBean = getLastBaby();
        return babyBean == null ? 0 : babyBean.getGender();
    }

    public String getUserBirthday() {
        UserBean userBean = getUserFromLocal();
        if (userBean != null) {
            return userBean.getBirthday();
        } else {
            return "";
        }
    }

    /**
     * Moves the temporary mobile number to the recent-login key only if it is non-empty and passes
     * RegexUtil.isMobileSimple, then blanks the temporary key. An invalid number stays in the
     * temporary key.
     */
    private void saveUserPhone() {
        String recentLoginTmp = SPUtils.getString(FrameworkApplication.Companion.getApplication(),
                "gallelia_mobile_recentlogin_tmp", "");
        if (!TextUtils.isEmpty(recentLoginTmp) && RegexUtil.isMobileSimple(recentLoginTmp)) {
            SPUtils.putString(FrameworkApplication.Companion.getApplication(), "gallelia_mobile_recentlogin", recentLoginTmp);
            SPUtils.putString(FrameworkApplication.Companion.getApplication(), "gallelia_mobile_recentlogin_tmp", "");
        }
    }

    public String getToken() {
        return UserInfo.getUserToken();
    }

    public String getMobile() {
        return WeChatBindHelper.getRecentLoginMobile();
    }

    @org.jetbrains.annotations.Nullable
    public BabyBean getLastBaby() {
        return BabyStore.getLastBaby();
    }

    public int getUserCourseState() {
        return UserProfile.getUserCourseState();
    }

    @Override
    public boolean isBoutiqueClassUser() {
        // A course state of exactly 30 counts as a boutique class user. handleBindStatus checks
        // this before fetching courses.
        return getUserCourseState() == 30;
    }

    @Override
    @NotNull
    public String getBabyAge() {
        // Returns "" for a missing baby, an empty birthday or a parse failure. Unlike
        // getBabyAgeStringByUserProfile, it has no onboarding fallback.
        BabyBean lastBaby = getLastBaby();
        if (lastBaby != null) {
            String birthday = lastBaby.getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    Date date = simpleDateFormat.parse(birthday);
                    return TimeUtils.getAge(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
        return "";
    }

    @Nullable
    public BabyBean getBabyInfo() {
        return BabyStore.getLastBaby();
    }

    @Override
    public String getBabyName() {
        BabyBean babyBean = getLastBaby();
        // Returns an empty string when there is no baby.
        return babyBean == null ? "" : babyBean.getName();
    }

    @Override
    public int getUserId() {
        return UserBean.getUserID();
    }

    /**
     * Returns null when UserModel.getInstance returns null or no user is stored; callers in this
     * class all null-check the result.
     */
    @Nullable
    public UserBean getUserFromLocal() {
        UserModel user = UserModel.getInstance();
        return user == null ? null : user.getLocalUser();
    }
    
    @Override
    public boolean isClass() {
        return UserProfile.isClassic();
    }

    @Override
    public boolean isMonitor() {
        return UserProfile.isMonitorState();
    }

    @Override
    public boolean isEnable() {
        return UserProfile.isEnable();
    }

    public boolean hasTeacherComment() {
        return UserProfile.hasComment();
    }

    @Override
    public boolean hasPro() {
        return UserProfile.hasPro();
    }

    /**
     * Holder class idiom: the instance is created when InstanceHolder is first touched, and not
     * when AppUserInfo loads.
     */
    private static class InstanceHolder {
        static AppUserInfo instance = new AppUserInfo();
    }

    /**
     * Only Integer arguments matter. Each queued callback gets onSuccess for LOGIN_SUCCESS or
     * onFailed for LOGIN_FAIL. The list is cleared after any Integer, so an argument of 5 drops
     * every pending callback without calling it, while a non-Integer argument leaves the queue
     * intact.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof Integer) {
            if (mLoginResultList != null) {
                for (cn.gallelia.android.user.LoginCallback result : mLoginResultList) {
                    if (AppUserInfo.LOGIN_SUCCESS == (Integer) arg) {
                        result.onSuccess();
                    } else if (AppUserInfo.LOGIN_FAIL == (Integer) arg) {
                        result.onFailed();
                    }
                }
                mLoginResultList.clear();
            }
        }
    }

    /**
     * The same token goes into the API client's auth header; clearUserInfo passes "" here.
     */
    private void updateAPIHeaderParams(String userToken) {
        ApiClient.getInstance().updateAuthToken(userToken);
    }
}
