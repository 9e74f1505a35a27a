/*
 * Result returned when sharing leads to the completion screen: base points, extra points and share
 * text, stored separately and never added together here.
 */
package cn.gallelia.android.model.bean;

/**
 *  分享跳转到完成界面返回结果
 */
public class LessonShareResultBean {
    private int basePoint;
    private int extraPoint;
    private String shareWords;

    public int getBasePoint() {
        return basePoint;
    }

    public int getExtraPoint() {
        return extraPoint;
    }

    public String getShareWords() {
        return shareWords;
    }

    public void setBasePoint(int basePoint) {
        this.basePoint = basePoint;
    }

    public void setExtraPoint(int extraPoint) {
        this.extraPoint = extraPoint;
    }

    public void setShareWords(String shareWords) {
        this.shareWords = shareWords;
    }
}
