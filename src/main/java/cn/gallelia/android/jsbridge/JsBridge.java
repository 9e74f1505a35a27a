/*
 * Exposes native features to web pages in a WebView and sends results back as javascript: URLs.
 * The page invokes the @JavascriptInterface methods on a WebView background thread, so methods
 * that touch views hop to the host activity with runOnUiThread, and many act only when that host
 * is a WebViewActivity. Results go back through the static notify helpers, built on callJs
 * (argument quoted as a string) or callJsLogged (argument inserted as raw JavaScript), or through
 * callback objects holding this bridge. doShare is re-entered by its own helpers after poster
 * downloads and slogan fetches finish.
 */
package cn.gallelia.android.jsbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import cn.gallelia.android.course3.anim.ShareResultDialog;
import cn.gallelia.android.course3.model.bean.TeacherComment;
import cn.gallelia.android.course3.statistics.AppAnchors;
import cn.gallelia.android.course3.ui.ChildrenLockDialog;
import cn.gallelia.android.course3.viewmodel.ShareViewModel;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.model.pojo.CourseSelectEvent;
import cn.gallelia.android.opPage.view.NewsDetailActivity;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.view.AccountBindWxActivity;
import cn.gallelia.android.user.viewmodel.PayViewModel;
import cn.gallelia.android.view.common.SeeImageActivity;
import cn.gallelia.android.wxapi.view.SubscribeMessageHandlerActivity;
import cn.gallelia.android.sobot.SobotChatManager;
import cn.gallelia.common.view.web.proxy.WebViewProxy;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.service.MusicPlayer;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.share.bean.ShareSlogan;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;

