// Stand-in for the JVerification one-key login SDK's JVerifyUIClickCallback: a tap on a custom view of the auth page.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
