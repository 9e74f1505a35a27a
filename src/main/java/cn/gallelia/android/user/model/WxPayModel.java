/*
 * Singleton that fetches WeChat pay data for an order through WxPayApi and fills in the type and
 * app id itself.
 */
package cn.gallelia.android.user.model;

import cn.gallelia.android.model.bean.WXPay;
import cn.gallelia.android.wxapi.WxConfig;
import cn.gallelia.http.Api.BaseResultEntity;

import app.net.BaseApiService;

import io.reactivex.Observable;

public class WxPayModel extends BaseApiService<WxPayApi> {


    private static class Holder {
        static final WxPayModel instance = new WxPayModel();
    }

    public static WxPayModel getInstance() {
        return WxPayModel.Holder.instance;
    }

    private WxPayModel() {
        super(true);
    }

    public Observable<BaseResultEntity<WXPay>> getPayInfo(int orderId){
        // The type is always 3 and the app id always comes from WxConfig, so only the order id
        // changes from call to call.
        return apiService.getWxPay(3, orderId, WxConfig.appId);
    }
}
