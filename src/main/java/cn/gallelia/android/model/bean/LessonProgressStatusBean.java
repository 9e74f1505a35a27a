/*
 * Status bean for one lesson catalogue entry, holding six stage states plus the counts, points
 * string and image URL used for sharing. Each stage state starts at -1, so any stage a caller
 * never sets still reads -1, unlike the count fields, which keep the int default 0. Every member
 * is a plain getter or setter with no checks on the values.
 */
package cn.gallelia.android.model.bean;

/**
 * 课程目录，状态 bean
 */

public class LessonProgressStatusBean {

    /**
     * 预习状态
     */
    private int previewState = -1;
    /**
     * 课件学习状态
     */
    private int courseWareState = -1;
    /**
     * 互动练习状态
     */
    private int interactionState = -1;
    /**
     * 课后作业状态
     */
    private int homeworkState = -1;
    /**
     * 巩固检查状态
     */
    private int reviewState = -1;
    /**
     * 分享打卡状态
     */
    private int checkInstate = -1;

    /**
     * 分享给好友或者朋友圈 单词数
     */
    private int wordCount;

    /**
     * 分享给好友或者朋友圈 打卡数量（单元）
     */
    private int checkInCount;

    /**
     * 分享给好友或者朋友圈 说出的句子数
     */
    private int sentenceCount;

    /**
     * Held as a String, not a number like the counts, so the class does no arithmetic on it.
     */
    private String receivePoint;

    /**
     * 需要分享图片 图片url
     */
    private String shareImgUrl;

    /**
     * Unlike the state fields, checkInCount, wordCount and sentenceCount start at 0.
     */
    public int getCheckInCount() {
        return checkInCount;
    }

    /**
     * Returns -1 until setCheckInstate is called.
     */
    public int getCheckInstate() {
        return checkInstate;
    }

    public int getCourseWareState() {
        return courseWareState;
    }

    public int getHomeworkState() {
        return homeworkState;
    }

    public int getInteractionState() {
        return interactionState;
    }

    /**
     * Returns -1 until setPreviewState is called; the other state getters behave the same way.
     */
    public int getPreviewState() {
        return previewState;
    }

    public String getReceivePoint() {
        return receivePoint;
    }

    public int getReviewState() {
        return reviewState;
    }

    public int getSentenceCount() {
        return sentenceCount;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setCheckInCount(int checkInCount) {
        this.checkInCount = checkInCount;
    }

    public void setCheckInstate(int checkInstate) {
        this.checkInstate = checkInstate;
    }

    public void setCourseWareState(int courseWareState) {
        this.courseWareState = courseWareState;
    }

    public void setHomeworkState(int homeworkState) {
        this.homeworkState = homeworkState;
    }

    public void setInteractionState(int interactionState) {
        this.interactionState = interactionState;
    }

    public void setPreviewState(int previewState) {
        this.previewState = previewState;
    }

    public void setReceivePoint(String receivePoint) {
        this.receivePoint = receivePoint;
    }

    public void setReviewState(int reviewState) {
        this.reviewState = reviewState;
    }

    public void setSentenceCount(int sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
