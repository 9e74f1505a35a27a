/*
 * Describes one lesson in a course catalogue: ids, names, purchase and unlock state, progress
 * markers, exam and course type data, and a set of feature flags. It always reports item type
 * TYPE_LESSION (2), while UnitCatalogues reports TYPE_UNIT (1), so a single list can hold units
 * and their lessons side by side. It is Parcelable, so it can be passed through an Android Intent
 * or Bundle. writeToParcel and the Parcel constructor handle the same fields in the same order,
 * and the framework rebuilds instances through CREATOR.
 */
package cn.gallelia.android.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gallelia.framework.model.BwBaseMultple;

/**
 * 课程列表
 */

public class LessonCatalogues extends BwBaseMultple implements Parcelable {

    /**
     * Item type codes shared with UnitCatalogues: units return TYPE_UNIT and lessons return
     * TYPE_LESSION.
     */
    public static final int TYPE_UNIT = 1;
    public static final int TYPE_LESSION = 2;

    /**
     * Written first with writeLong and read first with readLong, so changing its type means
     * changing both calls together.
     */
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

    /**
     * Separate from the item type: getItemType ignores this field and always returns TYPE_LESSION,
     * but the field is still parceled like the others.
     */
    private int type;

    private String iconUrl;
    private String summary;
    private int index;
    private int unlockType;
    private int unlockLessonCount;
    private boolean musicFlag;
    private boolean currentLesson;
    private boolean lastLesson;
    private boolean previewFlag;
    private boolean courseWareFlag;
    private boolean examFlag;
    private boolean reviewFlag;
    private int courseType;
    private int courseSubType;
    private int cv;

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
     * Returns this, so it can be chained right after construction, unlike the other setters here,
     * which return void.
     */
    public LessonCatalogues setBriefFlag(boolean briefFlag) {
        this.briefFlag = briefFlag;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public int getUnlockLessonCount() {
        return unlockLessonCount;
    }

    public void setUnlockLessonCount(int unlockLessonCount) {
        this.unlockLessonCount = unlockLessonCount;
    }

    public boolean isMusicFlag() {
        return musicFlag;
    }

    public void setMusicFlag(boolean musicFlag) {
        this.musicFlag = musicFlag;
    }

    public boolean isCurrentLesson() {
        return currentLesson;
    }

    public void setCurrentLesson(boolean currentLesson) {
        this.currentLesson = currentLesson;
    }

    public boolean isLastLesson() {
        return lastLesson;
    }

    public void setLastLesson(boolean lastLesson) {
        this.lastLesson = lastLesson;
    }

    public boolean isPreviewFlag() {
        return previewFlag;
    }

    public void setPreviewFlag(boolean previewFlag) {
        this.previewFlag = previewFlag;
    }

    public boolean isCourseWareFlag() {
        return courseWareFlag;
    }

    public void setCourseWareFlag(boolean courseWareFlag) {
        this.courseWareFlag = courseWareFlag;
    }

    public boolean isExamFlag() {
        return examFlag;
    }

    public void setExamFlag(boolean examFlag) {
        this.examFlag = examFlag;
    }

    public boolean isReviewFlag() {
        return reviewFlag;
    }

    public void setReviewFlag(boolean reviewFlag) {
        this.reviewFlag = reviewFlag;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getCourseSubType() {
        return courseSubType;
    }

    public void setCourseSubType(int courseSubType) {
        this.courseSubType = courseSubType;
    }

    public int getCv() {
        return cv;
    }

    public void setCv(int cv) {
        this.cv = cv;
    }

    /**
     * Fixed at TYPE_LESSION whatever the type field holds, so every instance falls under item type
     * 2.
     */
    @Override
    public int getItemType() {
        return TYPE_LESSION;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. A Parcel
     * carries no field names, so adding, removing or reordering a field here without the same
     * change there shifts every later read onto the wrong values. Only fields declared in this
     * class are written; any state declared in BwBaseMultple is not.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lessonId);
        // writeString accepts null and readString returns null for it, so unset strings survive
        // the round trip.
        dest.writeString(this.lessonName);
        // Booleans are written as one byte each, 1 for true and 0 for false; for example,
        // musicFlag true becomes byte 1 and reads back as 1 != 0, which is true.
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
        dest.writeString(this.iconUrl);
        dest.writeString(this.summary);
        dest.writeInt(this.index);
        dest.writeInt(this.unlockType);
        dest.writeInt(this.unlockLessonCount);
        dest.writeByte(this.musicFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.currentLesson ? (byte) 1 : (byte) 0);
        dest.writeByte(this.lastLesson ? (byte) 1 : (byte) 0);
        dest.writeByte(this.previewFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.courseWareFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.examFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reviewFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.courseType);
        dest.writeInt(this.courseSubType);
        dest.writeInt(this.cv);
    }

    /**
     * Rebuilds an instance in exactly the order writeToParcel used (long, string, byte, string,
     * byte, string, int, int and so on), and any byte other than 0 reads as true. It is protected,
     * so code outside the package and its subclasses builds instances from a parcel through
     * CREATOR.
     */
    protected LessonCatalogues(Parcel in) {
        this.lessonId = in.readLong();
        this.lessonName = in.readString();
        this.briefFlag = in.readByte() != 0;
        this.description = in.readString();
        this.isLearned = in.readByte() != 0;
        this.examUrl = in.readString();
        // status and examSuiteId are read after examUrl because that is where writeToParcel wrote
        // them, not where the fields are declared.
        this.status = in.readInt();
        this.examSuiteId = in.readInt();
        this.lessonIsEnd = in.readByte() != 0;
        this.briefEndFlag = in.readByte() != 0;
        this.shortId = in.readString();
        this.type = in.readInt();
        this.iconUrl = in.readString();
        this.summary = in.readString();
        this.index = in.readInt();
        this.unlockType = in.readInt();
        this.unlockLessonCount = in.readInt();
        this.musicFlag = in.readByte() != 0;
        this.currentLesson = in.readByte() != 0;
        this.lastLesson = in.readByte() != 0;
        this.previewFlag = in.readByte() != 0;
        this.courseWareFlag = in.readByte() != 0;
        this.examFlag = in.readByte() != 0;
        this.reviewFlag = in.readByte() != 0;
        this.courseType = in.readInt();
        this.courseSubType = in.readInt();
        this.cv = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling;
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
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
