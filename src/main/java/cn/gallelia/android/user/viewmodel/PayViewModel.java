/*
 * Requests a WeChat Pay order for a course and hands it to the WeChat SDK. createWxPayOrder
 * fetches the order parameters through WxPayModel on the io scheduler. On the main thread it
 * copies them into a PayReq and sends that through the shared IWXAPI. A failed request is reported
 * by posting a Message on the default EventBus. One instance is shared through the lazily loaded
 * Holder class.
 */
package cn.gallelia.android.user.viewmodel;

import android.os.Message;

import cn.gallelia.android.model.bean.WXPay;
import cn.gallelia.android.user.model.WxPayModel;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.share.WxApiHolder;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付的viewmodel
 */
public class PayViewModel {
    private WxPayModel payRepository = WxPayModel.getInstance();

    public static PayViewModel getInstance() {
        return PayViewModel.Holder.instance;
    }

    private PayViewModel() {}
    /**
     * The JVM loads and initializes this nested class on the first getInstance call, so the
     * instance is created lazily and exactly once.
     */
    private static class Holder {
        static PayViewModel instance = new PayViewModel();
    }

    /**
     * 生成微信订单
     */
    public void createWxPayOrder(int courseId) {
        payRepository.getPayInfo(courseId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<WXPay>>() {
                    @Override
                    public void onNext(BaseResultEntity<WXPay> baseResultEntity) {
                        WXPay data = baseResultEntity.getData();
                        // A response without data ends quietly: no payment request is sent and no
                        // error event is posted.
                        if (data == null) {
                            return;
                        }
                        IWXAPI api = WxApiHolder.getInstance().getApi();
                        PayReq req = new PayReq();
                        req.appId = data.getAppId();
                        req.partnerId = data.getPartnerId();
                        req.prepayId = data.getPrepayId();
                        req.packageValue = data.getPackageStr();
                        req.nonceStr = data.getNonceStr();
                        req.timeStamp = data.getTimeStamp();
                        req.sign = data.getSign();
                        api.sendReq(req);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the default error handling, posts a Message with what 2018 and
                        // arg1 -1, so EventBus subscribers can react to the failed order.
                        super.onError(e);
                        Message message = new Message();
                        message.what = 2018;
                        message.arg1 = -1;
                        EventBus.getDefault().post(message);
                    }
                }));
    }
}
