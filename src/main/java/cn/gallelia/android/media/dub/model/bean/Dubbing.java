/*
 * A plain data holder for one dubbing, with a getter and setter for each field and no logic of its
 * own. DubbingPresenter fills it from the server's material, stores it with its sentences and
 * reads rawUrl for playback; DubbingHelper reads rawUrl and bgUrl when muxing.
 */
package cn.gallelia.android.media.dub.model.bean;

import java.util.Date;

/**
 * A dubbing kept on the device (table dubbing): the material's info and where its resources lie.
 */
public class Dubbing {
    private long id;
    private String name;
    private String cover;
    private String desc;
    private int degree;
    /**
     * 1 marks a draft kept on the device; loadDubbing reuses only status-1 dubbings that have
     * sentences.
     */
    private int status;
    /**
     * Set when the draft is created and reset on each new take; drafts are listed newest first by
     * it.
     */
    private Date time;
    private String pv;
    private String amount;
    /**
     * Video of the clip: FFmpeg input 0, whose video stream goes unchanged into the final video.
     */
    private String rawUrl;
    /**
     * Background sound, which may be empty; when set, it joins the takes in the mix.
     */
    private String bgUrl;
    private long duration;
    /**
     * Sum of the word counts of the material's slices.
     */
    private int wordCount;
    /**
     * Number of slices saved with the dubbing.
     */
    private int sentenceCount;
    /**
     * Directory that DubbingResManager gives for this dubbing's id.
     */
    private String resDir;
    private long completeId;
    private long publishId;
    private long courseId;
    private long lessonId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getSentenceCount() {
        return sentenceCount;
    }

    public void setSentenceCount(int sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    public String getResDir() {
        return resDir;
    }

    public void setResDir(String resDir) {
        this.resDir = resDir;
    }

    public long getCompleteId() {
        return completeId;
    }

    public void setCompleteId(long completeId) {
        this.completeId = completeId;
    }

    public long getPublishId() {
        return publishId;
    }

    public void setPublishId(long publishId) {
        this.publishId = publishId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

}
