/*
 * Receives the callbacks that the WeChat SDK routes into the app and turns each one into an
 * app-side action. Both onCreate and onNewIntent pass the intent to the shared WxApiHolder, which
 * calls back onReq for messages sent from WeChat or onResp for results of requests the app made.
 * onReq opens the main screen from app-extend info. onResp branches on the response type: auth
 * results are posted on the EventBus and forwarded to the WeChatBindManager singleton, confirmed
 * subscriptions are reported, mini-program results are logged, and anything else is handled as a
 * share result. Both callbacks finish the activity when they are done.
 */
package cn.gallelia.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.WXtokenModel;
import cn.gallelia.android.wxapi.manager.WeChatBindManager;
import cn.gallelia.android.wxapi.view.SubscribeMessageHandlerActivity;
import cn.gallelia.share.ShareEventBus;
import cn.gallelia.share.ShareTime;
import cn.gallelia.share.WxApiHolder;
import cn.dortatro.utils.log.Logger;
import cn.gallelia.statistic.StatisticManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;


import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /** Who asked for the auth code now posted as WXtokenModel: 1 login, 2 binding from the profile screen. */
    public static int authType;

    /**
     * Finishes at once when the holder reports that it could not handle the intent; otherwise
     * closing is left to onReq or onResp.
     */
    private void handleIntent(Intent intent) {
        if (!WxApiHolder.getInstance().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit transition, so this pass-through screen closes without a
        // visible animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.bw_ac_wxentry);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent() returns it, then handles it the same way as
        // onCreate does; this covers the activity being reused while it is still open.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // 从微信发出的包
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage.IMediaObject media = req.message.mediaObject;
            // Only app-extend objects with a non-null extInfo are acted on; any other message from
            // WeChat just closes the activity.
            if (media instanceof WXAppExtendObject && ((WXAppExtendObject) media).extInfo != null) {
                WXAppExtendObject obj = (WXAppExtendObject) media;
                String extInfo = obj.extInfo;
                Intent intent = new Intent();
                // The main screen is named by a class string and receives extInfo as its data URI.
                intent.setClassName(this, "cn.gallelia.android.home.view.MainActivity")
                        .setData(Uri.parse(extInfo));
                startActivity(intent);

                // The same extInfo is recorded as an "open" statistics event with type "weixin".
                Map<String, String> map = new HashMap<>(2);
                map.put("type", "weixin");
                map.put("url", extInfo);
                StatisticManager.getInstance().onEvent("open", map);
            }
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // 微信登录回包
            int errTip = 0;
            // Maps the auth error code to a toast message; errTip stays 0 on success and on user
            // cancel, so neither case shows a toast.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    errTip = R.string.errcode_deny;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 用户取消不提示
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    errTip = R.string.errcode_unsupported;
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // On success, the auth code and errCode are posted together as a WXtokenModel;
                    // the cast relies on the COMMAND_SENDAUTH check above.
                    EventBus.getDefault().post(new WXtokenModel(baseResp.errCode, ((SendAuth.Resp) baseResp).code));
                    break;
                default:
                    errTip = R.string.errcode_unknown;
                    break;
            }
            if (errTip != 0) {
                Toast.makeText(this, errTip, Toast.LENGTH_LONG).show();
            }
            // Runs for every auth result, after the post and the toast; the manager ignores the
            // result unless a callback has been attached to the singleton.
            WeChatBindManager.getInstance().handleAuthResponse(baseResp);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            // 微信服务通知订阅回包
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) baseResp;
            // Only a confirmed subscription is reported and opens SubscribeMessageHandlerActivity
            // with its scene; any other action just closes the activity.
            if ("confirm".equals(subscribeMsgResp.action)) {
                WeChatBindManager.getInstance().reportSubscribe(subscribeMsgResp);
                SubscribeMessageHandlerActivity.start(this, true, subscribeMsgResp.scene);
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // 小程序回调
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg;
            Logger.log("WXEntryActivity", "小程序回调，extraData: " + extraData);
        } else {
            // Every other response type is treated as a share result: errCode is broadcast under
            // the WX_CALLBACK action and is also dispatched to ShareEventBus as POST_SHARE.
            Intent callbackIntent = new Intent();
            callbackIntent.setAction("cn.gallelia.android.share.action.WX_CALLBACK");
            callbackIntent.putExtra("extra_wx_result", baseResp.errCode);
            sendBroadcast(callbackIntent);
            Logger.i("[WX] onResp sendBroadcast");
            ShareEventBus.getInstance().dispatchShare(ShareTime.POST_SHARE, baseResp.errCode, null);
        }
        finish();
    }
}
