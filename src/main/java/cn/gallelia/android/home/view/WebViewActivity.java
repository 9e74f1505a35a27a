/*
 * Hosts a web page inside the app, building either an X5-based or a platform web view depending on
 * BwApplication.x5Enabled and wiring it through WebViewProxy, a JsBridge exposed as
 * "android_native", a resource client and a chrome client. The start URL comes from the extras and
 * gains a "_ts" query parameter when a network is available. Its query flags drive orientation,
 * full screen and a try-out button, and the page is loaded only after the user token is synced as
 * a cookie. Photo results, payment and share outcomes are sent back to the page through static
 * JsBridge calls. The same x5Enabled flag selects the view, both clients and the cookie store
 * together, and the lifecycle callbacks pause, resume and tear down the view and the voice
 * recorder.
 */
package cn.gallelia.android.home.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import cn.gallelia.android.AppConfig;
import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.link.UrlConfig;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.constant.ConstantTable;
import cn.gallelia.android.databinding.VideoLessonBinding;
import cn.gallelia.android.flutter.GalleliaMessageHandler;
import cn.gallelia.android.jsbridge.JsBridge;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.api.preload.ImageDownloadCallback;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.view.dialog.SelectorDialog;
import cn.gallelia.android.utils.auxiliary.Auxiliary;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.android.utils.net.ProgressOnNextListener;
import cn.gallelia.android.web.callback.WebResourceCallback;
import cn.gallelia.android.web.client.NativeWebViewClient;
import cn.gallelia.android.web.client.WebPageListenerImpl;
import cn.gallelia.android.web.client.X5WebViewClient;
import com.dortatro.common.utils.AvatarHandler;
import cn.gallelia.common.utils.permisson.PermissonCallBack;
import cn.gallelia.common.utils.permisson.RequestPermissionUtil;
import cn.gallelia.common.view.web.AdvancedWebView;
import cn.gallelia.common.view.web.CookieUtils;
import cn.gallelia.common.view.web.proxy.WebChromeClientProxy;
import cn.gallelia.common.view.web.proxy.WebViewProxy;
import cn.gallelia.common.view.web.x5.X5AdvancedWebView;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.constants.StorageDirs;
import cn.gallelia.framework.utils.ClientInfo;
import cn.gallelia.framework.utils.FileNameUtils;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.share.Share;
import cn.gallelia.share.ShareEventBus;
import cn.gallelia.share.ShareTime;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;
import cn.gallelia.utils.net.NetUtils;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewActivity extends BwBaseToolBarActivity<VideoLessonBinding> implements View.OnClickListener, JsBridge.VoiceRecorder, com.czt.mp3recorder.RecordingListener, WebViewProxy.OnDownLoadImageListener {

    /**
     * Extra key holding the page URL that getBundleExtras reads into url.
     */
    public static final String PARAM_URL = "WEB_PARAM_URL";
    /**
     * Extra key for a boolean. When it is true, handleActivityConfig ignores the URL's horizon
     * flag, but it does not itself set isLandScape or rotate the screen.
     */
    public static final String PARAM_ISLANDSCAPEGAME = "WEB_ISLandScape";

    protected WebViewProxy webViewProxy;
    private com.czt.mp3recorder.Mp3Recorder mMP3Recorder;
    /**
     * Set from the URL's "_gallelia_fullscreen" flag. While it is true, onResume hides the
     * navigation bar again each time the activity comes back.
     */
    private boolean mFullScreen = false;
    private WebChromeClientProxy webChromeClientProxy;
    private FrameLayout videoFullView;
    private ProgressBar webViewProgessBar;
    private String url, mWord;
    private AvatarHandler mPhotoHandler;
    private View errorView, mBackView;
    private long mCourseId, mLessonId;
    private SelectorDialog mPhotoPickerDialog;
    /**
     * Becomes true only in requestScreenLandScape. While it is set, back presses finish the
     * activity instead of closing a custom view or stepping back through web history.
     */
    private boolean isLandScape;
    private int mWordId;
    /**
     * Holds the channel from the most recent doShare call, which onPostShare echoes to the page.
     * It is only meaningful when doShare ran for the same share.
     */
    protected int shareChannel;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        url = extras.getString(PARAM_URL);
        if (AppConfig.debugMode) {
            // In debug builds an auxiliary lifecycle observer is attached with the URL as
            // received, before the timestamp is appended.
            Auxiliary.Companion.getInstanceLazy().attachLifecycleObserver(this, 2, url);
        }
        appenTsParam();
    }

    /**
     * Rebuilds url from its scheme, encoded authority, path, query and fragment so that, when
     * online, a "_ts" parameter with the current millisecond time can be added, giving each load a
     * distinct URL. Uri.getQueryParameter returns only the first value of a name, so repeated keys
     * collapse. For example "?a=1&a=2#top" becomes "?a=1&_ts=<now>#top".
     */
    private void appenTsParam() {
        // A null or empty URL is left untouched.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        //url 加上当前一不同的时间戳
        Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority()).path(uri.getPath());
        for (String key : uri.getQueryParameterNames()) {
            // Parameters with an empty name are dropped from the rebuilt URL.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = uri.getQueryParameter(key);
            builder.appendQueryParameter(key, value);
        }

        // Offline, no timestamp is added and the query is only re-encoded.
        boolean isConnect = NetUtils.isNetworkConnected(this);
        builder = isConnect ? builder.appendQueryParameter("_ts", String.valueOf(System.currentTimeMillis())) : builder;
        // The fragment is set last so it stays after the rebuilt query.
        url = builder.encodedFragment(uri.getFragment()).build().toString();
    }

    @Override
    public void setLeftImageClick() {
        // In landscape mode the back icon always closes the activity. Otherwise handleGoBack first
        // gets a chance to close a custom view or go back in history.
        if (!isLandScape) {
            if (handleGoBack()) {
                return;
            }
        }
        finish();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_web;
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // The cookie is synced before the first load so the initial request already carries the
        // user token.
        syncCookie();
        webViewProxy.loadUrl(url);
    }

    @Override
    protected void setUpView(@LayoutRes int layoutId) {
        // A failure in the base layout setup is swallowed and setup continues. bindingView may
        // then be null, which the errorView block below guards against.
        try {
            super.setUpView(layoutId);
        } catch (Throwable t) {
            // layout setup failures are ignored
        }
        // Orientation, full-screen and try-out flags are applied from the URL before any views are
        // looked up.
        handleActivityConfig(url);
        setTitle("加载中...");
        webViewProgessBar = (ProgressBar) findViewById(R.id.view_webview_progressbar);
        videoFullView = findViewById(R.id.video_fullView);
        mBackView = findViewById(R.id.bw_iv_back);
        if (bindingView != null) {
            errorView = bindingView.messageContainer;
            errorView.setOnClickListener(this);
        }

        ViewGroup webView;
        // The engine chosen here must match the client types and the chrome client built below,
        // and the cookie store used by syncCookie. All of them are keyed on the same flag.
        if (BwApplication.x5Enabled) {
            webView = new X5AdvancedWebView(this);
        } else {
            webView = new AdvancedWebView(this);
        }
        FrameLayout.LayoutParams wrapRlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (bindingView.webViewContainer != null) {
            bindingView.webViewContainer.addView(webView, wrapRlp);
        }
        webViewProxy = new WebViewProxy(webView);
        webViewProxy.setListener(this, new WebPageListenerImpl(this, webViewProxy));
        JsBridge jsBridge = new JsBridge(this, webViewProxy);
        jsBridge.setVoiceRecorder(this);
        // Page scripts reach the bridge under the global name "android_native".
        webViewProxy.addJavascriptInterface(jsBridge, "android_native");
        //android端需要追加Device信息给h5
        webViewProxy.setUserAgentString(webViewProxy.getUserAgentString() + " " + ClientInfo.ActivityHelper.getDeviceInfo());
        Object webViewClient;
        if (BwApplication.x5Enabled) {
            X5WebViewClient x5WebViewClient = new X5WebViewClient(this);
            webViewClient = x5WebViewClient;
            x5WebViewClient.setListener(getResourceInterceptor());
        } else {
            NativeWebViewClient nativeWebViewClient = new NativeWebViewClient(this);
            webViewClient = nativeWebViewClient;
            nativeWebViewClient.setListener(getResourceInterceptor());
        }
        // Both client kinds receive the callback from getResourceInterceptor, which a subclass can
        // override.
        webViewProxy.setWebViewClient(webViewClient);
        // The X5 and platform chrome clients below behave the same way and differ only in their
        // callback types, so a change to one has to be mirrored in the other.
        webChromeClientProxy = BwApplication.x5Enabled ? new WebChromeClientProxy(new WebChromeClient() {

            // Callback kept while a full-screen view is showing. onHideCustomView invokes it so
            // the engine can restore its own view.
            private IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                cn.dortatro.utils.log.Logger.d(WebViewActivity.class.getSimpleName(), "message" + consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                // Alerts are confirmed at once and no dialog is shown. Returning true tells the
                // engine the alert was handled.
                jsResult.confirm();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (StringUtils.isEmpty(title)) {
                    return;
                }
                // A title beginning with "http" is cleared rather than shown, and an empty title
                // leaves the current one in place.
                if (title.startsWith("http")) {
                    WebViewActivity.this.setTitle("");
                } else {
                    WebViewActivity.this.setTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // Rotates to landscape and hides the page first. If a custom view is already
                // showing, the new one is refused through its callback and the earlier one stays.
                WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ViewUtils.hideView(webViewProxy.getWebView());
                if (inCustomView()) {
                    callback.onCustomViewHidden();
                    return;
                }
                // The view is added at index 0, and onHideCustomView removes exactly that index.
                videoFullView.addView(view, 0);
                // xCustomView is an activity field, so inCustomView, handleGoBack and
                // hideCustomView all see this state.
                xCustomView = view;
                this.customViewCallback = callback;
                ViewUtils.showView(videoFullView);
                setIsFullScreen(true);
            }

            @Override
            public void onHideCustomView() {
                // Does nothing when no custom view is showing, so a second hide request has no
                // effect.
                if (!inCustomView()) {
                    return;
                }
                // Restores portrait, removes the video view and clears the shared state. It then
                // notifies the engine before the page is shown again and the toolbar and status
                // bar return.
                WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ViewUtils.goneView(xCustomView);
                videoFullView.removeViewAt(0);
                xCustomView = null;
                ViewUtils.goneView(videoFullView);
                customViewCallback.onCustomViewHidden();
                ViewUtils.showView(webViewProxy.getWebView());
                setIsFullScreen(false);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The bar disappears at 100 and reappears with the value at any lower progress, so
                // a new navigation shows it again.
                if (newProgress == 100) {
                    ViewUtils.goneView(webViewProgessBar);
                } else {
                    ViewUtils.showView(webViewProgessBar);
                    if (webViewProgessBar != null) {
                        webViewProgessBar.setProgress(newProgress);
                    }
                }
            }

        }) : new WebChromeClientProxy(new android.webkit.WebChromeClient() {

            // Platform counterpart of the X5 callback field above.
            private CustomViewCallback customViewCallback;

            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
                cn.dortatro.utils.log.Logger.d(WebViewActivity.class.getSimpleName(), "message" + consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView webView, String s, String s1, android.webkit.JsResult jsResult) {
                jsResult.confirm();
                return true;
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView webView, String title) {
                if (StringUtils.isEmpty(title)) {
                    return;
                }
                if (title.startsWith("http")) {
                    WebViewActivity.this.setTitle("");
                } else {
                    WebViewActivity.this.setTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Same flow as the X5 onShowCustomView, including the refusal of a second custom
                // view.
                WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ViewUtils.hideView(webViewProxy.getWebView());
                if (inCustomView()) {
                    callback.onCustomViewHidden();
                    return;
                }
                videoFullView.addView(view, 0);
                xCustomView = view;
                this.customViewCallback = callback;
                ViewUtils.showView(videoFullView);
                setIsFullScreen(true);
            }

            @Override
            public void onHideCustomView() {
                if (!inCustomView()) {
                    return;
                }
                // Same order of steps as the X5 onHideCustomView.
                WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ViewUtils.goneView(xCustomView);
                videoFullView.removeViewAt(0);
                xCustomView = null;
                ViewUtils.goneView(videoFullView);
                customViewCallback.onCustomViewHidden();
                ViewUtils.showView(webViewProxy.getWebView());
                setIsFullScreen(false);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView webView, int newProgress) {
                if (newProgress == 100) {
                    ViewUtils.goneView(webViewProgessBar);
                } else {
                    ViewUtils.showView(webViewProgessBar);
                    if (webViewProgessBar != null) {
                        webViewProgessBar.setProgress(newProgress);
                    }
                }
            }
        });
        // hideCustomView reaches the active chrome client through this proxy.
        webViewProxy.setWebChromeClient(webChromeClientProxy);
        // Poster downloads requested by the view come back through onDownLoad.
        webViewProxy.setOnDownLoadImageListener(this);

        // Photos chosen through selectPhoto arrive here. A non-empty path is passed to the page's
        // "getImageData" handler, and an empty one is dropped.
        mPhotoHandler = new AvatarHandler(this, new AvatarHandler.ImageFetchedListener() {
            @Override
            public void imageFetched(String imagePath) {
                if (!TextUtils.isEmpty(imagePath)) {
                    JsBridge.callJs(webViewProxy, "getImageData", imagePath);
                }
            }
        });
        mPhotoHandler.setPhotoSize(206);
    }


    /**********************************   VIEW SHOW *****************************************************/
    @Override
    public void showError(String message) {
        // The error container replaces the web view, and tapping it runs the reload in onClick.
        setTitle("加载失败");
        ViewUtils.showView(errorView);
        if (webViewProxy != null) {
            ViewUtils.hideView(webViewProxy.getWebView());
        }
    }

    @Override
    public void showContentView() {
        if (webViewProxy != null) {
            ViewUtils.showView(webViewProxy.getWebView());
        }
        ViewUtils.goneView(errorView);
    }

    @Override
    public void showLoading() {
        // Only the error container is hidden here; the web view's visibility is left to
        // showContentView.
        ViewUtils.goneView(errorView);
    }
    @Override
    public boolean isShowUnderLine() {
        return true;
    }

    /**********************************   VIEW SHOW *****************************************************/

    /**********************************   LISTENER *****************************************************/
    @Override
    public void onClick(View v) {
        // errorView is the only view given this listener, so a click means retry: the error is
        // hidden, the cookie is re-synced and the current url is reloaded.
        showLoading();
        syncCookie();
        webViewProxy.loadUrl(url);
    }

    public void closeActivity(View v) {
        // Goes through the same back handling, so it may step back in history or close a custom
        // view instead of finishing.
        onBackPressed();
    }

    private void handleActivityConfig(String url) {
        // Query flags are read from a fully decoded copy of the URL; if decoding fails, realUrl
        // stays empty. Boolean.parseBoolean accepts only "true" in any letter case, so a value of
        // "1" or "yes" leaves a flag off.
        boolean isLandscape = false;
        if (getIntent() != null && getIntent().getExtras() != null) {
            isLandscape = getIntent().getExtras().getBoolean(PARAM_ISLANDSCAPEGAME, false);
        }
        String realUrl = "";
        try {
            realUrl = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        final Map<String, String> urlParams = StringUtils.getUrlQueryParams(realUrl);
        // The intent's landscape flag only suppresses this URL check.
        if (!isLandscape) {
            try {
                String value = urlParams.get("_gallelia_horizon");
                if (!TextUtils.isEmpty(value)) {
                    boolean land = Boolean.parseBoolean(value);
                    if (land) {
                        requestScreenLandScape();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            String value = urlParams.get("_gallelia_fullscreen");
            if (!TextUtils.isEmpty(value)) {
                // Stored so that onResume and later focus changes can hide the navigation bar
                // again.
                mFullScreen = Boolean.parseBoolean(value);
                if (mFullScreen) {
                    setIsFullScreen(true);
                    ViewUtils.hideNavigationBar(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Read from the raw URL: getQueryParameter decodes once and URLDecoder once more, so a
            // doubly encoded target becomes a plain link, for example "%253A" becomes "%3A" and
            // then ":".
            final String boutiqueUrl = Uri.parse(url).getQueryParameter("_gallelia_boutique_try");
            if (!TextUtils.isEmpty(boutiqueUrl)) {
                String realBoutiqueUrl = URLDecoder.decode(boutiqueUrl, "UTF-8");
                bindingView.boutiqueTry.setVisibility(View.VISIBLE);
                // Each tap records the click and lets LinkAnalyzeVM route the decoded link with
                // the WEB analysis type.
                bindingView.boutiqueTry.setOnClickListener((v) -> {
                    AppStatistics.onBoutiqueTryClick(realBoutiqueUrl);
                    LinkAnalyzeVM.schemeAnalyze(this, realBoutiqueUrl, LinkAnalysisType.WEB);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback instance shared by whichever client type setUpView builds.
     */
    WebResourceCallback resourceInterceptor = new WebResourceCallback() {

        @Override
        public void onLoadResource(String url) {
        }

        @Override
        public void onSchemeUrl(String url) {
            // A scheme URL equal to the activity's own url is ignored. Otherwise the activity
            // finishes when its own url field starts with any entry of
            // UrlConfig.downloadUrlPrefixes.
            if (WebViewActivity.this.url.equals(url)) {
                return;
            }
            boolean needFinish = false;
            for (String urlPre : UrlConfig.downloadUrlPrefixes) {
                if (WebViewActivity.this.url.startsWith(urlPre)) {
                    needFinish = true;
                }
            }
            if (needFinish) {
                WebViewActivity.this.finish();
            }
        }
    };

    protected WebResourceCallback getResourceInterceptor() {
        return resourceInterceptor;
    }

    @Override
    public void onBackPressed() {
        // Same rule as setLeftImageClick.
        if (!isLandScape && handleGoBack()) {
            return;
        }
        finish();
    }

    /**
     * Returns true when the back press was consumed, first by closing a showing custom view and
     * then by walking web history. While the error container is visible it returns false even if
     * history exists, so back finishes the activity.
     */
    private boolean handleGoBack() {
        if (inCustomView()) {
            hideCustomView();
            return true;
        } else if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            return false;
        } else if (webViewProxy != null && webViewProxy.canGoBack()) {
            webViewProxy.goBack();
            return true;
        }
        return false;
    }

    private void syncCookie() {
        // The token is the cookie value. The two sync paths receive the same string and differ
        // only in which engine's cookie store they write to.
        String cookie = AppUserInfo.getInstance().getToken();
        if (BwApplication.x5Enabled) {
            CookieUtils.syncX5Cookie(this, cookie);
        } else {
            CookieUtils.syncCookie(this, cookie);
        }
    }

    /**
     * Overload for click handlers; it ignores its view argument.
     */
    public void hideCustomView(View view) {
        hideCustomView();
    }

    /**
     * Non-null exactly while a full-screen custom view is attached to videoFullView. Only the
     * chrome clients set and clear it.
     */
    private View xCustomView;

    public void hideCustomView() {
        webChromeClientProxy.onHideCustomView();
        // Portrait is requested here as well, so it applies even when no custom view was showing.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean inCustomView() {
        return xCustomView != null;
    }

    public void openBrowser(View view) {
        // Opens the current url, including any "_ts" parameter, in the system browser.
        RouterUtils.startSysBrowser(this, url);
    }

    /**********************************   VOICE RECORD *****************************************************/
    @Override
    public synchronized void startRecordVoice(String word, int wordId, long lessonId, long courseId) {
        // The recorder is created once on the main handler and then reused. Its listener is this
        // activity, so finished files arrive in stopRecording.
        if (mMP3Recorder == null) {
            mMP3Recorder = new com.czt.mp3recorder.Mp3Recorder(BwApplication.getMainHandler());
            mMP3Recorder.setRecordingListener(this);
        }

        // Kept in fields because the permission callback and the later upload read them; a second
        // call before the upload overwrites them.
        mLessonId = lessonId;
        mCourseId = courseId;
        mWord = word;
        RequestPermissionUtil.requestPermission(this, ConstantTable.integerMap, new PermissonCallBack() {
            @Override
            public void requestPermissionCallBack(Hashtable<String, Integer> permissionResultTable) {
                // The file name joins the course, lesson and word ids: course 12, lesson 34 and
                // word 5 give "12_34_5.mp3" in the H5 audio directory. Recording starts when the
                // callback fires, and the result table is not examined here.
                mMP3Recorder.start(StorageDirs.h5AudioDir, mCourseId + "_" + mLessonId + "_" + wordId + ".mp3");
            }
        });
    }

    @Override
    public void stopRecordVoice() {
        // mMP3Recorder is null until startRecordVoice has run and again after onDestroy.
        mMP3Recorder.stopRecord();
    }

    @Override
    public void startRecording() {

    }

    @Override
    public void stopRecording(File file) {
        // Each finished recording is uploaded for scoring with the word saved by startRecordVoice.
        getLessonScore(file);
    }

    @Override
    public void errorRecording(Exception e) {

    }

    /**
     * 得到单词课评测反馈
     */
    private void getLessonScore(File file) {
        // RxHelper.io_main runs the upload off the main thread and delivers the result on it. The
        // returned text is only logged and is not passed to the page.
        CourseRepository.getInstance().uploadVoiceSentence(file, mWord)
                .compose(RxHelper.io_main(this))
                .subscribeWith(new RxSubscriber<BaseResultEntity<String>>(new HttpOnNextListener<BaseResultEntity<String>>() {

                    @Override
                    public void onNext(BaseResultEntity<String> response) {
                        cn.dortatro.utils.log.Logger.d(WebViewActivity.class.getSimpleName(), response.getData());
                    }
                }));

    }

    /**********************************  VOICE RECORD  *****************************************************/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the two @Subscribe handlers stop receiving
        // events once the activity is destroyed.
        EventBus.getDefault().unregister(this);
        if (webViewProxy != null) {
            // The bridge is told first, while the proxy is still usable. Then the full-screen
            // container is emptied, the page is replaced by about:blank and stopped, both clients
            // are detached, and the view is destroyed.
            JsBridge.notifyViewDealloc(webViewProxy);

            if (webViewProxy != null) {
                if (videoFullView != null) {
                    videoFullView.removeAllViews();
                }
                //清空当前所有业务数据
                webViewProxy.loadUrl("about:blank");
                webViewProxy.stopLoading();
                webViewProxy.setWebChromeClient(null);
                webViewProxy.setWebViewClient(null);
                webViewProxy.onDestroy();
            }

            webViewProxy = null;
        }

        if (mMP3Recorder != null) {
            // The listener is cleared before release, so any callback raised during release no
            // longer reaches stopRecording.
            mMP3Recorder.setRecordingListener(null);
            mMP3Recorder.release();
            mMP3Recorder = null;
        }

        if (mPhotoHandler != null) {
            mPhotoHandler.setOnFinishListener(null);
            mPhotoHandler = null;
        }
        if (mPhotoPickerDialog != null) {
            // The listener is cleared and the dialog dismissed so that pending selection callbacks
            // no longer reach this activity.
            mPhotoPickerDialog.setListener(null);
            mPhotoPickerDialog.dismiss();
            mPhotoPickerDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webViewProxy != null) {
            // The page is told it is going to the background before the view pauses. On the
            // platform engine pauseTimers affects every web view in the process, which onResume
            // undoes with resumeTimers.
            JsBridge.notifyViewBackground(webViewProxy);
            webViewProxy.onPause();
            webViewProxy.pauseTimers();
        }
        if (null != mMP3Recorder) {
            // The listener is detached before stopping, so a recording cut short by the pause is
            // not delivered to stopRecording and is not uploaded. onResume reattaches it.
            mMP3Recorder.setRecordingListener(null);
            mMP3Recorder.stopRecord();
        }
        if (mPhotoPickerDialog != null && mPhotoPickerDialog.isShowing()) {
            mPhotoPickerDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webViewProxy != null) {
            // Reverses onPause: the view and its timers resume before the page is told it is in
            // the foreground.
            webViewProxy.onResume();
            webViewProxy.resumeTimers();
            JsBridge.notifyViewForeground(webViewProxy);
        }
        if (null != mMP3Recorder) {
            mMP3Recorder.setRecordingListener(this);
        }
        if (mFullScreen) {
            ViewUtils.hideNavigationBar(this);
        }
    }

    /**
     * Base state saving is skipped, so nothing is written to outState.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than 10001 goes to the photo handler with
        // "param_response_data_type" set to 1. A null result is replaced by an empty Intent so the
        // extra can still be attached.
        if (requestCode != 10001) {
            if (data == null) {
                data = new Intent();
            }
            data.putExtra("param_response_data_type", 1);
            mPhotoHandler.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (BwApplication.x5Enabled) {
            // Only with X5: the keyboard starts hidden, the window resizes for it, and the window
            // uses a translucent pixel format.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus in landscape mode hides the navigation bar again.
        if (hasFocus && isLandScape) {
            ViewUtils.hideNavigationBar(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, whatever its id, opens the page in the system browser and is reported
        // as handled.
        super.onOptionsItemSelected(item);
        openBrowser(null);
        return true;
    }
    /**********************************  LISTENER  *****************************************************/

    @Subscribe
    public void onWXPayCallback(Message msg) {
        // Every posted Message reaches both subscribers. This one acts only when what is 2018: it
        // passes arg1 to the page and sends a "pay" map whose "result" is true when arg1 is 0.
        cn.dortatro.utils.log.Logger.d("BwBaseToolBarActivity", msg.toString());
        if (msg.what == 2018) {
            JsBridge.notifyWechatPay(webViewProxy, msg.arg1);
            Map<String, Object> map = new HashMap<>();
            map.put("type", "pay");
            map.put("result", msg.arg1 == 0);
            GalleliaMessageHandler.Companion.getMessageChannel().send(map);
        }
    }

    @Subscribe
    public void onWXBindCallback(Message msg) {
        // Receives the same Message events as onWXPayCallback but handles only what equal to 2024,
        // forwarding arg1 to the page.
        if (msg.what == 2024) {
            JsBridge.notifyLinkWechat(webViewProxy, msg.arg1);
        }
    }

    public void requestScreenLandScape() {
        // The flag is set at once, so back handling changes immediately. Rotation and hiding of
        // the bars run on the UI thread, inline when the caller is already on it.
        isLandScape = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setIsFullScreen(true);
                ViewUtils.hideNavigationBar(WebViewActivity.this);
            }
        });
    }

    public void setIsFullScreen(boolean fullScreen) {
        // Full screen hides the toolbar and status bar and shows the floating back view; leaving
        // full screen reverses all three.
        setToolBarVisible(!fullScreen);
        ViewUtils.hideStatusBar(this, fullScreen);
        if (fullScreen) {
            ViewUtils.showView(mBackView);
        } else {
            ViewUtils.goneView(mBackView);
        }
    }

    public void selectPhoto(final boolean needCropImage) {
        // The dialog is built once with the album item at index 0 and the camera item at index 1,
        // matching the which checks below. Later calls reuse it.
        if (mPhotoPickerDialog == null) {
            mPhotoPickerDialog = new SelectorDialog(this);
            mPhotoPickerDialog.addItem("打开相册");
            mPhotoPickerDialog.addItem("拍摄");
        }
        SelectorDialog dialog = mPhotoPickerDialog;
        // The listener is replaced on every call so that needCropImage reflects the latest
        // request.
        dialog.setListener(new SelectorDialog.SelectorDialogListener() {
            @Override
            public void onCancel(SelectorDialog dialog) {
                mPhotoPickerDialog.dismiss();
            }

            @Override
            public void onItemSelected(final int which, SelectorDialog selectorDialog) {
                RequestPermissionUtil.requestPermission(WebViewActivity.this, ConstantTable.integerMap, new PermissonCallBack() {
                    @Override
                    public void requestPermissionCallBack(Hashtable<String, Integer> permissionResultTable) {
                        if (which == 0) {
                            mPhotoHandler.pickPhoto(needCropImage);
                        } else if (which == 1) {
                            mPhotoHandler.takePhoto(needCropImage);
                        }
                    }
                });
                // The dialog is dismissed right away, and the photo action runs later, when the
                // permission callback fires.
                mPhotoPickerDialog.dismiss();
            }
        });
        mPhotoPickerDialog.show();
    }

    @SuppressLint("CheckResult")
    public void captureScreenForMiniShare(String path, Runnable complete) {
        // With no web view the completion runs at once and no file is written.
        View rootView = this.webViewProxy.getWebView();
        if (rootView == null) {
            complete.run();
            return;
        }
        int W = bindingView.webViewContainer.getWidth();
        int H = bindingView.webViewContainer.getHeight();
        // The output is the container's width by four fifths of that width, with the page shifted
        // up by 6% of the container height. A 1080×1920 container gives a 1080×864 bitmap starting
        // 115 pixels down the page, since 1920×0.06 is 115.2 and the cast truncates it. The
        // container must already be laid out, because a zero width makes createBitmap throw.
        int h1 = (int) (W * 4f / 5);

        // RGB_565 has no alpha channel and uses two bytes per pixel.
        Bitmap resultBitmap = Bitmap.createBitmap(W, h1, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resultBitmap);
        float topOffset = -(int) (H * 0.06f);
        canvas.translate(0, topOffset);
        rootView.draw(canvas);
        // Compression runs on an IO thread. The path is emitted even if writing failed, and
        // complete then runs on the main thread.
        Observable.<String>create(emitter -> {
            try (FileOutputStream out = new FileOutputStream(path)) {
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            emitter.onNext(path);
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new ProgressOnNextListener<String>
                        (this, true) {
                    @Override
                    public void onNext(String path) {
                        complete.run();
                    }
                }));
    }

    @Override
    public void onDownLoad(@Nullable String posterUrl) {
        downloadPoster(posterUrl);
    }

    /**
     * 保存图片到相册
     *
     * @param posterUrl 图片链接
     */
    private void downloadPoster(final String posterUrl) {
        // The file is saved to downloadDir as the URL's file name plus ".jpeg" and, once the
        // download completes, copied into the media store. The success toast appears only when
        // insertImage returns a result.
        BaseDownloadTask task = FileDownloader.getImpl().create(posterUrl);
        final File bitmapFile = new File(StorageDirs.downloadDir, FileNameUtils.getFileName(posterUrl) + ".jpeg");
        task.setPath(bitmapFile.getAbsolutePath());
        task.setListener(new ImageDownloadCallback() {
            @Override
            protected void completed(BaseDownloadTask task) {
                try {
                    if (MediaStore.Images.Media.insertImage(getContentResolver(), task.getPath(),
                            FileNameUtils.getFileName(posterUrl), "") != null) {
                        ToastUtil.showShortToast(WebViewActivity.this, "图片已保存至相册");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                ToastUtil.showShortToast(WebViewActivity.this, "图片保存失败");
            }
        });
        task.start();
    }

    @Share(shareTime = ShareTime.ON_SHARE)
    public void doShare(int shareType, ShareEntity entity) {
        // Remembers the channel chosen at share time for onPostShare.
        shareChannel = shareType;
    }

    @Share(shareTime = ShareTime.POST_SHARE)
    public void onPostShare(int shareResult) {
        // A result of 0 is reported to the page as 1 and any other result as 0, both together with
        // the stored channel.
        if (shareResult == 0) {
            //分享成功
            JsBridge.notifyShareResult(webViewProxy, 1, shareChannel);
        } else {
            JsBridge.notifyShareResult(webViewProxy, 0, shareChannel);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Share callbacks are registered only between onStart and onStop; while the activity is
        // stopped it is not registered with ShareEventBus.
        ShareEventBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShareEventBus.getInstance().unregister(this);
    }
}
