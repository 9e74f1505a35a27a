// Stand-in for the carrier one-key-login SDK (com.ct.auth): result listener of an access-code fetch.
package com.ct.auth;

public interface GetAccessCodeListener {

    void onGetAccessCodeSucc(String accessCode, String number);

    void onGetAccessCodeFail();
}
