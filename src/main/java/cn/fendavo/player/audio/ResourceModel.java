/*
 * Holds one playable item: a content type, a URI string and descriptive fields. The item can
 * travel through an Android Parcel. The shorter public constructors chain to the eight-argument
 * one, and fields they omit stay null or 0.
 */
package cn.fendavo.player.audio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Util;

public class ResourceModel implements Parcelable {

    /**
     * AudioView2 uses this type to choose a source factory or the default builder.
     */
    private int vidioType;
    /**
     * AudioView2 skips items whose URI is null or empty.
     */
    private String vidioUri;
    private String videoName;
    private String courseName;
    private String imageUri;
    private String lessionId;
    private String corseId;
    /**
     * AudioView2 takes durations from the player rather than from this field.
     */
    private double duration;

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * Infers the content type from the URI's file extension through ExoPlayer's
     * Util.inferContentType.
     */
    public ResourceModel(String vidioUri) {
        this(Util.inferContentType(vidioUri), vidioUri);
    }

    public ResourceModel(int vidioType, String vidioUri) {
        this(vidioType, vidioUri, null, null, 0);
    }

    /**
     * The course, lesson and course id fields stay null.
     */
    public ResourceModel(int vidioType, String vidioUri, String videoName, String imageUri, double duration) {
        this(vidioType, vidioUri, videoName, null, imageUri, null, null, duration);
    }

    /**
     * Duration defaults to 0.
     */
    public ResourceModel(int vidioType, String vidioUri, String videoName, String courseName, String imageUri, String lessionId, String corseId) {
        this(vidioType, vidioUri, videoName, courseName, imageUri, lessionId, corseId, 0);
    }

    public ResourceModel(int vidioType, String vidioUri, String videoName, String courseName, String imageUri, String lessionId, String corseId, double duration) {
        this.vidioType = vidioType;
        this.vidioUri = vidioUri;
        this.videoName = videoName;
        this.courseName = courseName;
        this.imageUri = imageUri;
        this.lessionId = lessionId;
        this.corseId = corseId;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "ResourceModel{" +
                "vidioType=" + vidioType +
                ", vidioUri='" + vidioUri + '\'' +
                ", videoName='" + videoName + '\'' +
                ", courseName='" + courseName + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", lessionId='" + lessionId + '\'' +
                ", corseId='" + corseId + '\'' +
                ", duration=" + duration +
                '}';
    }

    public int getVidioType() {
        return vidioType;
    }

    public void setVidioType(int videoType) {
        this.vidioType = videoType;
    }

    public String getVidioUri() {
        return vidioUri;
    }

    public void setVidioUri(String videoUri) {
        this.vidioUri = videoUri;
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

    /**
     * Rebuilds instances through the Parcel constructor, as Parcelable requires for unmarshalling.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly: the int type,
     * six strings, then the double duration. A new field has to be added at the same place in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vidioType);
        dest.writeString(vidioUri);
        dest.writeString(videoName);
        dest.writeString(courseName);
        dest.writeString(imageUri);
        dest.writeString(lessionId);
        dest.writeString(corseId);
        dest.writeDouble(duration);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected ResourceModel(Parcel in) {
        vidioType = in.readInt();
        vidioUri = in.readString();
        videoName = in.readString();
        courseName = in.readString();
        imageUri = in.readString();
        lessionId = in.readString();
        corseId = in.readString();
        duration = in.readDouble();
    }
}
