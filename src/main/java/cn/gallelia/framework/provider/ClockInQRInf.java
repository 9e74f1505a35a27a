/*
 * ARouter provider contract that emits a QR-code bean either for clock-in or for the diploma, each
 * chosen by channel id and product id.
 */
package cn.gallelia.framework.provider;

import cn.gallelia.framework.model.ClockInQRBean;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

/**
 * 打卡、证书二维码（"/growth/ClockInQRHandler"）
 */
public interface ClockInQRInf extends IProvider {

    Observable<ClockInQRBean> getClockInQR(int channelId, int productId);

    Observable<ClockInQRBean> getDiplomaQR(int channelId, int productId);
}
