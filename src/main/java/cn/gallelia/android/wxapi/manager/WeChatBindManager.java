/*
 * Drives the WeChat login. attach() stores a callback and sends the auth request; WXEntryActivity
 * later passes the auth response to handleAuthResponse on the shared instance. That method
 * exchanges the code for an access token and open id, logs in through UserModel, and reports the
 * outcome to the callback. The callback field is the state shared between these steps, so attach
 * or withCallback must be called on the getInstance() object before the response arrives.
 * Instances built with an activity also serve fetchUserInfo and fetchAccessToken, which bind the
 * request to that activity and do nothing once the activity is gone.
 */
package cn.gallelia.android.wxapi.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.user.model.WeChatBindHelper;
import cn.gallelia.android.wxapi.WeChatBindCallback;
import cn.gallelia.android.wxapi.api.WXApiClient;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.share.WxApiHolder;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.dortatro.utils.log.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WeChatBindManager {
    private WXApiClient apiClient;
    /**
     * rxjava lifecycle 对应的 activity
     */
    private WeakReference<RxAppCompatActivity> activityRef;
    /**
     * 微信登录结果回调
     */
    private WeChatBindCallback callback;

    /**
     * Creates an instance separate from the singleton with only activityRef set, so a callback
     * stored here is never reached by the auth responses that WXEntryActivity forwards to
     * getInstance().
     */
    public WeChatBindManager(RxAppCompatActivity activity) {
        this();
        activityRef = new WeakReference<>(activity);
    }

    WeChatBindManager() {
        apiClient = WXApiClient.getInstance();
    }

    /**
     * Created on the first getInstance(); this instance holds no activity, so its fetchUserInfo
     * and fetchAccessToken return without making a request.
     */
    private static class Holder {
        static WeChatBindManager INSTANCE = new WeChatBindManager();
    }

    public static WeChatBindManager getInstance() {
        return Holder.INSTANCE;
    }


    public void fetchUserInfo(String accessToken, String openId, io.reactivex.observers.DisposableObserver<String> observer) {
        // Skips the request silently when no activity is held or it has been collected; the
        // observer then receives no event at all.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        apiClient.getUserInfo(accessToken, openId)
                .compose(RxHelper.io_main(activityRef.get()))
                .subscribeWith(observer);
    }

    /**
     * Unlike fetchAccessToken, this needs no activity: it subscribes on the io scheduler with no
     * observeOn, so the observer's callbacks arrive on an io thread.
     */
    private void requestAccessToken(String code, io.reactivex.observers.DisposableObserver<String> observer) {
        apiClient.getAccessToken(code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(observer);
    }

    public void fetchAccessToken(String code, io.reactivex.observers.DisposableObserver<String> observer) {
        Logger.log(WeChatBindManager.class.getSimpleName(), "gettoken");
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        apiClient.getAccessToken(code)
                .compose(RxHelper.io_main(activityRef.get()))
                .subscribeWith(observer);
    }

    public void reportSubscribe(SubscribeMessage.Resp subscribeMsgResp) {
        // The result is ignored and errors are only printed as a stack trace.
        UserModel.getInstance().updateUserField(subscribeMsgResp.openId, subscribeMsgResp.scene, subscribeMsgResp.templateID)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.observers.DisposableObserver<BaseResultEntity>() {
                    @Override
                    public void onNext(BaseResultEntity v) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loginWithWeChat(final String openId, final String accessToken, final WeChatBindCallback callback) {
        UserModel.getInstance().loginWithWechat(2, openId, accessToken, new UserModel.UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The bind-check flag is set on every successful login response, before the
                // outcome for the callback is decided.
                WeChatBindHelper.setWeChatBindCheckNeeded(true, true);
                // 返回中包含合并账号字段时交由回调处理
                if (callback != null) {
                    try {
                        // Example: a body containing UserModel.ALLOW_MERGE_KEY goes to onFailure
                        // as the whole body, so the caller can offer a merge; any other JSON
                        // object counts as success.
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                        if (jsonObject.containsKey(UserModel.ALLOW_MERGE_KEY)) {
                            callback.onFailure(data);
                        } else {
                            callback.onSuccess();
                        }
                    } catch (Exception e) {
                        // A body that cannot be read as a JSON object still counts as success; a
                        // non-empty body is first saved through saveWeChatBindResult.
                        Logger.error("WXEntryVM", "", e);
                        if (!TextUtils.isEmpty(data)) {
                            AppUserInfo.getInstance().saveWeChatBindResult(data);
                        }
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // A null Throwable leaves the callback uncalled.
                if (callback != null && t != null) {
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    public void handleAuthResponse(BaseResp baseResp) {
        // 微信登录回包
        if (baseResp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            return;
        }
        // The captured callback only decides whether to proceed; the token observer re-reads the
        // field later, so a callback replaced in between receives the result.
        final WeChatBindCallback callback = this.callback;
        if (callback == null) {
            return;
        }
        // errCode 0 means success; every other code, including user cancel, reaches onFailure
        // rather than onCancel.
        if (baseResp.errCode == 0) {
            // 获取微信登录access_token
            requestAccessToken(((SendAuth.Resp) baseResp).code, new io.reactivex.observers.DisposableObserver<String>() {
                @Override
                public void onNext(@NonNull String s) {
                    Logger.log(getClass().getSimpleName(), "微信返回数据");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String at = jsonObject.optString("access_token");
                        String openId = jsonObject.optString("openid");
                        // optString returns an empty string for a missing key, so both values must
                        // be non-empty. Otherwise WeChat's errcode goes into the message, and a
                        // missing errcode makes getInt throw into the generic failure below.
                        if (!TextUtils.isEmpty(at) && !TextUtils.isEmpty(openId)) {
                            if (WeChatBindManager.this.callback != null) {
                                WeChatBindManager.this.loginWithWeChat(openId, at, WeChatBindManager.this.callback);
                            }
                        } else {
                            if (WeChatBindManager.this.callback != null) {
                                WeChatBindManager.this.callback.onFailure("微信登录失败，错误码：" + jsonObject.getInt("errcode"));
                            }
                        }
                    } catch (Exception e) {
                        if (WeChatBindManager.this.callback != null) {
                            WeChatBindManager.this.callback.onFailure("微信登录失败");
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    if (WeChatBindManager.this.callback != null) {
                        WeChatBindManager.this.callback.onFailure("微信登录失败：获取微信临时token失败");
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            if (callback != null) {
                callback.onFailure("微信登录失败");
            }
        }
    }

    public void attach(final WeChatBindCallback callback) {
        // The callback is stored before the SDK request is sent, because handleAuthResponse drops
        // any response that arrives while no callback is set.
        this.callback = callback;
        WxApiHolder.getInstance().sendAuthRequest();
    }

    public void notifyShareResult(int errCode, String errMsg) {
        WxApiHolder.getInstance().sendSubscribeMessage(errCode, errMsg);
    }

    public WeChatBindManager withCallback(WeChatBindCallback callback) {
        // Sets the callback without sending an auth request, and returns this so calls can be
        // chained.
        this.callback = callback;
        return this;
    }
}
