package cn.gallelia.android.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 课程列表
 */

public class LessonCatalogues implements MultiItemEntity, Parcelable {

    public static final int TYPE_UNIT = 1;
    public static final int TYPE_LESSION = 2;

    private long lessonId;
    private String lessonName;
    private boolean briefFlag;
    private int status;//2——已购买、上锁、上次学到这，可立即开始学习 1——未购买，可试听
    private String description;
    private boolean isLearned;//是否是上次会到这的那一课(由用户决定而不是平台)

    private String examUrl;
    private int examSuiteId;

    private boolean lessonIsEnd;//lessonIsEnd:是否是单元末项，1——是，0——不是
    private boolean briefEndFlag;//简报的结束flag,true代表展示为单元末项,否则展示正常

    private String shortId;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLessonIsEnd() {
        return lessonIsEnd;
    }

    public void setLessonIsEnd(boolean lessonIsEnd) {
        this.lessonIsEnd = lessonIsEnd;
    }

    public LessonCatalogues() {
    }


    public boolean isBriefEndFlag() {
        return briefEndFlag;
    }

    public void setBriefEndFlag(boolean briefEndFlag) {
        this.briefEndFlag = briefEndFlag;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public void setExamUrl(String examUrl) {
        this.examUrl = examUrl;
    }


    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }


    public int getExamSuiteId() {
        return examSuiteId;
    }

    public void setExamSuiteId(int examSuiteId) {
        this.examSuiteId = examSuiteId;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isLearned() {
        return isLearned;
    }

    public void setLearned(boolean learned) {
        isLearned = learned;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonName() {
        return lessonName;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public boolean isBriefFlag() {
        return briefFlag;
    }

    /**
     * Returns this for chaining, unlike the other setters in this class.
     */
    public LessonCatalogues setBriefFlag(boolean briefFlag) {
        this.briefFlag = briefFlag;
        return this;
    }

    /**
     * Always returns TYPE_LESSION. The stored type field is parcelled but never consulted here.
     */
    @Override
    public int getItemType() {
        return TYPE_LESSION;
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no content flags are set.
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor exactly. A Parcel carries no field
     * names, so a field reordered or added on one side only shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lessonId);
        dest.writeString(this.lessonName);
        // Each boolean is written as one byte, 1 or 0. The reader treats any non-zero byte as
        // true.
        dest.writeByte(this.briefFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeByte(this.isLearned ? (byte) 1 : (byte) 0);
        dest.writeString(this.examUrl);
        dest.writeInt(this.status);
        dest.writeInt(this.examSuiteId);
        dest.writeByte(this.lessonIsEnd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.briefEndFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.shortId);
        dest.writeInt(this.type);
    }

    /**
     * Reads in writeToParcel's order, not declaration order. For example, status comes after
     * examUrl in both.
     */
    protected LessonCatalogues(Parcel in) {
        this.lessonId = in.readLong();
        this.lessonName = in.readString();
        this.briefFlag = in.readByte() != 0;
        this.description = in.readString();
        this.isLearned = in.readByte() != 0;
        this.examUrl = in.readString();
        this.status = in.readInt();
        this.examSuiteId = in.readInt();
        this.lessonIsEnd = in.readByte() != 0;
        this.briefEndFlag = in.readByte() != 0;
        this.shortId = in.readString();
        this.type = in.readInt();
    }

    /**
     * Parcelable requires this to rebuild instances, for example from an Intent or Bundle.
     */
    public static final Parcelable.Creator<LessonCatalogues> CREATOR = new Parcelable.Creator<LessonCatalogues>() {
        @Override
        public LessonCatalogues createFromParcel(Parcel source) {
            return new LessonCatalogues(source);
        }

        @Override
        public LessonCatalogues[] newArray(int size) {
            return new LessonCatalogues[size];
        }
    };
}
