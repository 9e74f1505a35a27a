/*
 * Holds the fields of a WeChat Pay app request as the server returns them, all as strings.
 * Fastjson fills them by name, and the one field whose JSON key differs is mapped through
 * JSONField.
 */
package cn.gallelia.android.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The signed WeChat Pay request of a mall order (retailer/pay), handed to WeChat unchanged.
 */
public class WXPay {
    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * The JSON key is "package", a Java keyword that cannot be a field name, so JSONField maps it
     * onto packageStr.
     */
    @JSONField(name = "package")
    private String packageStr;
    private String nonceStr;
    /**
     * The timestamp is kept as a String so the value matches the signed text exactly.
     */
    private String timeStamp;
    /**
     * The sign covers the other fields, so changing any of them before the request reaches WeChat
     * makes the signature check fail.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public void setPackageStr(String packageStr) {
        this.packageStr = packageStr;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
