/*
 * Serializable record of one points entry for a user, holding the points granted, an extra amount,
 * the resulting balance and several int type codes. Every field is a plain value with a getter and
 * setter, and nothing is computed. This means point, extraPoint and pointBalance are not checked
 * against each other here.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;

public class ReceivePoint implements Serializable {

    /**
     * Kept as a raw String; any structure inside it is not parsed by this class.
     */
    private String conf;
    private long ct;
    private long id;
    private int point;
    private long ut;
    private long userId;
    /**
     * del and ver are ints with no meaning given here; unset, both read as 0.
     */
    private int del;
    private int ver;
    private int bizType;
    private int balanceType;
    /**
     * Stored as given; it is not derived from point plus extraPoint.
     */
    private int pointBalance;
    private String sourceId;
    private int extraPoint;// 加碼

    public int getBalanceType() {
        return balanceType;
    }

    public int getBizType() {
        return bizType;
    }

    public String getConf() {
        return conf;
    }

    public long getCt() {
        return ct;
    }

    public int getDel() {
        return del;
    }

    public int getExtraPoint() {
        return extraPoint;
    }

    public long getId() {
        return id;
    }

    public int getPoint() {
        return point;
    }

    public int getPointBalance() {
        return pointBalance;
    }

    public String getSourceId() {
        return sourceId;
    }

    public long getUserId() {
        return userId;
    }

    public long getUt() {
        return ut;
    }

    public int getVer() {
        return ver;
    }

    public void setBalanceType(int balanceType) {
        this.balanceType = balanceType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public void setExtraPoint(int extraPoint) {
        this.extraPoint = extraPoint;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPointBalance(int pointBalance) {
        this.pointBalance = pointBalance;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUt(long ut) {
        this.ut = ut;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
