// Stand-in for the carrier one-key-login SDK (com.ct.auth): failure report request.
package com.ct.auth.communication.request;

public class GetAccessCodeDailyRequest {

    private String imsi;
    private String iccid;
    private String reason;
    private String url;

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
