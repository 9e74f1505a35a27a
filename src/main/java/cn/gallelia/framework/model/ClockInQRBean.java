/*
 * Holds a QR code as base64 text together with its address, and can travel through an Android
 * Parcel or Java serialization. CREATOR rebuilds an instance from the parcel through the private
 * constructor, reading the two strings in the order they were written.
 */
package cn.gallelia.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 类描述：打卡二维码结构
 *
 */

public class ClockInQRBean implements Parcelable, Serializable {
    public static final String DEFAULT_SERVICE_URL = "http://weixin.qq.com/r/YOUR_QR_CODE_ID";

    // base64 文本
    private String qr;
    // 二维码地址
    private String qrUrl;

    public String getQr() {
        return qr;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public ClockInQRBean setQr(String qr) {
        this.qr = qr;
        return this;
    }

    public ClockInQRBean setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
        return this;
    }

    /**
     * This is the only public constructor and it takes both values. Either value may be null,
     * since nothing here checks them.
     */
    public ClockInQRBean(String qr, String qrUrl) {
        this.qr = qr;
        this.qrUrl = qrUrl;
    }

    @Override
    public String toString() {
        return "ClockInQRBean{" +
                "qr='" + qr + '\'' +
                ", qrUrl='" + qrUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the Parcel constructor reads qr first and then qrUrl, so both methods
        // must change together.
        dest.writeString(this.qr);
        dest.writeString(this.qrUrl);
    }

    private ClockInQRBean(Parcel in) {
        this.qr = in.readString();
        this.qrUrl = in.readString();
    }

    public static final Parcelable.Creator<ClockInQRBean> CREATOR = new Parcelable.Creator<ClockInQRBean>() {
        @Override
        public ClockInQRBean createFromParcel(Parcel source) {
            return new ClockInQRBean(source);
        }

        @Override
        public ClockInQRBean[] newArray(int size) {
            return new ClockInQRBean[size];
        }
    };
}
