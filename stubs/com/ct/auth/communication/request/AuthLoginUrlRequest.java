// Stand-in for the carrier one-key-login SDK (com.ct.auth): request for the access-code URL.
package com.ct.auth.communication.request;

public class AuthLoginUrlRequest {

    private String randomKey;
    private String token;

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
