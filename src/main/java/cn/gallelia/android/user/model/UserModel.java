/*
 * Single shared client for the user endpoints of UserApi, where most methods wrap one apiService
 * call. Some methods return the Observable unscheduled, for the caller to subscribe. Others
 * subscribe to it themselves, mostly on the io scheduler with delivery on the Android main thread,
 * and report through a UserCallback, HttpOnNextListener or ApiObserver. A few methods read or
 * replace the UserBean stored through DatabaseHolder's DAO, or change the token and VIP state held
 * by AppUserInfo. Uploads send a one-part multipart form named "bin", and the progress variant
 * hands off to UploadObservable and UploadObserver, which share one UploadProgressInfo per upload.
 */
package cn.gallelia.android.user.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;

import cn.gallelia.android.db.DatabaseHolder;
import cn.gallelia.android.db.UserDao;
import cn.gallelia.android.model.VIPDate;
import cn.gallelia.android.model.bean.CourseListModel;
import cn.gallelia.android.model.bean.DeviceInfo;
import cn.gallelia.android.model.bean.Report;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.model.bean.UserProfile;
import cn.gallelia.android.model.pojo.AccountErrorModel;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.utils.net.ApiObserver;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.listener.upload.ProgressRequestBody;
import cn.gallelia.http.listener.upload.UploadProgressInfo;
import cn.gallelia.http.listener.upload.UploadProgressListener;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.share.utils.BitmapCompressor;
import cn.gallelia.utils.CollectionUtil;

import app.net.ApiErrorMapper;
import app.net.BaseApiService;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * CheckResult is suppressed because the Disposable returned by each subscribeWith is dropped, so
 * once a request starts here it runs to the end and this class offers no way to cancel it.
 */
@SuppressLint("CheckResult")
public class UserModel extends BaseApiService<UserApi> {

    public static String ALLOW_MERGE_KEY = "allowMerge";
    public static String FROM_USER_ID_KEY = "fromUserId";
    public static String TO_USER_ID_KEY = "toUserId";

    /**
     * Private, so the only instance is the one InstanceHolder creates for getInstance.
     */
    private UserModel() {
        // single instance
    }

    /**
     * The JVM initializes InstanceHolder on the first call here, and class initialization runs
     * once even when several threads call at the same time, so every caller gets the same object.
     */
    public static UserModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The app flag comes from AppPreferences at call time and is sent along with the credentials
     * to apiService.login. On success the callback gets the response's UserInfo data, and on
     * failure it gets the throwable mapped by ApiErrorMapper.convertException.
     */
    public void register(Context context, int loginWay, String userName, String password,
                         String nickName, String checkCode, @NotNull UserCallback<UserInfo> callback) {

        // The token is emptied before the request is even built, so it stays empty when the
        // request fails.
        AppUserInfo.getInstance().saveUserToken("");
        String appFlag = AppPreferences.getAppFlag();
        apiService.login(loginWay, userName, password, nickName, checkCode, appFlag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new ApiObserver<BaseResultEntity<UserInfo>>(context, false, false) {
                    @Override
                    public void onNext(BaseResultEntity<UserInfo> loginResBeanBaseResultEntity) {
                        callback.onSuccess(loginResBeanBaseResultEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, using the flags given to its
                        // constructor, and only then does the callback get the converted
                        // exception.
                        super.onError(e);
                        callback.onError(ApiErrorMapper.convertException(e));
                    }
                }));
    }

    /**
     * Unlike register, this leaves the stored token as it is, and it reports errors mapped by
     * ApiErrorMapper.
     */
    public void loginWithCode(@NotNull Context activity, String openId, String code, UserCallback<UserInfo> callback) {
        String appFlag = AppPreferences.getAppFlag();
        // The code is parsed as a decimal int before any request is made: "0123" is sent as 123,
        // while a null, non-numeric or out-of-range code throws NumberFormatException to the
        // caller and the callback is never called.
        apiService.loginBySmsCode(openId, Integer.parseInt(code), appFlag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new ApiObserver<BaseResultEntity<UserInfo>>(activity, false, false) {
                    @Override
                    public void onNext(BaseResultEntity<UserInfo> o) {
                        callback.onSuccess(o.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(ApiErrorMapper.convertException(e));
                    }
                }));
    }

