/*
 * Carries a chrome client of either engine as a plain Object, so code that doesn't know the engine
 * can hand it to WebViewProxy.setWebChromeClient, which reads it back through the package-private
 * getter and checks its type.
 */
package cn.gallelia.common.view.web.proxy;

/**
 * 包装系统内核或X5内核的WebChromeClient
 */
public class WebChromeClientProxy {
    private final Object chromeClient;

    /**
     * @param chromeClient an android.webkit.WebChromeClient or a com.tencent.smtt.sdk.WebChromeClient
     */
    public WebChromeClientProxy(Object chromeClient) {
        this.chromeClient = chromeClient;
    }

    Object getChromeClient() {
        return chromeClient;
    }

    /**
     * 退出全屏视频
     */
    public void onHideCustomView() {
        // An object of neither type is ignored.
        if (chromeClient instanceof android.webkit.WebChromeClient) {
            ((android.webkit.WebChromeClient) chromeClient).onHideCustomView();
        } else if (chromeClient instanceof com.tencent.smtt.sdk.WebChromeClient) {
            ((com.tencent.smtt.sdk.WebChromeClient) chromeClient).onHideCustomView();
        }
    }
}
