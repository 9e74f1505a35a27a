/*
 * Backs the account screens. Where a method takes user input, it checks for empty fields first,
 * showing a toast and returning early on failure. Otherwise it hands the request to the UserModel
 * or BabyModel singletons, whose callbacks publish results into the public LiveData fields that
 * screens observe. Several requests share one LiveData, such as codeResult, bindResult or
 * loginResult, and tag each ApiResponse with a cmd string so an observer can tell which request
 * answered. Most successful logins converge on onLoginSuccess, which records the login type, saves
 * the user and may open a follow-up binding screen before emitting userInfo. Baby records go
 * through RxSubscriber chains tied to the activity lifecycle.
 */
package cn.gallelia.android.user.viewmodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.gallelia.android.StatsTracker;
import cn.gallelia.android.db.DatabaseHolder;
import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.android.model.bean.BabyInfo;
import cn.gallelia.android.model.bean.BabyList;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.model.bean.WXAccountInfo;
import cn.gallelia.android.model.pojo.AccountErrorModel;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.R;
import cn.gallelia.android.user.model.BabyModel;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.user.model.UserModel.UserCallback;
import cn.gallelia.android.user.screenshot.ApiResponse;
import cn.gallelia.android.user.screenshot.ObserverRegistry;
import cn.gallelia.android.user.utils.net.ApiObserver;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.android.user.view.AccountBindMobileActivity;
import cn.gallelia.android.user.view.AccountBindWxActivity;
import cn.gallelia.android.wxapi.manager.WeChatBindManager;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.http.listener.upload.UploadProgressInfo;
import cn.gallelia.http.listener.upload.UploadProgressListener;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * ViewModel holding account and baby-profile state for the login, binding, password and profile
 * screens. The CheckResult suppression covers the subscribeWith and callback calls whose returned
 * handles are deliberately not kept.
 */
@SuppressLint("CheckResult")
public class UserAccountViewModel extends AndroidViewModel {


    /**
     * Emitted only at the end of onLoginSuccess, after the user has been saved locally.
     */
    public MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    /**
     * Receives failures from several flows, each with its own fixed code. Reset and change
     * password use -8 when there is no server code, avatar upload uses -7 and addBaby uses -5.
     */
    public MutableLiveData<AccountErrorModel> errorEvent = new MutableLiveData<>();
    /**
     * Shared by the code-sending and phone-check requests, which tell their answers apart by the
     * cmd inside each ApiResponse.
     */
    public MutableLiveData<ApiResponse> codeResult = new MutableLiveData<>();
    public MutableLiveData<String> pageMessage = new MutableLiveData<>();
    /**
     * Set with an empty string after a password reset, or with a success text after a password
     * change. Observers should treat any emission as success.
     */
    public MutableLiveData<String> passwordChangeResult = new MutableLiveData<>();
    public MutableLiveData<String> wxNickname = new MutableLiveData<>();
    /**
     * Shared by SMS sending, code checks, bind-status checks, WeChat openid login, password login
     * and registration.
     */
    public MutableLiveData<ApiResponse> bindResult = new MutableLiveData<>();
    /**
     * Carries phone-code login and token login results. A response holding the merge flag arrives
     * as a failure whose payload is the parsed JSON object.
     */
    public MutableLiveData<ApiResponse> loginResult = new MutableLiveData<>();
    public MutableLiveData<BabyBean> babyBeanResult = new MutableLiveData<>();
    public MutableLiveData<BabyInfo> babyInfoResult = new MutableLiveData<>();
    public MutableLiveData<String> avatarUrl = new MutableLiveData<>();
    /**
     * True after the server baby list has been written to the local table, false when the request
     * failed.
     */
    public MutableLiveData<Boolean> babyListLoaded = new MutableLiveData<>();

    /**
     * When false, onLoginSuccess skips the WeChat and mobile binding prompts. It defaults to true.
     */
    private boolean bindCheckEnabled = true;
    private UserModel repository;
    /**
     * Chooses the post-login route in onLoginSuccess. It changes only through setBabyHidden and
     * starts as false.
     */
    private boolean babyHidden;

