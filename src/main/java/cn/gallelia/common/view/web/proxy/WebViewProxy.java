/*
 * Wraps a ViewGroup that is either a system AdvancedWebView or an X5AdvancedWebView, and forwards
 * each call to whichever it is by checking the runtime type through system() and x5() on every
 * call. For a view of neither type, actions do nothing and queries return a default: an empty user
 * agent, false for canGoBack and null for the title. Clients are passed as Object or through
 * WebChromeClientProxy, and are applied only when their type matches the wrapped engine. Long
 * presses on images become download requests through OnDownLoadImageListener.
 */
package cn.gallelia.common.view.web.proxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.gallelia.common.view.web.AdvancedWebView;
import cn.gallelia.common.view.web.WebPageListener;
import cn.gallelia.common.view.web.x5.X5AdvancedWebView;

/**
 * 统一系统内核（AdvancedWebView）和X5内核（X5AdvancedWebView）的调用
 */
public class WebViewProxy {
    private final ViewGroup webView;
    /**
     * Read at the moment of each long press, so replacing the listener takes effect without
     * reinstalling the long-click handler.
     */
    private OnDownLoadImageListener onDownLoadImageListener;

    public interface OnDownLoadImageListener {
        void onDownLoad(String posterUrl);
    }

    /**
     * The view is fixed for the life of the proxy, and its type decides which engine every later
     * call reaches.
     */
    public WebViewProxy(ViewGroup webView) {
        this.webView = webView;
    }

    private AdvancedWebView system() {
        return webView instanceof AdvancedWebView ? (AdvancedWebView) webView : null;
    }

    private X5AdvancedWebView x5() {
        return webView instanceof X5AdvancedWebView ? (X5AdvancedWebView) webView : null;
    }

    public ViewGroup getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (system() != null) {
            system().loadUrl(url);
        } else if (x5() != null) {
            x5().loadUrl(url);
        }
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (system() != null) {
            system().loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        } else if (x5() != null) {
            x5().loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /**
     * @param client an android.webkit.WebViewClient for the system view, a com.tencent.smtt.sdk.WebViewClient for X5, or null
     */
    public void setWebViewClient(Object client) {
        // A client of the other engine's type passes neither check and is dropped rather than
        // cast. Null passes the check, so it clears the client of whichever engine is wrapped.
        if (system() != null && (client == null || client instanceof android.webkit.WebViewClient)) {
            system().setWebViewClient((android.webkit.WebViewClient) client);
        } else if (x5() != null && (client == null || client instanceof com.tencent.smtt.sdk.WebViewClient)) {
            x5().setWebViewClient((com.tencent.smtt.sdk.WebViewClient) client);
        }
    }

    public void setWebChromeClient(WebChromeClientProxy proxy) {
        // A null proxy, or a proxy holding null, clears the chrome client.
        Object client = proxy == null ? null : proxy.getChromeClient();
        if (system() != null && (client == null || client instanceof android.webkit.WebChromeClient)) {
            system().setWebChromeClient((android.webkit.WebChromeClient) client);
        } else if (x5() != null && (client == null || client instanceof com.tencent.smtt.sdk.WebChromeClient)) {
            x5().setWebChromeClient((com.tencent.smtt.sdk.WebChromeClient) client);
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        if (system() != null) {
            system().addJavascriptInterface(object, name);
        } else if (x5() != null) {
            x5().addJavascriptInterface(object, name);
        }
    }

    public String getUserAgentString() {
        if (system() != null) {
            return system().getSettings().getUserAgentString();
        } else if (x5() != null) {
            return x5().getSettings().getUserAgentString();
        }
        return "";
    }

    public void setUserAgentString(String userAgent) {
        if (system() != null) {
            system().getSettings().setUserAgentString(userAgent);
        } else if (x5() != null) {
            x5().getSettings().setUserAgentString(userAgent);
        }
    }

    public void setListener(Activity activity, WebPageListener listener) {
        if (system() != null) {
            system().setListener(activity, listener);
        } else if (x5() != null) {
            x5().setListener(activity, listener);
        }
    }

    public boolean canGoBack() {
        if (system() != null) {
            return system().canGoBack();
        } else if (x5() != null) {
            return x5().canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (system() != null) {
            system().goBack();
        } else if (x5() != null) {
            x5().goBack();
        }
    }

    public void stopLoading() {
        if (system() != null) {
            system().stopLoading();
        } else if (x5() != null) {
            x5().stopLoading();
        }
    }

    public void onPause() {
        if (system() != null) {
            system().onPause();
        } else if (x5() != null) {
            x5().onPause();
        }
    }

    public void onResume() {
        if (system() != null) {
            system().onResume();
        } else if (x5() != null) {
            x5().onResume();
        }
    }

    public void pauseTimers() {
        if (system() != null) {
            system().pauseTimers();
        } else if (x5() != null) {
            x5().pauseTimers();
        }
    }

    public void resumeTimers() {
        if (system() != null) {
            system().resumeTimers();
        } else if (x5() != null) {
            x5().resumeTimers();
        }
    }

    /**
     * Removes the view from its parent and destroys it.
     */
    public void onDestroy() {
        // The view is taken out of its parent before destroy, so the hierarchy no longer holds a
        // destroyed view; a view without a ViewGroup parent skips this step.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        if (system() != null) {
            system().destroy();
        } else if (x5() != null) {
            x5().destroy();
        }
    }

    public String getTitle() {
        if (system() != null) {
            return system().getTitle();
        } else if (x5() != null) {
            return x5().getTitle();
        }
        return null;
    }

    /**
     * A view keeps a single long-click listener, so this replaces the image handler set by
     * setOnDownLoadImageListener, and calling that method later replaces this one.
     */
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        webView.setOnLongClickListener(listener);
    }

    /**
     * A long press on an image of the page hands its url to the listener.
     */
    public void setOnDownLoadImageListener(OnDownLoadImageListener listener) {
        this.onDownLoadImageListener = listener;
        // The hit test result describes the element under the last touch, so it is read inside the
        // long press rather than when the listener is set.
        webView.setOnLongClickListener(v -> {
            String imageUrl = null;
            if (system() != null) {
                android.webkit.WebView.HitTestResult result = system().getHitTestResult();
                // IMAGE_TYPE is a plain image and SRC_IMAGE_ANCHOR_TYPE is an image inside a link;
                // for both, getExtra carries the image url. Other types, such as text or plain
                // links, leave imageUrl null.
                if (result != null && (result.getType() == android.webkit.WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    imageUrl = result.getExtra();
                }
            } else if (x5() != null) {
                com.tencent.smtt.sdk.WebView.HitTestResult result = x5().getHitTestResult();
                if (result != null && (result.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    imageUrl = result.getExtra();
                }
            }
            // Returning false leaves the long press unconsumed, so the view's own long-press
            // handling still runs for non-image targets or when no listener is set.
            if (imageUrl == null || onDownLoadImageListener == null) {
                return false;
            }
            onDownLoadImageListener.onDownLoad(imageUrl);
            return true;
        });
    }
}
