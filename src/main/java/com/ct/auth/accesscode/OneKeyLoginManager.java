/*
 * Runs a one-key login that trades a token for an access code and phone number over the mobile
 * data network. startOneKeyLogin makes a fresh random key and posts it with the token to get an
 * auth URL. requestDataNetwork then asks the system for a cellular network, fetchAccessCode posts
 * to that URL over it, and parseAccessCode decrypts the reply's data field with the same key. Each
 * failing step calls onGetAccessCodeFail and sends a reason with the URL to
 * reportAccessCodeFailure. setupListener must be called before starting, since the listener is
 * called without a null check.
 */
package com.ct.auth.accesscode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.ct.auth.GetAccessCodeListener;
import com.ct.auth.communication.request.AuthLoginUrlRequest;
import com.ct.auth.communication.request.GetAccessCodeDailyRequest;
import com.ct.auth.http.AuthHttpClient;
import com.ct.auth.http.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 一键登录核心管理类
 */
public class OneKeyLoginManager {
    /**
     * Shared instance, created on the first getInstance call with that call's context.
     */
    public static OneKeyLoginManager instance;
    public Context context;
    public GetAccessCodeListener accessCodeListener;
    public String logTag = "oneKeyLogin";
    /**
     * Set per attempt by startOneKeyLogin and sent with the URL request. parseAccessCode later
     * uses it to decrypt the reply and then resets it to empty.
     */
    public String randomKey = "";
    /**
     * Kept so the delayed retry in fetchAccessCode can restart the whole flow with the same token.
     */
    public String token = "";
    public String accessCode = "";
    public String number = "";
    /**
     * A value of 1 means the single retry is still available. fetchAccessCode raises it to 2 when
     * it spends the retry.
     */
    public int retryCount = 1;

