/*
 * Holds one playable item as plain data that can move between Android components as a Parcelable
 * or be written with Java serialization. The constructors chain down to the eight-argument one,
 * and each fills what it lacks with null or a zero duration. The encryption version, extra
 * parameter, short id and vip flag are left null or false, and only setters fill them. Parceling
 * writes and reads every field in one fixed order.
 */
package cn.gallelia.player.audio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Util;

import java.io.Serializable;

/**
 * One playable media item: its uri and content type, display texts, owning lesson and course,
 * duration and how the media is encrypted. The resource content is the second display text (the
 * artist of a song, the lesson of a cartoon, or lyric text).
 */
public class ResourceModel implements Parcelable, Serializable {

    /**
     * A content type constant as returned by ExoPlayer's Util.inferContentType, for example the
     * HLS type for a uri ending in .m3u8.
     */
    private int resourceType;
    private String resourceUri;
    private String resourceName;
    private String resourceContent;
    private String resourceImage;
    private String lessonId;
    private String courseId;
    /**
     * Zero when a constructor was given no duration; the unit is whatever callers pass.
     */
    private double duration;
    private String extParam;
    private String encryptVersion;
    private String shortId;
    private boolean vip;

    public ResourceModel() {
    }

    /**
     * The content type is inferred from the uri.
     */
    public ResourceModel(String resourceUri) {
        // The type comes from the uri text alone, so a uri whose path ends in .mp4 gets the other,
        // progressive type. The name, content, image, ids and duration stay unset.
        this(Util.inferContentType(resourceUri), resourceUri);
    }

    public ResourceModel(int resourceType, String resourceUri) {
        this(resourceType, resourceUri, null, null, 0);
    }

    public ResourceModel(int resourceType, String resourceUri, String resourceName, String resourceImage, double duration) {
        // Content, lesson id and course id are left null.
        this(resourceType, resourceUri, resourceName, null, resourceImage, null, null, duration);
    }

    public ResourceModel(int resourceType, String resourceUri, String resourceName, String resourceContent,
                         String resourceImage, String lessonId, String courseId) {
        // Same as the full constructor with a duration of 0.
        this(resourceType, resourceUri, resourceName, resourceContent, resourceImage, lessonId, courseId, 0);
    }

    public ResourceModel(int resourceType, String resourceUri, String resourceName, String resourceContent,
                         String resourceImage, String lessonId, String courseId, double duration) {
        this.resourceType = resourceType;
        this.resourceUri = resourceUri;
        this.resourceName = resourceName;
        this.resourceContent = resourceContent;
        this.resourceImage = resourceImage;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.duration = duration;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
     * method without the other shifts every later value.
     */
    protected ResourceModel(Parcel in) {
        resourceType = in.readInt();
        resourceUri = in.readString();
        resourceName = in.readString();
        resourceContent = in.readString();
        resourceImage = in.readString();
        lessonId = in.readString();
        courseId = in.readString();
        duration = in.readDouble();
        extParam = in.readString();
        encryptVersion = in.readString();
        shortId = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        vip = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceType);
        dest.writeString(resourceUri);
        dest.writeString(resourceName);
        dest.writeString(resourceContent);
        dest.writeString(resourceImage);
        dest.writeString(lessonId);
        dest.writeString(courseId);
        dest.writeDouble(duration);
        dest.writeString(extParam);
        dest.writeString(encryptVersion);
        dest.writeString(shortId);
        // The flag is written as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (vip ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are parceled, so no special content flags are set.
        return 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel, so it must stay public
     * static and named CREATOR.
     */
    public static final Creator<ResourceModel> CREATOR = new Creator<ResourceModel>() {
        @Override
        public ResourceModel createFromParcel(Parcel in) {
            return new ResourceModel(in);
        }

        @Override
        public ResourceModel[] newArray(int size) {
            return new ResourceModel[size];
        }
    };

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceContent() {
        return resourceContent;
    }

    public String getResourceImage() {
        return resourceImage;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getExtParam() {
        return extParam;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    /**
     * "v3" marks media whose key is fetched by short id; otherwise the course and lesson ids
     * identify the key.
     */
    public String getEncryptVersion() {
        return encryptVersion;
    }

    public void setEncryptVersion(String encryptVersion) {
        this.encryptVersion = encryptVersion;
    }

    public String getShortId() {
        return shortId;
    }

    /**
     * Returns this so the short id can be set inline, as in new ResourceModel(uri).setShortId(id);
     * the other setters return nothing.
     */
    public ResourceModel setShortId(String shortId) {
        this.shortId = shortId;
        return this;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
