/*
 * Mutable holder for one clock-in share card: images, counts and user text that a caller fills
 * through setters and the share views read when binding. Nothing is validated or defaulted, so
 * every reference stays null and shareEnabled stays false until set.
 */
package cn.gallelia.android.utils.share.data;

import android.graphics.Bitmap;

import cn.gallelia.framework.model.ClockInQRBean;

/**
 * 分享打卡的数据
 */
public final class ShareClockInData {
    /**
     * Read by ShareClockInView, which sizes its image view from this bitmap's height.
     */
    private Bitmap shareImage;
    /**
     * When null, the share views show a default avatar resource instead.
     */
    private Bitmap avatar;
    /**
     * When null, the views leave the QR image view unchanged.
     */
    private Bitmap qrcode;
    private boolean shareEnabled;
    private String shareText;
    private String slogan;
    /**
     * The views show at most the first five characters of this name.
     */
    private String username;
    /**
     * Counts are kept as text, and the views append a suffix directly, e.g. "12" becomes "12个".
     */
    private String wordCount;
    private String sentenceCount;
    private String days;
    private ClockInQRBean clockInQr;

    public ShareClockInData() {

    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public ClockInQRBean getClockInQr() {
        return clockInQr;
    }

    public String getDays() {
        return days;
    }

    public String getShareText() {
        return shareText;
    }

    public String getUsername() {
        return username;
    }

    public Bitmap getQrcode() {
        return qrcode;
    }

    public String getSentenceCount() {
        return sentenceCount;
    }

    public Bitmap getShareImage() {
        return shareImage;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getWordCount() {
        return wordCount;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public void setClockInQr(ClockInQRBean clockInQr) {
        this.clockInQr = clockInQr;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setQrcode(Bitmap qrcode) {
        this.qrcode = qrcode;
    }

    public void setSentenceCount(String sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    public void setShareImage(Bitmap shareImage) {
        this.shareImage = shareImage;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }
}
