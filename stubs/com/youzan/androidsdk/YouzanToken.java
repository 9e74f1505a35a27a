// Stand-in for the Youzan shop SDK's YouzanToken: the shop login cookie.
package com.youzan.androidsdk;

public class YouzanToken {

    private String cookieKey;
    private String cookieValue;

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }

    public String getCookieKey() {
        return cookieKey;
    }

    public String getCookieValue() {
        return cookieValue;
    }
}