import app.net.ApiConfig;
import cn.dortatro.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    /**
     * Package-visible so JsLoginCallback and ParentalGateCallback can reach the proxy when they
     * report back.
     */
    WebViewProxy webViewProxy;
    private Context context;
    /**
     * Null until setVoiceRecorder is called; the recording entry points do nothing while it is
     * unset.
     */
    private VoiceRecorder voiceRecorder;

    /**
     * The activity is kept as the context, and later methods check its runtime type to decide
     * whether to act, so the concrete host class matters.
     */
    public JsBridge(Activity activity, WebViewProxy webViewProxy) {
        this.context = activity;
        this.webViewProxy = webViewProxy;
    }

    /**
     * 前端调用执行分享
     */
    @JavascriptInterface
    public void doShare(String json) {
        try {
            // Returns silently without a context or web view; every exception in this method is
            // swallowed, so malformed JSON simply does nothing.
            if (this.context == null || webViewProxy.getWebView() == null) {
                return;
            }
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(json);
            String imgUrl = jsonObject.optString("imgUrl");
            String shareUrl = jsonObject.optString("url");
            // The {{user_id}} placeholder becomes the local user's id, or 0 when no user is
            // stored, e.g. ...?u={{user_id}} with id 42 becomes ...?u=42.
            if (shareUrl.contains("{{user_id}}")) {
                UserBean user = AppUserInfo.getInstance().getUserFromLocal();
                if (user != null) {
                    int id = user.getId();
                    int uid = id == 0 ? 0 : id;
                    shareUrl = shareUrl.replace("{{user_id}}", uid + "");
                } else {
                    shareUrl = shareUrl.replace("{{user_id}}", "0");
                }
            }
            // channel is required: a missing or negative value cancels the share; 0 later selects
            // the award flow and other values go to ShareHandlerActivity.start.
            int channel = jsonObject.optInt("channel", -1);
            if (channel < 0) {
                return;
            }
            String actionType = jsonObject.optString("actionType");
            String thumbPath = jsonObject.optString("imgPath");
            // A local image path makes this an img share; without one it is a webpage share,
            // unless a miniId later overrides the type.
            boolean hasImage = !TextUtils.isEmpty(thumbPath);
            ShareEntity.Builder builder = new ShareEntity.Builder();
            builder.setHasImage(hasImage);
            builder.setImgPath(thumbPath);
            builder.setImgUrl(imgUrl);
            builder.setTitle(jsonObject.optString("title"));
            builder.setType(hasImage ? "img" : "webpage");
            builder.setDescription(jsonObject.optString("description"));
            builder.setUrl(shareUrl);
            builder.setCourseId(jsonObject.optString("courseId"));
            builder.setLessonId(jsonObject.optString("lessonId"));
            builder.setActionType(actionType);
            // When a poster has to be downloaded first, this call stops and sharePoster re-enters
            // doShare with the local path, so each asynchronous step restarts from the JSON.
            if (sharePoster(jsonObject)) return;
            // Also stops while slogans are fetched; a share with a poster and unfetched slogans
            // passes through doShare three times: download, fetch, then build.
            if (!attachSlogan(actionType, jsonObject, builder)) return;
            final String miniId = jsonObject.optString("miniId");
            if (!TextUtils.isEmpty(miniId)) {
                builder.setType("mini_program");
                builder.setMiniPath(jsonObject.optString("path"));
                // Mini program type 2 is used with non-production APIs and 0 with production.
                builder.setMiniType(!ApiConfig.isProductionApi() ? 2 : 0);
                builder.setMiniId(miniId);
                if (this.context instanceof WebViewActivity) {
                    WebViewActivity activity = (WebViewActivity) this.context;
                    // The screenshot file is named by the current time in milliseconds inside the
                    // external cache directory and replaces imgUrl once captured.
                    File file = new File(this.context.getExternalCacheDir(), String.valueOf(System.currentTimeMillis()));
                    // Building and launching wait for the capture callback, so the screenshot
                    // exists before ShareHandlerActivity starts.
                    activity.captureScreenForMiniShare(file.getAbsolutePath(), () -> {
                        builder.setImgUrl(file.getAbsolutePath());
                        ShareEntity shareEntity = builder.build();
                        if (channel == 0) {
                            ShareHandlerActivity.startForAward(activity, shareEntity, jsonObject.optInt("point", 0));
                        } else {
                            ShareHandlerActivity.start(activity, shareEntity, channel);
                        }
                    });
                }
                // Mini program shares end here in every case; with a host other than
                // WebViewActivity nothing is shared.
                return;
            }

            ShareEntity shareEntity = builder.build();
            if (this.context instanceof WebViewActivity) {
                WebViewActivity activity = (WebViewActivity) this.context;
                // Launching the share activity is posted to the UI thread because this method runs
                // on the bridge thread.
                activity.runOnUiThread(() -> {
                    if (channel == 0) {
                        ShareHandlerActivity.startForAward(activity, shareEntity, jsonObject.optInt("point", 0));
                    } else {
                        ShareHandlerActivity.start(activity, shareEntity, channel);
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when it has taken over the share by starting a download, false when posterUrl
     * is absent or holds the "empty" marker set before re-entry.
     */
    private boolean sharePoster(JSONObject jsonObject) {
        String posterUrl = jsonObject.optString("posterUrl");
        if (TextUtils.isEmpty(posterUrl) || "empty".equals(posterUrl)) return false;
        // A String obj means success and its path becomes imgPath, making the re-entered share an
        // image share; a null obj from the error path shows a toast instead.
        FileDownloader.download(ImageUtils2.appendImageParams(posterUrl, 750), msg -> {
            try {
                if (msg.obj instanceof String) {
                    jsonObject.put("posterUrl", "empty");
                    jsonObject.put("imgPath", msg.obj + "");
                    doShare(jsonObject.toString());
                } else {
                    ToastUtil.showShortToast(context, "海报下载失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });
        return true;
    }

    /**
     * Returns false only after starting an asynchronous slogan fetch, telling doShare to stop;
     * with no slogan for the action type, slogans already present, or any exception, it returns
     * true and the share goes on.
     */
    private boolean attachSlogan(String actionType, JSONObject jsonObject, ShareEntity.Builder builder) {
        try {
            ShareViewModel shareViewModel = new ShareViewModel((Application) this.context.getApplicationContext());
            if (shareViewModel.hasSlogan(actionType)) {
                // "empty" marks slogans that have not been fetched yet.
                String slogan = jsonObject.optString("slogans", "empty");
                if ("empty".equals(slogan)) {
                    shareViewModel.getShareSlogan(actionType, msg -> {
                        try {
                            // A non-list or empty result drops the share with no feedback to the
                            // page.
                            if (!(msg.obj instanceof ArrayList)) return true;
                            ArrayList<ShareSlogan> list = (ArrayList<ShareSlogan>) msg.obj;
                            if (list.size() == 0) return true;
                            // Slogans are stored serialized in the JSON so the re-entered doShare
                            // takes the else branch and deserializes them into the builder.
                            jsonObject.put("slogans", ShareSlogan.CREATOR.serialize(list));
                            doShare(jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    });
                    return false;
                } else {
                    builder.setSlogan(ShareSlogan.CREATOR.deserialize(slogan));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 调用JS方法，参数作为字符串传入
     */
    public static void callJs(WebViewProxy webViewProxy, String method, String data) {
        if (webViewProxy == null) {
            return;
        }
        try {
            // Non-empty data is wrapped in single quotes, so the page receives a string;
            // backslashes are doubled before quotes are escaped so the added escapes are not
            // doubled again, e.g. a'b becomes method('a\'b'). Empty data calls the function with
            // no argument.
            String callBackUrl = !StringUtils.isEmpty(data) ? String.format("javascript:%s('%s')", method, data.replace("\\", "\\\\").replace("'", "\\'")) : String.format("javascript:%s()", method);
            webViewProxy.loadUrl(callBackUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用JS方法，参数原样传入并打印日志
     */
    private static void callJsLogged(WebViewProxy webViewProxy, String method, @Nullable String data) {
        if (webViewProxy == null) {
            return;
        }
        try {
            // Unlike callJs, data is inserted unquoted and must already be valid JavaScript, e.g.
            // {code: 1} arrives as an object and 1 as a number.
            String callBackUrl = !TextUtils.isEmpty(data) ? String.format("javascript:%s(%s)", method, data) : String.format("javascript:%s()", method);
            Logger.debug("JNBridge", "load url: " + callBackUrl);
            webViewProxy.loadUrl(callBackUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用login通知登录情况
     */
    public static void notifyLogin(WebViewProxy webViewProxy, int code) {
        // Sends an object literal such as {code: 1}; JsLoginCallback uses 1 for success and 0 for
        // failure.
        callJsLogged(webViewProxy, "loginCallBack", String.format("{code: %s}", code));
    }

    /**
     * 通知家长锁认证
     */
    static void notifyParentalGate(WebViewProxy webViewProxy, int code) {
        // Goes through callJs, so the code reaches the page as the string '1' or '0', not a
        // number.
        callJs(webViewProxy, "showParentalGateCallback", String.valueOf(code));
    }

    /**
     * 调用doShare通知分享情况
     */
    public static void notifyShareResult(WebViewProxy webViewProxy, int code, int channel) {
        // Produces, e.g., doShareCallBack({code: 1, channel: 2}) with both values as numbers.
        callJsLogged(webViewProxy, "doShareCallBack", String.format("{code: %s, channel: %s}", code, channel));
    }

    /**
     * 绑定微信结果
     */
    public static void notifyLinkWechat(WebViewProxy webViewProxy, int code) {
        // Because callJs quotes the argument, the page gets the text "{code: 1}" rather than an
        // object.
        callJs(webViewProxy, "linkWechatCallBack", String.format("{code: %s}", code));
    }

    public static void notifyWechatPay(WebViewProxy webViewProxy, int code) {
        // The code is passed raw, so wechatPayCallback receives a number.
        callJsLogged(webViewProxy, "wechatPayCallback", String.valueOf(code));
    }

    public static void notifyViewDealloc(WebViewProxy webViewProxy) {
        // Empty data makes callJs emit viewDealloc() with no argument.
        callJs(webViewProxy, "viewDealloc", "");
    }

    /**
     * 通知进入后台
     * @param webViewProxy
     */
    public static void notifyViewBackground(WebViewProxy webViewProxy) {
        callJs(webViewProxy, "viewDidEnterBackground", "");
    }

    /**
     * 通知进入前台
     * @param webViewProxy
     */
    public static void notifyViewForeground(WebViewProxy webViewProxy) {
        callJs(webViewProxy, "viewDidEnterForeground", "");
    }

    /**
     * 是否显示标题
     */
    @JavascriptInterface
    public boolean judgeShowHeader() {
        // Always tells the page that no native header is shown.
        return false;
    }

    /**
     * 关闭webview
     */
    @JavascriptInterface
    public void dismiss() {
        // Only a WebViewActivity host closes; finishNoAnim runs on the UI thread.
        if (this.context instanceof WebViewActivity) {
            WebViewActivity webViewActivity = (WebViewActivity) this.context;
            webViewActivity.runOnUiThread(webViewActivity::finishNoAnim);
        }
    }

    /**
     * 订阅消息
     */
    @JavascriptInterface
    public void doSubscribeMessage(int subType) {
        if (this.context instanceof WebViewActivity) {
            // Other hosts ignore the request.
            SubscribeMessageHandlerActivity.start(this.context, false, subType);
        }
    }

    @JavascriptInterface
    public void openMiniProgram(String s) {
        // The WeChat check comes first, so the toast appears even when the payload is empty.
        if (!WxApiHolder.getInstance().getApi().isWXAppInstalled()) {
            ToastUtil.showShortToast(context, "请使用安装了微信的设备进行操作");
            return;
        }
        if (TextUtils.isEmpty(s)) return;
        try {
            JSONObject jsonObject = new JSONObject(s);
            String url = new Uri.Builder().scheme("gallelia").authority("open_mini_program")
                    .appendQueryParameter("path", jsonObject.optString("path"))
                    .appendQueryParameter("user", jsonObject.optString("userName"))
                    .appendQueryParameter("type", String.valueOf(jsonObject.optInt("type", 0)))
                    .build().toString();
            LinkAnalyzeVM.schemeAnalyze(context, url, LinkAnalysisType.WEB);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定微信
     */
    @JavascriptInterface
    public void linkWechat() {
        context.startActivity(new Intent(context, AccountBindWxActivity.class));
    }

    /**
     * html页面支付完成后刷新用户信息
     */
    @JavascriptInterface
    public void onPayFinished(String payResultJson) {
        if (TextUtils.isEmpty(payResultJson)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(payResultJson);
            int payType = obj.optInt("payType");
            int code = obj.optInt("code");
            // A missing payType or code reads as 0 and skips the refresh, so user info is reloaded
            // only when both are non-zero.
            if (payType == 0 || code == 0) {
                return;
            }
            AppUserInfo.getInstance().getAppUserInfo(context, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付
     */
    @JavascriptInterface
    public void wechatPay(String orderId) {
        if (!WxApiHolder.getInstance().getApi().isWXAppInstalled()) {
            ToastUtil.showShortToast(context, "请使用安装了微信的设备进行操作");
            return;
        }
        try {
            // A null or non-numeric order id throws in Integer.valueOf and is only logged.
            PayViewModel.getInstance().createWxPayOrder(Integer.valueOf(orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看大图
     *
     * @param jsonStr
     */
    @JavascriptInterface
    public void imgClick(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // index and imgUrls are mandatory: getInt and getJSONArray throw when they are
            // missing, and the catch below ends the call.
            int index = jsonObject.getInt("index");
            JSONArray imgUrlsObject = jsonObject.getJSONArray("imgUrls");
            if (imgUrlsObject == null || imgUrlsObject.length() == 0) {
                return;
            }
            ArrayList<String> ImageUrls = new ArrayList<>();
            for (int i = 0; i < imgUrlsObject.length(); i++) {
                // Each element is stringified by concatenation, so numbers or nested values are
                // passed as their text.
                ImageUrls.add(imgUrlsObject.get(i) + "");
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("ImageUrls", ImageUrls);
            // The index is passed unchecked under the imageTag key.
            bundle.putInt("imageTag", index);
            RouterUtils.startActivity(context, SeeImageActivity.class, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void stopMusicPlayer() {
        // Playback is paused before the service is stopped.
        MusicPlayer.pause();
        MusicPlayer.stopService(context);
    }

    @JavascriptInterface
    public void mediaPlay() {
        if (webViewProxy != null && webViewProxy.getWebView() != null) {
            // Uses the web view's own context rather than the stored one, so any Activity host
            // works.
            Context context = webViewProxy.getWebView().getContext();
            if (context != null && context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The injected script plays the first video element on the page, if there
                        // is one.
                        webViewProxy.loadUrl("javascript:(" +
                                " function(){" +
                                "                var videos = document.getElementsByTagName('video');" +
                                "                if (videos && videos[0]) {" +
                                "                    videos[0].play();" +
                                "                };" +
                                "            })()");
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void setScreenHoriz() {
        Log.d("JNBridge", "setScreenHoriz");
        try {
            if (context == null || webViewProxy.getWebView() == null) {
                return;
            }
            // A host that is not a WebViewActivity makes this cast throw; the catch absorbs it and
            // nothing happens.
            final WebViewActivity webViewActivity = (WebViewActivity) context;
            webViewActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewActivity.requestScreenLandScape();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setScreenFull() {
        try {
            if (context == null || webViewProxy.getWebView() == null) {
                return;
            }
            // Same host requirement as setScreenHoriz.
            final WebViewActivity webViewActivity = (WebViewActivity) context;
            webViewActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The full-screen flag is set before the navigation bar is hidden.
                    webViewActivity.setIsFullScreen(true);
                    ViewUtils.hideNavigationBar(webViewActivity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onDataLoadFinish() {
        try {
            if (context == null || webViewProxy.getWebView() == null) {
                return;
            }
            // Only a NewsDetailActivity host can reveal its content; any other host fails the cast
            // and the call is ignored.
            final NewsDetailActivity webViewActivity = (NewsDetailActivity) context;
            webViewActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewActivity.showContentView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择系统照片
     */
    @JavascriptInterface
    public void openPhotoPicker() {
        // The no-argument form selects a single photo.
        openPhotoPicker(false);
    }

    @JavascriptInterface
    public void openPhotoPicker(final boolean multiSelect) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebViewActivity) context).selectPhoto(multiSelect);
                }
            });
        }
    }

    @JavascriptInterface
    public void startRecordVoice(String aliRecordKey, long duration, long uploadDuration, int secondUI) {
        if (voiceRecorder != null) {
            // secondUI moves to second position here although the page sends it last; keep the two
            // orders in step when changing either signature.
            voiceRecorder.startRecordVoice(aliRecordKey, secondUI, duration, uploadDuration);
        }
    }

    @JavascriptInterface
    public void stopRecordVoice() {
        if (voiceRecorder != null) {
            voiceRecorder.stopRecordVoice();
        }
    }


    // html调用分享成功中转动画
    @JavascriptInterface
    public void sharingLearningReportsSuccessful(String rewardJson) {
        try {
            if (this.context == null || webViewProxy.getWebView() == null) {
                return;
            }
            if (TextUtils.isEmpty(rewardJson)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(rewardJson);
            // Absent fields default to 0 or an empty string before the dialog is built.
            int totalPoints = jsonObject.optInt("totalPoints");
            int points = jsonObject.optInt("points");
            int extraPoints = jsonObject.optInt("extraPoints");
            String shareMsg = jsonObject.optString("shareMsg");
            if (this.context instanceof WebViewActivity) {
                final WebViewActivity webViewActivity = (WebViewActivity) this.context;
                webViewActivity.runOnUiThread(() ->
                        ShareResultDialog.Companion.create(totalPoints, points, extraPoints, shareMsg)
                                .show(webViewActivity.getSupportFragmentManager(), JsBridge.class.getSimpleName()));
            }
        } catch (Exception e) {

        }
    }

    /**
     * 打开家长锁
     */
    @JavascriptInterface
    public void showParentalGate() {
        if (this.context instanceof WebViewActivity) {
            final WebViewActivity webViewActivity = (WebViewActivity) this.context;
            // ParentalGateCallback reports the dialog result back through notifyParentalGate.
            webViewActivity.runOnUiThread(() -> ChildrenLockDialog.showChildrenLock(webViewActivity,
                    new ParentalGateCallback(this)));
        }
    }

    @JavascriptInterface
    public void goToLogin() {
        // When already logged in, no login flow starts and the page gets no loginCallBack.
        if (AppUserInfo.getInstance().isLogin()) return;
        if (this.context instanceof Activity) {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // JsLoginCallback later answers the page with loginCallBack.
                    AppUserInfo.getInstance().doLogin(context, new JsLoginCallback(JsBridge.this));
                }
            });
        }
    }

    @JavascriptInterface
    public void userProfile() {
        String json;
        if (!AppUserInfo.getInstance().isLogin()) {
            // Guests get {"uid": 0}; a logged-in user with no stored profile gets {}.
            json = "{\"uid\": 0}";
        } else {
            UserBean userBean = AppUserInfo.getInstance().getUserFromLocal();
            JSONObject jsonObject = new JSONObject();
            if (userBean != null) {
                try {
                    jsonObject.put("weChatName", userBean.getWeChatName());
                    jsonObject.put("uid", userBean.getId());
                    jsonObject.put("photo", userBean.getPhoto());
                    jsonObject.put("name", userBean.getName());
                    jsonObject.put("mobile", userBean.getMobile());
                    // Only the first baby in the list is reported, and only when it is present.
                    List<BabyBean> babyBeans = AppUserInfo.getInstance().getBabyList();
                    if (babyBeans != null && babyBeans.size() > 0) {
                        BabyBean babyBean = babyBeans.get(0);
                        if (babyBean != null) {
                            jsonObject.put("firstBabyPhoto", babyBean.getPhoto());
                            jsonObject.put("firstBabyName", babyBean.getName());
                            jsonObject.put("firstBabyBirth", babyBean.getBirthday());
                        }
                    }
                    jsonObject.put("bizStatus", AppUserInfo.getInstance().getUserCourseState());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            json = jsonObject.toString();
        }
        // Sent through callJs, so userProfileCallback receives the JSON as a string to parse.
        callJs(webViewProxy, "userProfileCallback", json);
    }

    @JavascriptInterface
    public void tutorReviewWasRead(String id) {
        try {
            // A null or non-numeric id throws NumberFormatException and is ignored.
            TeacherComment.saveJNBridgeCommentId(Long.parseLong(id));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计事件上报
     */
    @JavascriptInterface
    public void trackEvent(String eventJson) {
        try {
            JSONObject jsonObject = new JSONObject(eventJson);
            // Missing en or params become empty strings before reporting.
            StatisticManager.getInstance().onEventWithJson(jsonObject.optString("en"), jsonObject.optString("params"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开课成功
     */
    @JavascriptInterface
    public void onTrainCampSignedUp(String courseId) {
        try {
            if (this.context == null || webViewProxy.getWebView() == null) {
                return;
            }
            // The enrollment is recorded before the host cast, so it is logged even when a
            // non-WebViewActivity host makes the cast throw.
            AppAnchors.enrollSuccess(courseId);
            final WebViewActivity webViewActivity = (WebViewActivity) this.context;
            // On the UI thread it opens the course detail link, sends the course-selection event,
            // then finishes the web page.
            webViewActivity.runOnUiThread(() -> {
                String url = "gallelia://course_detail?course_id=" + courseId;
                LinkAnalyzeVM.schemeAnalyze(context, url, LinkAnalysisType.WEB);
                CourseSelectEvent.sendEvent();
                webViewActivity.finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the recorder can be set in a chain after construction.
     */
    public JsBridge setVoiceRecorder(final VoiceRecorder voiceRecorder) {
        this.voiceRecorder = voiceRecorder;
        return this;
    }

    @JavascriptInterface
    public void goToCustomerService(String info) {
        if (this.context instanceof Activity) {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs only for Activity hosts; info is passed through as the chat remark.
                    SobotChatManager.getInstance().startChatWithRemark(context, info, "webview");
                }
            });
        }
    }

    /**
     * Implemented by the host to do the recording; startRecordVoice gets its arguments in a
     * different order from the bridge method the page calls.
     */
    public interface VoiceRecorder {

        /**
         * 开始录音
         */
        void startRecordVoice(String audioKey, final int secondUI, long duration, long uploadedDuration);

        void stopRecordVoice();
    }
}
