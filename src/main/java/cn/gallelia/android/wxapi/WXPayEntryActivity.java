/*
 * Receives WeChat payment callbacks. The intent is handed to WxApiHolder and the activity then
 * finishes whether or not the intent was handled. onReq ignores requests. onResp logs the error
 * code and, for pay responses, posts an Android Message on the default EventBus with what set to
 * 2018 and arg1 set to errCode, so subscribers must filter on what.
 */
package cn.gallelia.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.gallelia.android.R;
import cn.gallelia.share.WxApiHolder;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import cn.dortatro.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private void handleIntent(Intent intent) {
        WxApiHolder.getInstance().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_ac_wxentry);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.log("WXPayEntryActivity", "onPayFinish,errCode=" + baseResp.errCode);
        // 5: 微信支付回包
        if (baseResp.getType() == 5) {
            // Other response types are only logged.
            Message message = new Message();
            message.what = 2018;
            message.arg1 = baseResp.errCode;
            EventBus.getDefault().post(message);
        }
    }
}