    /**
     * The Observable comes back unscheduled, so the caller must pick threads and subscribe; this
     * holds for every Observable-returning method here except fetchCourseList and fetchVipDate.
     */
    public Observable<BaseResultEntity<String>> requestBindCode(String openId, String phone) {
        return apiService.mergeUser(openId, phone);
    }

    public Observable<BaseResultEntity<UserProfile>> getUserProfile() {
        return apiService.getProfile();
    }

    /**
     * This is a Retrofit Call, so the caller can run it synchronously with execute() or
     * asynchronously with enqueue(); getUserProfile is the Observable form.
     */
    public Call<BaseResultEntity<UserProfile>> getUserProfileCall() {
        return apiService.getProfileCall();
    }

    /**
     * Like register, this empties the token first and then calls apiService.register. Its onError
     * passes the raw throwable on, with no ApiErrorMapper conversion.
     */
    public void bindAccount(Context context, String userName, String checkCode, int loginWay, @NotNull UserCallback<UserInfo> callback) {

        AppUserInfo.getInstance().saveUserToken("");
        String appFlag = AppPreferences.getAppFlag();

        apiService.register(userName, checkCode, loginWay, appFlag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new ApiObserver<BaseResultEntity<UserInfo>>(context, false, false) {
                    @Override
                    public void onNext(BaseResultEntity<UserInfo> loginResBeanBaseResultEntity) {

                        callback.onSuccess(loginResBeanBaseResultEntity.getData());

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                }));
    }