    public UserAccountViewModel(@NonNull Application application) {
        super(application);
        // The repository is the process-wide UserModel instance, so every ViewModel of this type
        // shares it.
        repository = UserModel.getInstance();

    }

    /**
     * Prompts for at most one missing binding per login. WeChat comes first; only when WeChat is
     * already bound and the stored mobile is empty does the mobile screen open. Both screens
     * receive type 1.
     */
    private void checkBindAccount(Activity context) {
        if (!bindCheckEnabled) {
            return;
        }
        // A missing local user means nothing to check, so no screen is opened.
        UserBean userFromLocal = AppUserInfo.getInstance().getUserFromLocal();
        if (userFromLocal == null) {
            return;
        }
        boolean binderWeChat = userFromLocal.isBinderWeChat();
        String mobile = userFromLocal.getMobile();
        if (!binderWeChat) {
            context.startActivity(new Intent(context, AccountBindWxActivity.class)
                    .putExtra("type", 1));
        } else if (TextUtils.isEmpty(mobile)) {
            context.startActivity(new Intent(context, AccountBindMobileActivity.class)
                    .putExtra("type", 1));
        }
    }

    /**
     * 校验手机号码
     */
    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(getApplication(), "手机号不能为空");
            return true;
        }
        return false;
    }

    /**
     * 获取用户微信昵称
     */
    private void fetchWxNickname(RxAppCompatActivity activity, String accessToken, String openid) {
        // Asks WeChat for the profile that matches the token pair and publishes only the nickname.
        // Errors and empty replies leave wxNickname unchanged.
        WeChatBindManager bindManager = new WeChatBindManager(activity);
        bindManager.fetchUserInfo(accessToken, openid, new io.reactivex.observers.DisposableObserver<String>() {
            @Override
            public void onNext(String json) {
                if (!TextUtils.isEmpty(json)) {
                    // The raw JSON is mapped onto WXAccountInfo by fastjson before the nickname is
                    // read.
                    WXAccountInfo accountInfo = JSON.parseObject(json, WXAccountInfo.class);
                    wxNickname.setValue(accountInfo.getNickname());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Common tail of every successful login. A null user or wrapped user stops it with a toast, so
     * nothing is saved or emitted.
     */
    private void onLoginSuccess(Activity activity, UserInfo info, int loginType) {
        if (info == null || info.getUser() == null) {
            ToastUtil.showShortToast(activity, "用户信息不能为空");
            return;
        }
        // Login type 2 is tracked as code login, 3 as password and 1 as WeChat. Any other value
        // skips tracking but still saves the footprint.
        if (loginType == 2) {
            StatsTracker.trackLoginSuccess("验证码");
        } else if (loginType == 3) {
            StatsTracker.trackLoginSuccess("密码");
        } else if (loginType == 1) {
            StatsTracker.trackLoginSuccess("微信");
        }
        // The user is persisted before the follow-up screen, the registry dispatch and the
        // userInfo emission. Anything those steps read from AppUserInfo therefore already sees the
        // new login.
        AppUserInfo.getInstance().saveLoginFootPrint(loginType);
        AppUserInfo.getInstance().saveUserInfo(info);
        // With babies hidden, the exchange flow runs instead of the binding prompts. The two
        // routes never both run.
        if (babyHidden) {
            ExchangeHandler.startExchange(activity);
        } else {
            checkBindAccount(activity);
        }
        ObserverRegistry.getInstance().dispatch();
        // setValue needs the main thread, so this relies on the repository callbacks arriving
        // there.
        userInfo.setValue(info);
    }

    /**
     * 移除观察者
     */
    public void removeObservers(LifecycleOwner owner) {
        // Only these five LiveData fields are cleared. Observers on the others stay attached until
        // their own lifecycle ends.
        userInfo.removeObservers(owner);
        errorEvent.removeObservers(owner);
        passwordChangeResult.removeObservers(owner);
        codeResult.removeObservers(owner);
        pageMessage.removeObservers(owner);
    }


    /**
     * 重置密码
     */

    public void resetPassword(RxAppCompatActivity activity, String phone, String pwd, String code) {
        // All three fields must be non-empty, and they are checked in order, so only the first
        // missing one is reported.
        if (validatePhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShortToast(getApplication(), "密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast(getApplication(), "验证码不能为空");
            return;
        }
        // Spaces are removed so that a formatted input such as "138 0000 0000" reaches the server
        // as "13800000000".
        phone = phone.replaceAll(" ", "");
        repository.fetchDeviceBinding(activity, phone, pwd,
                Integer.parseInt(code), new UserCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        ToastUtil.showShortToast(getApplication(), "密码设置成功,请重新登录");
                        passwordChangeResult.setValue("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure without a server message still produces an error event, with
                        // code -8 and no message.
                        AccountErrorModel model = new AccountErrorModel().setErrorCode(-8);
                        if (e instanceof APIException) {
                            APIException exception = (APIException) e;
                            model.setErrorMsg(exception.getMsg());
                        }
                        errorEvent.setValue(model);
                    }

                });
    }

    /**
     * The ViewModel flag and the stored show state are kept as opposites. Hiding sets
     * babyShowState to false.
     */
    public void setBabyHidden(boolean hidden) {
        babyHidden = hidden;
        AppUserInfo.getInstance().setBabyShowState(!hidden);
    }

    public void setBindCheckEnabled(boolean bindCheckEnabled) {
        this.bindCheckEnabled = bindCheckEnabled;
    }

    /**
     * Sends a full replacement of the baby profile. A null baby does nothing, and the result
     * arrives in babyInfoResult or errorEvent.
     */
    public void updateBabyInfo(RxAppCompatActivity activity, BabyBean baby,
                               String avatarUrl, String nick, String sex, int age, String birthday) {
        if (baby == null) {
            return;
        }
        // An empty new avatar URL keeps the baby's current photo, so the update never clears the
        // picture.
        String pictureUrl = StringUtils.isEmpty(avatarUrl) ? baby.getPhoto() : avatarUrl;
        // The description field is always sent empty from here.
        String content = "";
        RxSubscriber subscriber = new RxSubscriber<>(
                new ApiObserver<BaseResultEntity<BabyInfo>>(activity, true) {
                    @Override
                    public void onNext(BaseResultEntity<BabyInfo> entity) {
                        babyInfoResult.postValue(entity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the failure is
                        // published. Server errors carry their own code; others carry only a
                        // generic message.
                        super.onError(e);
                        if (e instanceof APIException) {
                            APIException exception = (APIException) e;
                            errorEvent.postValue(new AccountErrorModel()
                                    .setErrorCode(exception.getCode())
                                    .setErrorMsg(exception.getMsg()));
                        } else {
                            errorEvent.postValue(new AccountErrorModel().setErrorMsg("服务器错误"));
                        }
                    }
                });
        // The request runs on the IO scheduler and delivers on the main thread through io_main.
        // postValue is used anyway, which is safe from either thread.
        BabyModel.getInstance().updateBaby(baby.getId().intValue(), pictureUrl, nick, content, birthday, age, sex)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(subscriber);
    }

    /**
     * 上传头像图片
     */
    @SuppressLint("CheckResult")
    public void uploadAvatar(RxAppCompatActivity activity, String avatarFile) {
        File logo = new File(avatarFile);
        if (!logo.exists()) {
            ToastUtil.showShortToast(activity, "要上传的图片不存在");
            return;
        }
        UserModel.getInstance().uploadFileWithProgress(activity, logo,
                new UploadProgressListener<BaseResultEntity<Map<String, String>>>() {
                    @Override
                    public void onError() {
                        errorEvent.postValue(new AccountErrorModel()
                                .setErrorCode(-7).setErrorMsg("头像上传失败"));
                    }

                    @Override
                    public void onProgress(UploadProgressInfo<BaseResultEntity<Map<String, String>>> progress) {
                        // Progress events are ignored until the byte counts match. For example,
                        // with a total length of 2048, an event at 1024 returns here and one at
                        // 2048 goes on.
                        if (progress.getCurrentCount() != progress.getTotalLength()) {
                            return;
                        }
                        if (progress.getData() != null) {
                            BaseResultEntity data = progress.getData();
                            // The response body is read as a string map, and its "url" entry
                            // becomes the new avatar URL. A missing key posts null.
                            avatarUrl.postValue(((Map<String, String>) data.getData()).get("url"));
                        }
                    }
                });
    }

    /**
     * 获取验证码
     */
    public void sendSmsCode(Context context, String cmd, String phone, int type) {
        // The false flag, unlike the true flag in the baby calls, is passed to ApiObserver here.
        // Success posts an empty message under cmd.
        repository.fetchWithObserver(phone, type, new ApiObserver<BaseResultEntity<String>>(context, false) {
                    @Override
                    public void onNext(BaseResultEntity<String> entity) {
                        bindResult.postValue(ApiResponse.successWithMessage(cmd, ""));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof APIException) {
                            APIException exception = (APIException) e;
                            // Server failures keep their code and message; any other throwable
                            // becomes a generic failure under the same cmd.
                            bindResult.postValue(ApiResponse.of(cmd, exception.getCode(), exception.getMsg()));
                        } else {
                            bindResult.postValue(ApiResponse.failure(cmd, "未知错误"));
                        }
                    }
                }
        );
    }


    /**
     * 验证验证码是否正确
     */
    public void checkVerifyCode(String cmd, String phone, String code, int type) {
        if (validatePhone(code)) {
            return;
        }
        // The check goes to the repository with code first and phone second, and the outcome is
        // echoed on bindResult with the caller's cmd.
        repository.verifySmsCode(code, phone, type, new UserModel.UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                bindResult.postValue(ApiResponse.successWithMessage(cmd, ""));
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    bindResult.postValue(ApiResponse.of(cmd, exception.getCode(), exception.getMsg()));
                } else {
                    bindResult.postValue(ApiResponse.failure(cmd, "未知错误"));
                }
            }
        });

    }

    public void checkBindStatus(int type, String cmd) {
        // The raw callback passes the success payload through untouched as an Object, so observers
        // must know its type for each bind type.
        repository.fetchOrderStatus(type, new UserCallback() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    bindResult.postValue(ApiResponse.of(cmd, exception.getCode(), exception.getMsg()));
                } else {
                    bindResult.postValue(ApiResponse.failure(cmd, "未知错误"));
                }
            }

            @Override
            public void onSuccess(Object data) {
                bindResult.postValue(ApiResponse.successWithMessage(cmd, data));
            }
        });
    }

    /**
     * 使用微信code 登录
     */
    public void loginWithWxCode(RxAppCompatActivity activity, String code, int loginType) {
        WeChatBindManager bindManager = new WeChatBindManager(activity);
        bindManager.fetchAccessToken(code, new io.reactivex.observers.DisposableObserver<String>() {
            // The dialog is created lazily in onStart and closed in onNext or onError. onComplete
            // leaves it alone.
            private ProgressDialog progressDialog;

            @Override
            protected void onStart() {
                super.onStart();
                // The dialog cannot be cancelled, so it stays until the token request answers. The
                // custom layout is set after show().
                if (progressDialog == null && activity != null) {
                    progressDialog = new ProgressDialog(activity, R.style.hintDialogStyle);
                    progressDialog.setCancelable(false);

                }
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.loading_bg);
                }
            }

            @Override
            public void onNext(@NonNull String result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // JSONObject.getString throws when a key is missing. A reply without
                    // access_token or openid therefore lands in the catch and nothing further
                    // happens.
                    String accessToken = jsonObject.getString("access_token");
                    String openid = jsonObject.getString("openid");
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openid)) {
                        if (loginType == 2) {
                            // Binding uses third type 2 and passes the access token in the last
                            // parameter. On success it ends in onLoginSuccess with login type 1.
                            bindAccount(activity, 2, "", "", openid, accessToken);
                        } else if (loginType == 0) {
                            // The openid login and the nickname lookup run side by side; their
                            // results arrive independently on bindResult and wxNickname.
                            loginByOpenId(openid, accessToken);
                            fetchWxNickname(activity, accessToken, openid);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Logs in with phone and SMS code, and posts the outcome to loginResult with an empty cmd. It
     * does not call onLoginSuccess; the observer decides what follows.
     */
    public void loginByPhoneCode(RxAppCompatActivity activity, String phone, String code) {
        if (validatePhone(phone)) {
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtil.showShortToast(getApplication(), "请输入验证码");
            return;
        }
        int phoneCode;
        try {
            // Non-numeric input stops here with a toast. Because the code travels as an int,
            // leading zeros drop, so "012345" is sent as 12345.
            phoneCode = Integer.parseInt(code);
        } catch (Exception e) {
            ToastUtil.showShortToast(getApplication(), "验证码输入错误");
            return;
        }
        phone = phone.replaceAll(" ", "");
        repository.sendSmsCode(activity, phone, phoneCode, new UserCallback<String>() {
            /**
             * 接口成功
             * @param data 返回结果
             */
            @Override
            public void onSuccess(String data) {

                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                // When the reply carries the merge key, the whole parsed object is posted as a
                // failure, so the observer can offer to merge accounts instead of logging in.
                if (jsonObject.containsKey(UserModel.ALLOW_MERGE_KEY)) {
                    loginResult.postValue(ApiResponse.failure("", jsonObject));
                } else {
                    // Otherwise the same JSON string is parsed a second time, now as UserInfo.
                    UserInfo info = JSON.parseObject(data, UserInfo.class);
                    loginResult.postValue(ApiResponse.successWithMessage("", info));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    loginResult.postValue(ApiResponse.of("", exception.getCode(), exception.getMsg()));
                } else {
                    loginResult.postValue(ApiResponse.failure("", "未知错误"));
                }
            }
        });
    }

    /**
     * 使用openid 登录微信
     */
    public void loginByOpenId(String openId, String accessToken) {
        // The first argument is fixed at 2 for WeChat login. The reply string is forwarded
        // unparsed on bindResult with an empty cmd.
        repository.loginWithWechat(2, openId, accessToken, new UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                bindResult.postValue(ApiResponse.successWithMessage("", data));
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    bindResult.postValue(ApiResponse.of("", exception.getCode(), exception.getMsg()));
                } else {
                    bindResult.postValue(ApiResponse.failure("", "未知错误"));
                }
            }
        });
    }

    public void fetchUserByToken(String token, int expireTime, String cmd) {
        // Exchanges the token and its expiry for a user and posts it under cmd. Saving the user is
        // left to whoever observes loginResult.
        repository.loginWithSms(token, expireTime, new UserCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                loginResult.postValue(ApiResponse.successWithMessage(cmd, data));
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    loginResult.postValue(ApiResponse.of(cmd, exception.getCode(), exception.getMsg()));
                } else {
                    loginResult.postValue(ApiResponse.failure(cmd, "未知错误"));
                }
            }
        });
    }

    /**
     * 修改密码
     */
    public void changePassword(RxAppCompatActivity app, String newPwd, String code) {
        if (StringUtils.isEmpty(newPwd)) {
            ToastUtil.showShortToast(getApplication(), "请输入完整密码");
            return;
        }

        // The code must be exactly six characters, so "12345" and "1234567" are both rejected
        // before any request.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtil.showShortToast(getApplication(), "请输入完成验证码");
            return;
        }
        // Both the new password and the code are sent as strings. Success shows a toast and posts
        // the same text on passwordChangeResult.
        repository.fetchCustomData(newPwd, code, new HttpOnNextListener<BaseResultEntity<String>>(app) {
            @Override
            public void onNext(BaseResultEntity<String> stringBaseResultEntity) {
                ToastUtil.showShortToast(getApplication(), "密码修改成功");
                passwordChangeResult.postValue("密码修改成功");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof APIException) {
                    APIException apiException = (APIException) e;
                    // setValue is used here, so this relies on the listener calling back on the
                    // main thread.
                    errorEvent.setValue(new AccountErrorModel()
                            .setErrorCode(apiException.getCode())
                            .setErrorMsg(apiException.getMsg()));
                } else {
                    errorEvent.setValue(new AccountErrorModel().setErrorCode(-8));
                }
            }
        });
    }


    /**
     * 添加宝贝信息
     */

    public void addBaby(RxAppCompatActivity activity,
                        String nick, String avatarUrl, int age, String sex, String birthday) {


        RxSubscriber subscriber = new RxSubscriber<>(
                new ApiObserver<BaseResultEntity<BabyBean>>(activity, true) {
                    @Override
                    public void onNext(BaseResultEntity<BabyBean> entity) {
                        babyBeanResult.postValue(entity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof APIException) {
                            APIException exception = (APIException) e;
                            errorEvent.postValue(new AccountErrorModel()
                                    .setErrorCode(-5)
                                    .setErrorMsg(exception.getMsg()));
                        } else {
                            errorEvent.postValue(new AccountErrorModel()
                                    .setErrorCode(-5)
                                    .setErrorMsg("服务器错误"));
                        }
                    }
                });
        BabyModel.getInstance().addBaby(avatarUrl, nick, "", birthday, age, sex)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(subscriber);
    }

    /**
     * Replaces the local baby table with the server list. The table is emptied only after the
     * request succeeds, so a failed request keeps the old rows.
     */
    public void syncBabyList(RxAppCompatActivity activity) {
        RxSubscriber subscriber = new RxSubscriber<>(
                new ApiObserver<BaseResultEntity<BabyList>>(activity, true) {
                    @Override
                    public void onNext(BaseResultEntity<BabyList> entity) {
                        //清空表
                        DatabaseHolder.getInstance().getBabyDao().delete();
                        // A reply with no data or no items still leaves the table empty and
                        // reports true, which is how an account without babies is mirrored.
                        if (entity.getData() != null) {
                            BabyList babyList = entity.getData();
                            if (babyList.getItems() != null) {
                                for (BabyBean baby : babyList.getItems()) {
                                    // Rows are inserted one by one in server order, inside onNext.
                                    DatabaseHolder.getInstance().getBabyDao().insert(baby);
                                }
                            }
                        }
                        babyListLoaded.postValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        babyListLoaded.postValue(false);
                    }
                }
        );
        BabyModel.getInstance().getBabyList()
                .compose(RxHelper.io_main(activity))
                .subscribeWith(subscriber);

    }

    /**
     * 发送验证码
     */
    public void sendBindCode(String phone, String cmd) {
        if (validatePhone(phone)) {
            return;
        }
        repository.checkAccountExists(phone, new UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                codeResult.postValue(ApiResponse.successWithMessage(cmd, data));
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    codeResult.postValue(ApiResponse.of(cmd, exception.getCode(), exception.getMsg()));
                } else {
                    codeResult.postValue(ApiResponse.failure(cmd, "未知错误"));
                }
            }
        });
    }

    /**
     * 发送验证码 进行密码修改
     */
    @SuppressLint("CheckResult")
    public void sendChangePwdCode(RxAppCompatActivity app) {
        // Results carry the fixed cmd "change_pwd_code". The success payload is the whole result
        // entity, not only its data.
        repository.fetchCurrentUser(new HttpOnNextListener<BaseResultEntity<String>>(app) {
            @Override
            public void onNext(BaseResultEntity<String> stringBaseResultEntity) {
                codeResult.setValue(ApiResponse.successWithMessage("change_pwd_code", stringBaseResultEntity));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    codeResult.setValue(ApiResponse.of("change_pwd_code",
                            exception.getCode(), exception.getMsg()));
                } else {
                    codeResult.setValue(ApiResponse.failure("change_pwd_code",
                            "验证码发送失败"));
                }
            }
        });
    }

    /**
     * 获取预产期
     *
     * @param isNowTime true 今天的日期
     *                  false 今天起280天后的日期
     */
    public Calendar getDueDate(boolean isNowTime) {
        Calendar calendar;
        if (isNowTime) {
            calendar = Calendar.getInstance();
            calendar.setTime(new Date());
        } else {
            calendar = Calendar.getInstance();
            // Only the date moves; the current time of day is kept.
            calendar.add(Calendar.DAY_OF_YEAR, 280);
        }
        return calendar;
    }

    public void loadCaptcha(String cmd) {
        // Fetches a server string and posts it under cmd. Non-API failures become a generic
        // failure.
        repository.fetchServerMessage(new UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                codeResult.postValue(ApiResponse.successWithMessage(cmd, data));
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    codeResult.postValue(ApiResponse.of(cmd, exception.getCode(), exception.getMsg()));
                } else {
                    codeResult.postValue(ApiResponse.failure(cmd, "未知错误"));
                }
            }
        });
    }

    /**
     * Sends the phone through sendPasswordReset and reports on codeResult. Only APIException
     * failures produce a response; any other error emits nothing.
     */
    public void bindPhone(String cmd, RxAppCompatActivity activity, String phone) {
        if (validatePhone(phone)) {
            return;
        }
        phone = phone.replaceAll(" ", "");
        repository.sendPasswordReset(activity, phone, new UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                codeResult.setValue(ApiResponse.successWithMessage(cmd, ""));
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    codeResult.setValue(ApiResponse.of(cmd, exception.getCode(), exception.getMsg()));
                }
            }
        });
    }

    /**
     * Checks the phone through fetchUserPrivilege. Unlike the other codeResult producers, the
     * response carries no cmd, so observers must recognise it by other means.
     */
    @SuppressLint("CheckResult")
    public void checkPhoneRegistered(RxAppCompatActivity app, String phone) {
        if (validatePhone(phone)) {
            return;
        }
        phone = phone.replaceAll(" ", "");
        repository.fetchUserPrivilege(app, phone, new UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                codeResult.setValue(ApiResponse.success(data));
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    codeResult.setValue(ApiResponse.ofCode(exception.getCode(), exception.getMsg()));
                }
            }
        });
    }


    /**
     * Passes the phone to unbindAccount and reports success under cmd. As in bindPhone, only
     * server errors are published.
     */
    public void requestPhoneCode(Context app, String phone, String cmd) {
        if (validatePhone(phone)) {
            return;
        }
        repository.unbindAccount(app, phone, new UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                codeResult.postValue(ApiResponse.successWithMessage(cmd, ""));
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    codeResult.setValue(ApiResponse.of(cmd, exception.getCode(), exception.getMsg()));
                }
            }
        });
    }

    /**
     * 获取默认生日日期
     */
    public Calendar getDefaultBirthday(boolean isExpire) {
        Calendar calendar;
        if (isExpire) {
            final Calendar instance = Calendar.getInstance();
            instance.setTime(new Date());
            calendar = Calendar.getInstance();
            // set changes only year, month and day, so the current time of day carries over.
            calendar.set(instance.get(Calendar.YEAR) - 10, instance.get(Calendar.MONTH),
                    instance.get(Calendar.DATE));
        } else {
            calendar = Calendar.getInstance();
            calendar.setTime(new Date());
        }
        return calendar;
    }

    /**
     * 使用手机号码登录
     *
     * @param activity 上下文
     * @param phone    用户手机号码
     */
    public void loginByPhone(Context activity, String phone) {
        // The phone value is handed to the quick-login path as its token argument.
        login(activity, phone, true);
    }

    /**
     * isQuick chooses between the quick-token and silent login calls, which share one callback.
     * The context must be an Activity, because the success path casts it.
     */
    public void login(Context context, String phone, boolean isQuick) {
        UserCallback callback = new UserCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // The login-auth screen is dismissed before onLoginSuccess runs. Success is
                // tracked as login type 2.
                OneKeyLoginHelper.Companion.dismissLoginAuth();
                onLoginSuccess((Activity) context, data, 2);
            }

            @Override
            public void onError(Throwable e) {
                String errorMsg = "未知错误";
                if (e instanceof APIException) {
                    errorMsg = ((APIException) e).getMsg();
                }
                // The error is shown as a toast and also published, with only a message and no
                // code.
                ToastUtil.showShortToast(context, errorMsg);
                errorEvent.postValue(new AccountErrorModel().setErrorMsg(errorMsg));
            }
        };

        if (isQuick) {
            UserModel.getInstance().loginWithQuickToken(context, phone, callback);
        } else {
            UserModel.getInstance().loginSilently(phone, callback);
        }
    }

    /**
     * 绑定帐号
     */
    public void bindAccount(RxAppCompatActivity app, int thirdType,
                            String phone, String name, String openId, String unionId) {
        if (thirdType == 0 && validatePhone(phone)) {
            return;
        }
        phone = phone.replaceAll(" ", "");
        repository.register(app, thirdType, phone, name, openId, unionId, new UserCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // A WeChat bind (type 2) counts as login type 1. Every other type is tracked as 3.
                if (thirdType == 2) {
                    onLoginSuccess(app, data, 1);
                } else {
                    onLoginSuccess(app, data, 3);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    errorEvent.postValue(new AccountErrorModel()
                            .setErrorCode(exception.getCode())
                            .setErrorMsg(exception.getMsg()));
                } else {
                    errorEvent.postValue(new AccountErrorModel().setErrorMsg("未知错误"));
                }
            }
        });
    }

    /**
     * 使用手机号码登录
     */
    public void loginByPassword(@NotNull Context context, String phone, String pwd) {
        if (validatePhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShortToast(getApplication(), "密码不能为空");
            return;
        }
        phone = phone.replaceAll(" ", "");
        repository.loginWithCode(context, phone, pwd, new UserCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                bindResult.postValue(ApiResponse.successWithMessage("", ""));
                // The context is cast to Activity here as well, so callers must pass an Activity.
                onLoginSuccess((Activity) context, data, 2);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof APIException) {
                    APIException exception = (APIException) e;
                    bindResult.postValue(ApiResponse.of("", exception.getCode(), exception.getMsg()));
                } else {
                    bindResult.postValue(ApiResponse.failure("", "未知错误"));
                }
            }
        });
    }

    /**
     * @param phone    输入手机号码
     * @param code     输入验证码
     * @param callback 回调
     */
    public void checkCode(String phone, String code, UserCallback callback) {
        // Builds its own IO-to-main chain instead of io_main, so the request is not bound to any
        // activity lifecycle.
        UserModel.getInstance().checkAccountExists(phone, code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber(new HttpOnNextListener<BaseResultEntity<String>>() {
                    @Override
                    public void onNext(BaseResultEntity<String> objectBaseResultEntity) {
                        // The server body is dropped; the caller receives only an empty string on
                        // success.
                        callback.onSuccess("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                }));
    }

    /**
     * 注册帐号
     */
    public void registerAccount(RxAppCompatActivity app, String phone,
                                String pwd, String code) {
        if (validatePhone(phone)) {
            return;
        }
        phone = phone.replaceAll(" ", "");
        repository.bindAccount(app, phone, pwd,
                Integer.parseInt(code), new UserCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        // As in loginByPassword, bindResult is posted before the user is saved and
                        // userInfo is emitted.
                        bindResult.postValue(ApiResponse.successWithMessage("", ""));
                        onLoginSuccess(app, data, 2);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof APIException) {
                            APIException exception = (APIException) e;
                            bindResult.postValue(ApiResponse.of("", exception.getCode(), exception.getMsg()));
                        } else {
                            bindResult.postValue(ApiResponse.failure("", "未知错误"));
                        }
                    }
                });
    }

}
