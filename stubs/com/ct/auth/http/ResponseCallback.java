// Stand-in for the carrier one-key-login SDK (com.ct.auth): HTTP result callback.
package com.ct.auth.http;

public interface ResponseCallback {

    void onSuccess(Object result);

    void onFailure(String error);
}
