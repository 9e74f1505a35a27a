// Stand-in for the Youzan shop SDK's YouzanBrowser: a plain WebView; of the shop's JS bridge only the login request is kept
// (pageNeedsLogin plays the shop page's part) and sync keeps the shop login cookie.
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsShareEvent;

public class YouzanBrowser extends WebView {

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private AbsAuthEvent authEvent;
    private YouzanToken token;

    public void subscribe(AbsAuthEvent event) {
        authEvent = event;
    }

    public void subscribe(AbsShareEvent event) {
    }

    public void sync(YouzanToken token) {
        this.token = token;
    }

    public void syncNot() {
        token = null;
    }

    /** The shop login cookie the app synced, null when none. */
    public YouzanToken getToken() {
        return token;
    }

    /** The shop page asks the app to log the user in, as the SDK's JS bridge does when a page needs the shop user. */
    public void pageNeedsLogin() {
        if (authEvent != null) {
            authEvent.call(getContext(), false);
        }
    }

    /** Steps back in the page history; false when there is none. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