    /**
     * Sends the phone to apiService.removeDevice, takes its threading from RxHelper.io_main()
     * instead of explicit schedulers, and passes the response's String data to the callback.
     */
    public void fetchUserNickname(String phone, final UserCallback<String> callback) {
        apiService.removeDevice(phone)
                .compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>() {
                    @Override
                    public void onNext(BaseResultEntity<String> stringBaseResultEntity) {
                        callback.onSuccess(stringBaseResultEntity.getData());

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                }));
    }

    /**
     * Calls apiService.resetPassword, and success is reported as onSuccess(null), so the response
     * map never reaches the caller.
     */
    public void fetchDeviceBinding(Context context, String phone, String deviceId, int loginWay, @NotNull UserCallback<Map<String, String>> callback) {
        apiService.resetPassword(phone, deviceId, loginWay)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new ApiObserver<BaseResultEntity<Map<String, String>>>(context, true, false) {
                    @Override
                    public void onNext(BaseResultEntity<Map<String, String>> mapBaseResultEntity) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                }));
    }

    /**
     * Replaces the locally stored user with the given one.
     */
    public void saveUserLocally(UserBean user) {
        // Deleting before inserting leaves this user as the table's only row, and getLocalUser
        // relies on that when it returns the first row.
        UserDao appDao = DatabaseHolder.getInstance().getAppDao();
        appDao.delete();
        appDao.insert(user);
    }

    /**
     * The raw BaseResultEntity type means the data in the response is not type-checked.
     */
    public Observable<BaseResultEntity> updateUserField(String code, int type, String phone) {
        return apiService.sendSubscribeMessage(code, type, phone);
    }

    public Observable<BaseResultEntity<String>> fetchAppConfig() {
        return apiService.unbindWechat();
    }

    /**
     * Calls apiService.unbindWechatWithCode with the id. Both callbacks are skipped when
     * userAgreeCallback is null, so passing null just runs the request and the base listener's own
     * handling.
     */
    public void fetchAgreement(int agreementId, final UserCallback<String> userAgreeCallback) {
        apiService.unbindWechatWithCode(agreementId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>() {
                    @Override
                    public void onNext(BaseResultEntity<String> stringBaseResultEntity) {
                        if (userAgreeCallback != null) {
                            userAgreeCallback.onSuccess(stringBaseResultEntity.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (userAgreeCallback != null) {
                            userAgreeCallback.onError(e);
                        }
                    }
                }));
    }

    /**
     * All six arguments go through in the same order, and the Observable is returned unscheduled.
     */
    public Observable<BaseResultEntity<UserInfo>> updateProfile(
            String uid,
            String nickname,
            String pwd,
            int isSetPassWord,
            String oldPassword,
            String fixedToken) {
        return apiService.updateProfile(uid, nickname, pwd, isSetPassWord, oldPassword, fixedToken);
    }

    /**
     * This calls the DAO's update, not insert, so whether a user without a stored row gets added
     * is up to UserDao.update.
     */
    public void insertUser(UserBean user) {
        DatabaseHolder.getInstance().getAppDao().update(user);
    }

    /**
     * The whole file becomes one form part named "bin" that keeps the file's own name. OkHttp
     * reads the file only when the body is written, so the file must still exist when the caller
     * subscribes.
     */
    public Observable<BaseResultEntity<Map<String, String>>> uploadFile(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("bin", file.getName(), requestFile);

        return apiService.uploadImage(builder.build().parts());
    }

    /**
     * Compresses the image at the given path and uploads it.
     */
    @WorkerThread
    public Observable<BaseResultEntity<Map<String, String>>> uploadCompressedImage(String path,
                                                                                   int quality) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Decoding and compression run right here at call time, not on subscription, which is why
        // the method is marked for a worker thread. BitmapFactory.decodeFile returns null when the
        // path cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // The compressed bytes stand in for the file contents, but the part keeps the name taken
        // from the path: "/a/b/photo.png" gives "photo.png".
        byte[] bytes = BitmapCompressor.compress(bitmap, quality, true);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        builder.addFormDataPart("bin", new File(path).getName(), requestFile);

        return apiService.uploadImage(builder.build().parts());
    }

    /**
     * Each call creates a fresh UploadProgressInfo. UploadObservable shares it between the
     * progress request body and UploadObserver, which writes the server reply into the same
     * object.
     */
    @SuppressLint("CheckResult")
    public void uploadFileWithProgress(RxAppCompatActivity activity, File file, final UploadProgressListener listener) {
        final UploadProgressInfo info = new UploadProgressInfo<>();

        // Subscription happens on the main thread, so UploadObservable.subscribe builds the form
        // and starts the request there. The request's own threading comes from
        // RxHelper.io_main(activity) inside it.
        Observable.create(new UploadObservable(this, file, info, activity, listener))
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UploadProgressInfo>() {
                    // With debounce(500 ms), an item gets here only after 500 ms pass with no
                    // newer one. So progress emitted every 100 ms during a 2-second upload is
                    // mostly dropped, and the listener sees only the last item before each quiet
                    // gap.
                    @Override
                    public void onNext(UploadProgressInfo uploadProgressInfo) {
                        if (listener == null) {
                            return;
                        }
                        listener.onProgress(uploadProgressInfo);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (listener == null) {
                            return;
                        }
                        listener.onError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Package-private for UploadObservable. It wraps the file body in a ProgressRequestBody that
     * is given the upload's emitter and shared info.
     */
    @NonNull
    final ProgressRequestBody buildUploadBody(ObservableEmitter<UploadProgressInfo> emitter, File file, UploadProgressInfo info) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return new ProgressRequestBody(requestFile, emitter, info);
    }

    /**
     * Success is reported as onSuccess(""), dropping the response data. Errors reach the callback
     * after the base listener has handled them.
     */
    public void verifySmsCode(String smsCode,
                              String phone, int loginFlag, final UserCallback<String> callback) {
        apiService.verifySmsCode(smsCode, phone, loginFlag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>() {
                    @Override
                    public void onNext(BaseResultEntity<String> stringBaseResultEntity) {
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
     * The caller's ApiObserver is subscribed directly, so all handling of results and errors
     * belongs to it.
     */
    public void fetchWithObserver(String phone, int loginFlag, ApiObserver<BaseResultEntity<String>> apiObserver) {
        apiService.verifyOriginSmsCode(phone, loginFlag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(apiObserver));
    }

    /**
     * With the raw UserCallback and BaseResultEntity types, whatever getData() returns is passed
     * to onSuccess unchecked, so the caller must know its real type.
     */
    public void fetchOrderStatus(int orderId, final UserCallback callback) {
        apiService.verifyOriginCode(orderId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity>() {
                    @Override
                    public void onNext(BaseResultEntity stringBaseResultEntity) {
                        callback.onSuccess(stringBaseResultEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                }));
    }

    public Observable<BaseResultEntity<String>> fetchVerifyToken(String phoneNumber) {

        return apiService.activateCode(phoneNumber);
    }

    /**
     * Calls apiService.bindWxMobile with a fixed true as the third argument. The ApiObserver is
     * given the context, and errors pass through unconverted.
     */
    public void sendSmsCode(Context context, String phone, int loginWay, final UserCallback<String> callback) {
        apiService.bindWxMobile(phone, loginWay, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new ApiObserver<BaseResultEntity<String>>(context, true, false) {
                    @Override
                    public void onNext(BaseResultEntity<String> stringBaseResultEntity) {
                        callback.onSuccess(stringBaseResultEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                }));
    }

    /**
     * wxToken is an int and goes first to apiService.bindWechat, followed by openId, token and a
     * fixed true. The listener is built with a null context.
     */
    public void loginWithWechat(int wxToken, final String openId, final String token, final UserCallback<String> callback) {
        apiService.bindWechat(wxToken, openId, token, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>(null, true, false) {
                    @Override
                    public void onNext(BaseResultEntity<String> stringBaseResultEntity) {
                        callback.onSuccess(stringBaseResultEntity.getData());

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        new AccountErrorModel().setWxToken(token).setOpenId(openId);

                        callback.onError(e);

                    }
                }));
    }

    /**
     * Calls apiService.changeMobile with the phone and the int code and passes the returned
     * UserInfo on. Unlike register and the quick-token logins, this does not touch the stored
     * token.
     */
    public void loginWithSms(String phone, int smsCode, final UserCallback<UserInfo> callback) {

        apiService.changeMobile(phone, smsCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<UserInfo>>() {
                    @Override
                    public void onNext(BaseResultEntity<UserInfo> userInfoBaseResultEntity) {
                        callback.onSuccess(userInfoBaseResultEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                }));
    }

    /**
     * Runs apiService.changePassword on io with delivery on the main thread, and leaves all
     * handling to the given listener.
     */
    public void fetchCustomData(String key, String fixedStr,
                                HttpOnNextListener<BaseResultEntity<String>> httpOnNextListener) {
        apiService.changePassword(key, fixedStr)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(httpOnNextListener));
    }

    /**
     * Same pattern as fetchCustomData, here for apiService.modifyPassword.
     */
    public void modifyPassword(String oldPassword, String password,
                               HttpOnNextListener<BaseResultEntity<String>> httpOnNextListener) {
        apiService.modifyPassword(oldPassword, password)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(httpOnNextListener));
    }

    /**
     * This overload subscribes to apiService.sendNewMobileSmsCode itself and passes the String
     * data to the callback.
     */
    public void checkAccountExists(String openId, final UserCallback<String> callback) {
        apiService.sendNewMobileSmsCode(openId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>() {
                    @Override
                    public void onNext(BaseResultEntity<String> stringBaseResultEntity) {
                        callback.onSuccess(stringBaseResultEntity.getData());

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                }));
    }

    /**
     * Checks a code sent to a new mobile (user/sms_code/mobile_new) without using it up.
     */
    public Observable<BaseResultEntity<String>> checkAccountExists(String phone, String code) {
        // loginFlag is fixed at 0, and the arguments are passed in the service's order of code,
        // phone, flag. Unlike the callback overload, the Observable comes back unscheduled.
        return apiService.verifySmsCode(code, phone, 0);
    }

    /**
     * Subscribes the given listener to apiService.requestChangePassCode, with io and main-thread
     * scheduling.
     */
    public void fetchCurrentUser(HttpOnNextListener<BaseResultEntity<String>> httpOnNextListener) {
        apiService.requestChangePassCode()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(httpOnNextListener));
    }

    /**
     * Like fetchUserNickname, this takes its threading from RxHelper.io_main() and passes the
     * DeviceInfo data on.
     */
    public void fetchDeviceInfo(final UserCallback<DeviceInfo> callback) {
        apiService.getDeviceList()
                .compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<DeviceInfo>>() {
                    @Override
                    public void onNext(BaseResultEntity<DeviceInfo> deviceInfoBaseResultEntity) {
                        callback.onSuccess(deviceInfoBaseResultEntity.getData());


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                }));
    }

    /**
     * Passes the String data from apiService.requestOriginMobileCode to the callback.
     */
    public void fetchServerMessage(final UserCallback<String> callback) {
        apiService.requestOriginMobileCode()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>() {
                    @Override
                    public void onNext(BaseResultEntity<String> serverMsgEntityBaseResultEntity) {
                        callback.onSuccess(serverMsgEntityBaseResultEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                }));
    }

    /**
     * Sends the email to apiService.sendRegisterSmsCode. Errors are converted by ApiErrorMapper
     * before they reach the callback.
     */
    public void sendPasswordReset(Context context, String email, @NotNull UserCallback<String> callback) {

        apiService.sendRegisterSmsCode(email)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new ApiObserver<BaseResultEntity<String>>(context, false, false) {
                    @Override
                    public void onNext(BaseResultEntity<String> o) {
                        callback.onSuccess(o.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(ApiErrorMapper.convertException(e));
                    }
                }));
    }

    /**
     * Loads the reports and groups them by the year and month of their end date.
     */
    public void fetchStudyReport(final UserCallback<List<Pair<String, List<Report>>>> callback) {
        // The mapping runs before observeOn, so not on the main thread. A failed response, or one
        // with no data or no result list, becomes an empty list instead of an error, so the caller
        // gets onSuccess with an empty list.
        apiService.getReportDateList()
                .map(reportListBaseResultEntity -> {

                    List<Pair<String, List<Report>>> lists = new ArrayList<>();
                    if (!reportListBaseResultEntity.isSuccess() || reportListBaseResultEntity.getData() == null) {
                        return lists;
                    }
                    List<Report> result = reportListBaseResultEntity.getData().getResult();
                    if (result == null) {
                        return lists;
                    }
                    // Only consecutive reports are grouped: a report joins the last group when its
                    // key matches and otherwise starts a new one. End-date months Mar, Mar, Apr,
                    // Mar give three groups of sizes 2, 1 and 1, so the order the server sends
                    // decides the grouping.
                    for (Report r : result) {
                        Pair<String, List<Report>> lastList = null;
                        if (!lists.isEmpty()) {
                            lastList = lists.get(lists.size() - 1);
                        }
                        // Calendar.getInstance() uses the device's default time zone, so a report
                        // ending near midnight at a month boundary can land in a different month
                        // on devices in other zones.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(r.getEndDate());
                        int month = calendar.get(Calendar.MONTH);
                        // The report is given the 0-based Calendar month, not the 1-based number
                        // used in the key.
                        r.setMonthInEnglish(month);
                        String key = "";
                        // Calendar.MONTH is 0-based, so month < 9 covers months 1 to 9, which get
                        // a leading zero: MONTH 8 gives "09" and MONTH 9 gives "10". Fixed
                        // characters come between the year and the month and after the month.
                        if (month < 9) {
                            key = calendar.get(Calendar.YEAR) + "\u5e740" + (month + 1) + "\u6708";

                        } else {
                            key = calendar.get(Calendar.YEAR) + "\u5e74" + (month + 1) + "\u6708";

                        }
                        // A last pair with a null key or a null list counts as a mismatch, so a
                        // new group is started instead of appending to it.
                        if (lastList == null || lastList.first == null || lastList.second == null
                                || !lastList.first.equals(key)) {
                            List<Report> nList = new ArrayList<>();
                            Pair<String, List<Report>> pairs = Pair.create(key, nList);
                            nList.add(r);
                            lists.add(pairs);


                        } else {
                            lastList.second.add(r);

                        }
                    }
                    return lists;

                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<List<Pair<String, List<Report>>>>(null, false, false) {
                    // onNext does nothing when callback is null.
                    @Override
                    public void onNext(List<Pair<String, List<Report>>> list) {
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                }));

    }

    /**
     * Sends the uid to apiService.sendResetPassCode. The listener here is built with the context
     * and true, and the String data is passed on.
     */
    public void fetchUserPrivilege(final Context context, String uid, @NotNull UserCallback<String> callback) {

        apiService.sendResetPassCode(uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>(context, true) {

                    @Override
                    public void onNext(BaseResultEntity<String> stringBaseResultEntity) {
                        callback.onSuccess(stringBaseResultEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                }));
    }

    /**
     * Sends the type to apiService.sendLoginSmsCode and reports success as onSuccess(""), ignoring
     * the data. Errors are converted by ApiErrorMapper.
     */
    public void unbindAccount(Context context, String type, UserCallback<String> callback) {
        apiService.sendLoginSmsCode(type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new ApiObserver<BaseResultEntity<String>>(context, false, false) {
                    @Override
                    public void onNext(BaseResultEntity<String> stringBaseResultEntity) {
                        callback.onSuccess("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(ApiErrorMapper.convertException(e));
                    }
                }));
    }

    public Observable<BaseResultEntity<String>> fetchLoginToken() {
        return apiService.getUploadToken();
    }

    @NotNull
    public final Observable<BaseResultEntity<CourseListModel>> fetchCourseList(
            @NotNull String startDate,
            @NotNull String endDate) {
        // Unlike the other Observable-returning methods, this one already subscribes on io and
        // observes on the main thread, so callers only need to subscribe.
        return apiService.getCourseList(startDate, endDate)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Nullable
    public UserBean getLocalUser() {
        // Returns the first row, or null when CollectionUtil reports the list empty. Because
        // saveUserLocally clears the table before inserting, that first row is the user it saved.
        List<UserBean> allUsers = DatabaseHolder.getInstance().getAppDao().getAllUsers();
        if (CollectionUtil.collectionIsEmpty(allUsers)) {
            return null;
        } else {
            return allUsers.get(0);
        }
    }

    /**
     * Loads the VIP dates and refreshes the local user when the server reports a VIP the app does not know of yet.
     */
    public Observable<VIPDate> fetchVipDate() {
        // This first flatMap runs before observeOn, so not on the main thread. It never lowers the
        // local VIP state, and it passes the response on unchanged whether or not a refresh ran.
        return apiService.getVipDate()
                .flatMap(response -> {
                    AppUserInfo appUserInfo = AppUserInfo.getInstance();
                    if (response != null && response.getData() != null) {
                        VIPDate vipDate = response.getData();
                        if (!appUserInfo.isVip()) {
                            if (vipDate.isVip() || vipDate.isForever()) {
                                appUserInfo.refreshAppUserInfo();
                            }
                        }
                    }
                    return Observable.just(response);
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(dateBaseResultEntity -> {
                    VIPDate vipDate = dateBaseResultEntity.getData();
                    if (vipDate == null) {
                        return Observable.just(new VIPDate());
                    }
                    return Observable.just(vipDate);
                });
    }

    /**
     * Empties the token and then logs in through apiService.loginByJiguang with the app flag. This
     * variant uses ApiObserver with the context and the two-argument constructor.
     */
    public void loginWithQuickToken(Context context, String token, @NotNull UserCallback<UserInfo> callback) {
        AppUserInfo.getInstance().saveUserToken("");
        String appFlag = AppPreferences.getAppFlag();
        apiService.loginByJiguang(token, appFlag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new ApiObserver<BaseResultEntity<UserInfo>>(context, false) {
                    @Override
                    public void onNext(BaseResultEntity<UserInfo> o) {
                        callback.onSuccess(o.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(ApiErrorMapper.convertException(e));
                    }
                }));
    }

    /**
     * Sends the same request as loginWithQuickToken, including emptying the token, but through a
     * listener that has no context. Errors are still converted by ApiErrorMapper.
     */
    public void loginSilently(String token, @NotNull UserCallback<UserInfo> callback) {
        AppUserInfo.getInstance().saveUserToken("");
        String appFlag = AppPreferences.getAppFlag();
        apiService.loginByJiguang(token, appFlag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<UserInfo>>() {
                    @Override
                    public void onNext(BaseResultEntity<UserInfo> o) {
                        callback.onSuccess(o.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(ApiErrorMapper.convertException(e));
                    }
                }));
    }

    /**
     * Holds the single instance, which the holder's static initializer creates once, on first
     * access from getInstance.
     */
    static class InstanceHolder {
        public static UserModel INSTANCE = new UserModel();
    }

    /**
     * Several methods pass "" or null to onSuccess instead of the response data, so
     * implementations should not assume the value is present.
     */
    public interface UserCallback<T> {
        void onSuccess(T info);

        void onError(Throwable e);
    }
}
