package cn.gallelia.android.wxapi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.gallelia.share.WxApiHolder;
import cn.gallelia.utils.ToastUtil;

/**
 * WeChat subscribe messages: asked for (from a web page, done false) the request goes to WeChat; confirmed
 * (from WXEntryActivity, done true) the user is told. Either way the screen closes at once.
 */
public class SubscribeMessageHandlerActivity extends Activity {
    private static final String EXTRA_DONE = "done";
    private static final String EXTRA_SCENE = "scene";
    private static final String EXTRA_TEMPLATE = "template_id";

    public static void start(Context context, boolean done, int scene) {
        Intent intent = new Intent(context, SubscribeMessageHandlerActivity.class)
                .putExtra(EXTRA_DONE, done)
                .putExtra(EXTRA_SCENE, scene);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_DONE, false)) {
            ToastUtil.showShortToast(this, "订阅成功");
        } else if (!WxApiHolder.getInstance().isWxAppInstalled()) {
            ToastUtil.showShortToast(this, "请使用安装了微信的设备进行操作");
        } else {
            WxApiHolder.getInstance().sendSubscribeMessage(getIntent().getIntExtra(EXTRA_SCENE, 0),
                    getIntent().getStringExtra(EXTRA_TEMPLATE));
        }
        finish();
    }
}
