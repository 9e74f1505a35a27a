/*
 * Holds one browse-history record for a lesson: identifiers, names, a cover image, a numeric type
 * and a timestamp, all reached through plain getters and setters. It reports item type LESSONINFO
 * (3) with a one-column span. It is Serializable, so whole records can go through Java object
 * serialization.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;

/**
 * 浏览历史每条Item
 */
public class BrowseHisBean extends BwBaseMultple implements Serializable {
    public static final int LESSONINFO = 3;

    /**
     * Kept fixed so records serialized earlier still deserialize; changing the value makes reading
     * those records fail with InvalidClassException.
     */
    public static final long serialVersionUID = 1L;
    /**
     * Boxed Long, so null means no id has been assigned; both the seven-argument constructor and
     * the no-argument one leave it null.
     */
    private Long id;

    private String keyId;

    private String lessionId;

    /**
     * 课程id
     */
    private String corseId;

    /**
     * 课程名称
     */
    private String videoName;

    private String courseName;

    private String imageUri;

    /**
     * 课程类型
     */
    private Integer vidioType;

    private long timeStamp;


    /**
     * Leaves id null and timeStamp at 0, so the timestamp has to be set separately; the int type
     * argument is boxed into vidioType.
     */
    public BrowseHisBean(String keyId, String lessionId, String corseId,
                         String videoName, String courseName, String imageUri,
                         int vidioType) {
        this.keyId = keyId;
        this.lessionId = lessionId;
        this.corseId = corseId;
        this.videoName = videoName;
        this.courseName = courseName;
        this.imageUri = imageUri;
        this.vidioType = vidioType;
    }

    /**
     * Sets every field, including id and timeStamp; unlike the other constructor it takes
     * vidioType as an Integer, so null can be passed.
     */
    public BrowseHisBean(Long id, String keyId, String lessionId, String corseId,
                         String videoName, String courseName, String imageUri,
                         Integer vidioType, long timeStamp) {
        this.id = id;
        this.keyId = keyId;
        this.lessionId = lessionId;
        this.corseId = corseId;
        this.videoName = videoName;
        this.courseName = courseName;
        this.imageUri = imageUri;
        this.vidioType = vidioType;
        this.timeStamp = timeStamp;
    }

    public BrowseHisBean() {
        super();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getLessionId() {
        return lessionId;
    }

    public void setLessionId(String lessionId) {
        this.lessionId = lessionId;
    }

    public String getCorseId() {
        return corseId;
    }

    public void setCorseId(String corseId) {
        this.corseId = corseId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * Returns a boxed Integer that is null after the no-argument constructor, and unboxing that
     * null into an int throws NullPointerException.
     */
    public Integer getVidioType() {
        return vidioType;
    }

    public void setVidioType(Integer vidioType) {
        this.vidioType = vidioType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public int getItemType() {
        return LESSONINFO;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
