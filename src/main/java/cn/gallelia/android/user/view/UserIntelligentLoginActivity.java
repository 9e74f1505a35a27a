package cn.gallelia.android.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.gallelia.share.WxApiHolder;

/**
 * Picks the login screen for the way the user last logged in: WeChat (footprint 1) when WeChat is installed,
 * otherwise the SMS/password screen. Mode 1 comes from the one-key check, mode 2 from AppUserInfo.doLogin.
 * Login callbacks stay queued in AppUserInfo; the chosen screen reports the outcome.
 */
public class UserIntelligentLoginActivity extends AppCompatActivity {
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_FOOT_PRINT = "foot_print";

    public static void start(Context context, int mode, int footPrint) {
        context.startActivity(new Intent(context, UserIntelligentLoginActivity.class)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_FOOT_PRINT, footPrint));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int footPrint = getIntent().getIntExtra(EXTRA_FOOT_PRINT, 0);
        if (footPrint == 1 && WxApiHolder.getInstance().isWxAppInstalled()) {
            startActivity(new Intent(this, WXLoginActivity.class));
        } else {
            startActivity(new Intent(this, LeoSMSLoginActivity.class));
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
