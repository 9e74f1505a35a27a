/*
 * Shows one article in a web view that is either an X5 view or a platform WebView, chosen by a
 * preference; both are wrapped in WebViewProxy so the rest of the class uses one API. setUpView
 * builds the view, gives it to NewsDetailLoader, adds an optional JS bridge and a user-agent
 * suffix, and installs chrome and web-view clients that match the chosen core. setUpData then
 * shows the loading view and asks the loader for the article whose id came from the "param_id"
 * extra. showContentView, showError and showLoading switch between the loading, error and web
 * views. Full-screen video is tracked through customView, which the chrome clients, hideCustomView
 * and the back handling all share: while it is non-null, a video fills videoContainer.
 */
package cn.gallelia.android.opPage.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.opPage.view.listener.NewsDetailWebListener;
import cn.gallelia.android.opPage.viewmodel.NewsDetailLoader;
import cn.gallelia.android.databinding.mapper.DrawableIds;
import cn.gallelia.android.R;
import cn.gallelia.android.webvideo.databinding.WebVideoBinding;
import cn.gallelia.common.activity.BaseToolbarActivity;
import cn.gallelia.common.view.web.AdvancedWebView;
import cn.gallelia.common.view.web.proxy.WebChromeClientProxy;
import cn.gallelia.common.view.web.proxy.WebViewProxy;
import cn.gallelia.common.view.web.x5.X5AdvancedWebView;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.provider.RFCHandlerInf;
import cn.gallelia.framework.utils.ClientInfo;
import cn.gallelia.framework.utils.CustomerServiceHelper;
import cn.gallelia.android.course3.utils.LinkAnalyzer;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ViewUtils;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailActivity extends BaseToolbarActivity<WebVideoBinding> implements
        View.OnClickListener, View.OnLongClickListener {

    /**
     * Created in setUpView, so setUpData skips loading if it runs before that.
     */
    private NewsDetailLoader viewModel;

    /**
     * Set to null in onDestroy, which is why the lifecycle and state methods check for null first.
     */
    private WebViewProxy webView;
    private FrameLayout videoContainer;
    /**
     * Non-null only while a full-screen video view sits at index 0 of videoContainer.
     */
    private View customView;
    private ProgressBar progressBar;

    private View loadingView;
    private View errorView;

    /**
     * Only one of customViewCallback and x5CustomViewCallback is used, depending on which web core
     * setUpView picked.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Wraps whichever chrome client setUpView built. hideCustomView uses it without a null check,
     * so it needs setUpView to have run first.
     */
    private WebChromeClientProxy chromeClientProxy;
    private IX5WebChromeClient.CustomViewCallback x5CustomViewCallback;

    /**
     * Bundle.getInt returns 0 when "param_id" is missing, so a missing extra loads article 0.
     */
    private int articleId;

    /**
     * Runs a page function by loading a javascript: URL through the proxy. A null proxy does
     * nothing, and any exception is printed and swallowed, so callers never see a failure.
     */
    private void callJavascript(WebViewProxy proxy, String action, String params) {
        if (proxy == null) {
            return;
        }
        try {
            String url;
            // Backslashes and single quotes are escaped so params stays one JS string argument. For example,
            // action "initMaterial" with params a'b loads javascript:initMaterial('a\'b'). Empty
            // or null params call action() with no argument.
            if (!StringUtils.isEmpty(params)) {
                url = String.format("javascript:%s('%s')", action, params.replace("\\", "\\\\").replace("'", "\\'"));
            } else {
                url = String.format("javascript:%s()", action);
            }
            proxy.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close(View view) {
        hideCustomView();
    }

    /**
     * Goes through the chrome client's onHideCustomView, which returns early when no video is
     * shown. The orientation is set to portrait in both cases.
     */
    public void hideCustomView() {
        chromeClientProxy.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean inCustomView() {
        return (customView != null);
    }

    /**
     * Sends the loader's config JSON to the page function initMaterial. Empty JSON calls it with
     * no argument.
     */
    public void initMaterial() {
        callJavascript(webView, "initMaterial", viewModel.getConfJson());
    }

    /**
     * Each flag does the opposite to the toolbar: full screen hides the toolbar, hides the status
     * bar and keeps the screen on.
     */
    public void setFullScreen(boolean isFull) {
        setToolBarVisible(!isFull);
        ViewUtils.hideStatusBar(this, isFull);
        ViewUtils.keepScreenOn(this, isFull);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // showLoading runs before the reload so the error view is gone while the request is in
        // flight.
        if (i == R.id.message) {
            //重试
            showLoading();
            viewModel.loadArticle(articleId);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_news_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        articleId = extras.getInt("param_id");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int getLeftImage() {
        return DrawableIds.bw_ic_close_black;
    }

    /**
     * 点击返回 处理视频的下一步 是返回列表还是直接finish
     */
    private boolean handleGoBack() {
        // Checks run in order. An open video is closed first. A visible error view returns false,
        // so the activity finishes rather than stepping back through web history. Only after these
        // does the web view go back a page when it can.
        if (inCustomView()) {
            hideCustomView();
            return true;
        } else if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            return false;
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (handleGoBack()) {
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The container is emptied, a blank page is loaded and both clients are detached before
        // the proxy is destroyed. Setting webView to null then makes every later null check skip
        // it.
        if (webView != null) {
            videoContainer.removeAllViews();
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.onDestroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Timers are paused together with the view and resumed in onResume, so the page does not
        // keep running in the background.
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        showLoading();
        if (viewModel != null) {
            viewModel.loadArticle(articleId);
        }

    }


    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);
        // Records the page view with the current articleId before the web view is built.
        trackArticleView(articleId);
        ViewGroup container;
        // The same preference is read again further down to pick the clients. Both reads must
        // agree so the X5 clients go with an X5 view and the platform clients with a platform
        // view.
        if (AppPreferences.isX5WebkitCore()) {
            container = new X5AdvancedWebView(this);
        } else {
            container = new AdvancedWebView(this);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindingView.webViewContainer.addView(container, params);

        webView = new WebViewProxy(container);
        webView.setOnLongClickListener(this);
        // The loader gets the proxy, so it has to be created after webView.
        viewModel = new NewsDetailLoader(this, webView);

        videoContainer = findViewById(R.id.video_fullView);
        progressBar = findViewById(R.id.view_webview_progressbar);

        // The bar starts hidden. onProgressChanged shows it while loading and hides it at 100.
        if(progressBar!=null){
            ViewUtils.goneView(progressBar);
        }

        loadingView = bindingView.loading;
        errorView = bindingView.messageLayout;
        // Clicks on the error view go to onClick, which retries only when the view id equals
        // R.id.message.
        errorView.setOnClickListener(this);


        // The bridge is exposed to page scripts as "android_native", and only when a handler is
        // available.
        RFCHandlerInf rfcHandlerInf = CustomerServiceHelper.getRfcHandler();
        if (rfcHandlerInf != null) {
            Object jnBridge = rfcHandlerInf.newJNBridge(this, webView);
            webView.addJavascriptInterface(jnBridge, "android_native");
        }
        // Adds the client suffix after a space to the existing user agent rather than replacing
        // it.
        webView.setUserAgentString(webView.getUserAgentString() + " " + ClientInfo.ActivityHelper.getUserAgentSuffix());

        webView.setListener(this, new NewsDetailWebListener(this, webView));

        if (AppPreferences.isX5WebkitCore()) {

            com.tencent.smtt.sdk.WebChromeClient chromeClient = new com.tencent.smtt.sdk.WebChromeClient() {

                // Scroll position of the article at the moment a video goes full screen, so it can
                // be put back afterwards.
                private int savedScrollY;

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {

                        ViewUtils.goneView(progressBar);
                    } else {

                        ViewUtils.showView(progressBar);
                        progressBar.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                }

                @Override
                public void onShowCustomView(View view,  IX5WebChromeClient.CustomViewCallback callback) {

                    //横向的视频进入的时候记住当前竖着的位置

                    savedScrollY = webView.getWebView().getScrollY();

                    ViewUtils.hideView(webView.getWebView());
                    // If a video is already shown, the new one is refused by calling its callback
                    // at once, so there is never more than one custom view.
                    if (customView != null) {
                        callback.onCustomViewHidden();
                        return;
                    }
                    // Inserted at index 0, which is the slot onHideCustomView removes.
                    videoContainer.addView(view, 0);
                    customView = view;
                    x5CustomViewCallback = callback;

                    ViewUtils.showView(videoContainer);

                    setFullScreen(true);


                    // Full-screen video is forced to landscape. Hiding it switches back to
                    // portrait.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                // Waits for the next pre-draw of the web view, then sets the saved scroll 500 ms
                // later. The listener removes itself, so it runs once. Returning false cancels
                // that one draw. The isDestroyed check skips the scroll if the activity is gone by
                // then.
                private void restoreScrollPosition() {

                    webView.getWebView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            webView.getWebView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDestroyed()) {
                                        webView.getWebView().setScrollY(savedScrollY);
                                    }
                                }
                            }, 500);
                            webView.getWebView().getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                }

                @Override
                public void onHideCustomView() {
                    // Returns early with no video, so extra calls such as a back press or
                    // close(View) do nothing.
                    if (customView == null) {
                        return;
                    }


                    ViewUtils.goneView(customView);
                    // Removes the view that onShowCustomView put at index 0. Clearing customView
                    // makes inCustomView false again.
                    videoContainer.removeViewAt(0);
                    customView = null;
                    ViewUtils.goneView(videoContainer);
                    // Tells the web core the video view is gone before the article is shown again.
                    x5CustomViewCallback.onCustomViewHidden();

                    ViewUtils.showView(webView.getWebView());

                    setFullScreen(false);

                    // The scroll is restored before the switch to portrait, so its pre-draw
                    // listener fires on the redrawn page.
                    restoreScrollPosition();

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
            };

            chromeClientProxy = new WebChromeClientProxy(chromeClient);
            // Decides which navigations leave this view. An empty URL, a null scheme or any other
            // scheme falls through to the default handling.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        // Despite the name, this holds the URI scheme. "http" also matches
                        // "https". These links and "gallelia" links go to LinkAnalyzer and are never
                        // loaded in this view. Other schemes use the default handling.
                        String host = uri.getScheme();
                        if (host != null && (host.startsWith("http") || host.startsWith("gallelia"))) {
                            // The activity hands the link to LinkAnalyzer as a WEB link and
                            // returns true, so the web view never loads it.
                            LinkAnalyzer.getInstance().analyze(NewsDetailActivity.this, url, LinkAnalysisType.WEB);
                            return true;
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

        } else {
            // Same behavior as the X5 client above, using the platform WebView types and
            // customViewCallback.
            android.webkit.WebChromeClient nativeChromeClient = new android.webkit.WebChromeClient() {
                private int savedScrollY;

                @Override
                public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                    if (newProgress == 100) {

                        ViewUtils.goneView(progressBar);
                    } else {

                        ViewUtils.showView(progressBar);
                        progressBar.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(android.webkit.WebView view, String title) {
                }

                @Override
                public void onShowCustomView(View view,  CustomViewCallback callback) {
                    savedScrollY = webView.getWebView().getScrollY();
                    ViewUtils.hideView(webView.getWebView());
                    if (customView != null) {
                        callback.onCustomViewHidden();
                        return;
                    }
                    videoContainer.addView(view, 0);
                    customView = view;
                    customViewCallback = callback;
                    ViewUtils.showView(videoContainer);

                    setFullScreen(true);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                private void restoreScrollPosition() {
                    webView.getWebView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            webView.getWebView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDestroyed()) {
                                        webView.getWebView().setScrollY(savedScrollY);
                                    }
                                }
                            }, 500);
                            webView.getWebView().getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                }

                @Override
                public void onHideCustomView() {
                    if (customView == null) {
                        return;
                    }
                    ViewUtils.goneView(customView);
                    videoContainer.removeViewAt(0);
                    customView = null;
                    ViewUtils.goneView(videoContainer);
                    customViewCallback.onCustomViewHidden();

                    ViewUtils.showView(webView.getWebView());

                    setFullScreen(false);

                    restoreScrollPosition();

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            };

            chromeClientProxy = new WebChromeClientProxy(nativeChromeClient);

            // Same scheme routing as the X5 web-view client.
            webView.setWebViewClient(new android.webkit.WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        String host = uri.getScheme();
                        if (host != null && (host.startsWith("http") || host.startsWith("gallelia"))) {
                            LinkAnalyzer.getInstance().analyze(NewsDetailActivity.this, url, LinkAnalysisType.WEB);
                            return true;
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

            });
        }

        // Installs the proxy for either core. It must come after the if/else that assigns
        // chromeClientProxy.
        webView.setWebChromeClient(chromeClientProxy);


    }

    @Override
    public String getLeftText() {
        return null;
    }

    @Override
    public String getRightText() {
        return null;
    }

    @Override
    public int getRightImage() {
        return 0;
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes every long press, so the web view's default long-press handling
        // never runs.
        return true;
    }

    @Override
    public void showContentView() {
        // The web view is only shown if it still exists. The loading and error views are hidden
        // either way.
        if (webView != null) {
            ViewUtils.showView(webView.getWebView());
        }
        ViewUtils.goneView(loadingView);
        ViewUtils.goneView(errorView);
    }

    @Override
    public void showError(String error) {
        // The web view stays hidden from showLoading, so only the error view is visible. A click
        // on it retries through onClick.
        ViewUtils.goneView(loadingView);
        ViewUtils.showView(errorView);
    }

    @Override
    public void showLoading() {
        ViewUtils.goneView(errorView);
        ViewUtils.showView(loadingView);
        // Hides the web view only when the proxy and its inner view exist, because this runs from
        // setUpData and onClick.
        if(webView!=null &&webView.getWebView()!=null){
            ViewUtils.hideView(webView.getWebView());
        }
    }


    /**
     * Sends a "page_article" event with the id as a decimal string. For example, 42 is sent as
     * article_id "42".
     */
    public static void trackArticleView(long articleId) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("article_id", String.valueOf(articleId));
        StatisticManager.getInstance().trackPageWithParams("page_article", hashMap);
    }

}