    public OneKeyLoginManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two first calls racing each other still build only one instance. The
     * context passed on later calls is ignored.
     */
    public static synchronized OneKeyLoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new OneKeyLoginManager(context);
        }
        return instance;
    }

    // 启动数据网络请求流程
    public final void requestDataNetwork(final Context context, final String url) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String reason;
        // Needs mobile data switched on and API 21 or higher, the level where NetworkRequest and
        // requestNetwork with a callback exist. Otherwise the else branch fails straight away.
        if (NetworkUtil.isDataEnabled(context) && Build.VERSION.SDK_INT >= 21) {
            // 强制使用数据网络
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // Asking for cellular transport with internet capability gets a Network whose
            // connections go over mobile data, even when another network is the default.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            NetworkRequest request = builder.build();
            // Set by whichever comes first, the network or the timeout below; the other is dropped.
            final AtomicBoolean settled = new AtomicBoolean();
            final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // Example: the network arrives at 1.2 s, so this sets the flag. When the timer
                    // fires at 5 s, onUnavailable fails its compareAndSet and returns.
                    if (!settled.compareAndSet(false, true)) {
                        return;
                    }
                    try {
                        // The fetch runs on the callback's thread. The unregister in finally
                        // releases the cellular request even if the fetch throws.
                        fetchAccessCode(url, network);
                    } finally {
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    if (!settled.compareAndSet(false, true)) {
                        return;
                    }
                    // Reached both from the system's own onUnavailable and from the delayed call
                    // posted below. The callback is unregistered before the failure is reported.
                    connectivityManager.unregisterNetworkCallback(this);
                    accessCodeListener.onGetAccessCodeFail();
                    reportAccessCodeFailure("强制使用数据网络超时", url);
                }
            };
            try {
                Logger.info(logTag, "Start enforcing the use of data networks");
                // On success nothing is reported here; the outcome is reported from
                // fetchAccessCode once the network arrives, or from onUnavailable if it has not
                // arrived within 5 seconds.
                connectivityManager.requestNetwork(request, callback);
                // The timeout calls onUnavailable directly on the main looper. This is what ends
                // the wait if the system never delivers a network.
                new Handler(Looper.getMainLooper()).postDelayed(callback::onUnavailable, 5000);
                // 结束 不参与上报
                return;
            }catch (Exception e){
                e.printStackTrace();
                Logger.info(logTag, "Force the use of data network exception : "+ JsonUtil.describe(e));
                accessCodeListener.onGetAccessCodeFail();
                reason = "强制使用数据网络异常，Exception："+JsonUtil.describe(e);
            }
        } else {
            Logger.info(logTag, "Network or system environment does not match");
            accessCodeListener.onGetAccessCodeFail();
            // If the network type reports a SIM with data switched on, the branch was taken
            // because of the version check, so the reason names the Android version. Otherwise the
            // network type itself is reported.
            if(NetworkUtil.getNetworkType(context).equals("插卡且开启数据开关")){
                reason = "系统环境不符合，手机系统低于安卓5.0";
            }else{
                reason = "网络环境不符合，"+NetworkUtil.getNetworkType(context);
            }
        }
        // Reached only from the exception path and the mismatch branch, because the successful
        // request returns above.
        reportAccessCodeFailure(reason, url);
    }

    // 监听器设置
    public void setupListener(GetAccessCodeListener listener, boolean openLog) {
        this.accessCodeListener = listener;
        // Turns logging on or off for the shared Logger, not just for this instance.
        Logger.setEnabled(openLog);
    }

    // 一键登录入口
    public void startOneKeyLogin(String token) {
        Logger.info(logTag, "Start logging in with one click");
        // A new 16-character key is made on every call, including the retry, because the server
        // reply for this attempt is decrypted with it.
        randomKey = CryptoUtil.generateRandomKey(16);
        this.token = token;
        requestAuthUrl(randomKey, token);
    }

    // 获取接入码
    public final void fetchAccessCode(final String url, final Network network) {
        HttpURLConnection conn = null;
        // 调用系统进行数据网络请求
        try {
            Logger.info(logTag, "Use the data network to get the accessCode");
            // Opening through the Network object binds the connection to the cellular network
            // returned by requestNetwork.
            conn = (HttpURLConnection) network.openConnection(new URL(url));
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            // getResponseCode sends the POST, which has no body, and blocks for up to the 5-second
            // connect and read timeouts.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                // 获取成功
                Logger.info(logTag, "AccessCode obtained successfully");
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len;
                // Reads one byte at a time until end of stream. baos.toString then decodes the
                // bytes with the platform default charset.
                while ((len = is.read()) != -1) {
                    baos.write(len);
                }
                parseAccessCode(baos.toString(), url);
            } else {
                Logger.info(logTag, "AccessCode failed to obtain");
                // 获取失败
                accessCodeListener.onGetAccessCodeFail();
                String failCode = "获取AccessCode请求失败，responseCode：" + responseCode;
                reportAccessCodeFailure(failCode, url);
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.info(logTag, "获取AccessCode请求异常Exception："+JsonUtil.describe(e));
            // Nothing in this class sets retryCount back to 1. So only the first exception for an
            // instance schedules a retry, and later ones go to the fail branch.
            if(retryCount==1){
                retryCount++;//确保只重试了一次
                // 先睡眠2秒钟，然后重新执行一键登录流程
                new CountDownTimer(2000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        // After 2 seconds the flow restarts from the auth URL request, with a new
                        // random key and the stored token.
                        startOneKeyLogin(token);
                    }
                }.start();
            }else{
                accessCodeListener.onGetAccessCodeFail();
                String failCode = "获取AccessCode请求异常Exception："+JsonUtil.describe(e);
                reportAccessCodeFailure(failCode, url);
            }
        }
        finally {
            if(conn != null){
                // Runs for success, HTTP failure and exception alike, so the connection is always
                // disconnected.
                conn.disconnect();
            }
        }
    }

    // 接入码获取失败上报
    public final void reportAccessCodeFailure(String failCode, String url){
        Logger.info(logTag, "获取accessCode失败上报: "+ failCode);
        GetAccessCodeDailyRequest dailyRequest = new GetAccessCodeDailyRequest();
        // IMSI and ICCID are sent Base64-encoded alongside the reason and the URL that failed.
        dailyRequest.setImsi(Base64Encoder.encode(SimInfoUtil.getImsi(context)));
        dailyRequest.setIccid(Base64Encoder.encode(SimInfoUtil.getIccid(context)));
        dailyRequest.setReason(failCode);
        dailyRequest.setUrl(url);
        AuthHttpClient.post(ApiUrls.REPORT_URL, dailyRequest, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // 日志上报成功 无需后续操作
            }

            @Override
            public void onFailure(String error) {
                // 日志上报失败 无需后续操作
            }
        });
    }

    // 请求取号 url
    public final void requestAuthUrl(String randomKey, String token) {
        Logger.info(logTag, "Start getting the url");
        AuthLoginUrlRequest urlRequest = new AuthLoginUrlRequest();
        urlRequest.setRandomKey(randomKey);
        urlRequest.setToken(token);
        AuthHttpClient.post(ApiUrls.AUTH_URL, urlRequest, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // 获取URL成功，解析数据
                try {
                    // The reply is expected to be a JSON string with authUrl under
                    // responseData.data. optJSONObject returns null for a missing level, so the
                    // next access throws and lands in the catch below.
                    JSONObject jsonObject = new JSONObject((String) result);
                    JSONObject responseData = jsonObject.optJSONObject("responseData");
                    JSONObject data = responseData.optJSONObject("data");
                    String authUrl = data.getString("authUrl");
                    Logger.info(logTag, "Get the URL successfully and proceed to the next step");
                    // 进行数据网络强制使用操作
                    requestDataNetwork(context, authUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info(logTag, "Parsing the url Exception:"+JsonUtil.describe(e));
                    accessCodeListener.onGetAccessCodeFail();
                    String failCode = "获取URL接口请求异常Exception:"+JsonUtil.describe(e);
                    // AUTH_URL is reported here because no auth URL was obtained.
                    reportAccessCodeFailure(failCode, ApiUrls.AUTH_URL);
                }
            }

            @Override
            public void onFailure(String error) {
                // 获取URL异常
                Logger.info(logTag, "get the url fail");
                accessCodeListener.onGetAccessCodeFail();
                String failCode = "获取URL接口调用失败:"+error;
                reportAccessCodeFailure(failCode, ApiUrls.AUTH_URL);
            }
        });
    }

    // 解析获取到的 accessCode
    public final void parseAccessCode(String accessCodeData, String url) {
        Logger.info(logTag, "Start parsing the AccessCode");
        try {
            JSONObject jsonObject = new JSONObject(accessCodeData);
            // The data field holds the ciphertext, which only the randomKey sent in requestAuthUrl
            // can decrypt.
            String codeData = JsonUtil.getString(jsonObject, "data");

            String result = CryptoUtil.decrypt(codeData, randomKey);
            // Cleared once decrypt returns, so the key of this attempt cannot be used again. If
            // decrypt throws, the key is left in place.
            randomKey = "";

            JSONObject resultJson = new JSONObject(result);

            accessCode = JsonUtil.getString(resultJson, "accessCode");
            number = JsonUtil.getString(resultJson, "number");
            // Both values must be non-empty for success. On failure the decrypted string is
            // included in the report.
            if(JsonUtil.isEmpty(accessCode) || JsonUtil.isEmpty(number)){
                Logger.info(logTag, "AccessCode parsing failed");
                accessCodeListener.onGetAccessCodeFail();
                String failCode = "解析AccessCode为空，解密返回的串："+result;
                reportAccessCodeFailure(failCode, url);
            }else{
                Logger.info(logTag, "The AccessCode was parsed successfully");
                accessCodeListener.onGetAccessCodeSucc(accessCode, number);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(logTag, "Parse the AccessCode exception : "+ JsonUtil.describe(e));
            accessCodeListener.onGetAccessCodeFail();
            String failCode = "解析AccessCode异常，Exception："+JsonUtil.describe(e);
            reportAccessCodeFailure(failCode, url);
        }
    }
}
