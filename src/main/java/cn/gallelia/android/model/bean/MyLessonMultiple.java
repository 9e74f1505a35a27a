/*
 * Describes one lesson a user has, with its course, dates, completion flag, a paired sound course
 * and lesson, and index fields, and serves as a two-unit list item. buildSoundLesson derives a
 * second item from the sound fields, hasSoundLesson tests whether those fields are filled in, and
 * isBrief reads the cv flag. Instances travel as a Parcel, where writeToParcel and the protected
 * Parcel constructor handle the same eighteen fields in the same order, or through Java
 * serialization.
 */
package cn.gallelia.android.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.utils.StringUtils;

import java.io.Serializable;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MyLessonMultiple extends BwBaseMultple implements Parcelable, Cloneable, Serializable {
    // MYLESSON is both a courseType value and the item type from getItemType. It shares the value
    // 1 with COURSE_BRIEF, which is compared against cv instead, so the two constants are not
    // interchangeable.
    public static final int MYLESSON = 1;
    public static final int COURSE3 = 2;
    // Values for cv: isBrief is true only when cv equals COURSE_BRIEF, and any other value,
    // COURSE_OLD included, counts as not brief.
    public static final int COURSE_BRIEF = 1;
    public static final int COURSE_OLD = 0;

    private int courseId;
    private String courseName;

    private int courseSubType;
    private int courseType;

    private String endDate;
    private boolean finished;

    private int id;
    private String imgUrl;

    private int lessonId;
    private String lessonName;

    // The sound fields describe a companion sound course; buildSoundLesson moves its id and names
    // into the main fields of a new item.
    private int soundCourseId;
    private String startDate;
    private String soundCourseName;

    private int soundLessonId;
    private String soundLessonName;

    private int cv;  // 为 1 时表示简版课

    private int lessonNum;           // 所属课程第几课
    // buildSoundLesson copies lessonNum and realIndex unchanged, so a derived item keeps the
    // position of its source lesson.
    private int realIndex;

    // Creates an item of type MYLESSON and subtype COURSE3 whose courseId, courseName and
    // lessonName come from the source's sound fields, while lessonId, image, dates, realIndex and
    // lessonNum are copied as they are. id, cv, finished and the sound fields of the result keep
    // their defaults, so the result is never brief and reports no sound lesson of its own. For
    // example, a source with soundCourseId 7 and lessonId 12 yields courseId 7 and lessonId 12.
    public static MyLessonMultiple buildSoundLesson(MyLessonMultiple lessonMultiple) {
        MyLessonMultiple myLessonMultiple = new MyLessonMultiple();
        myLessonMultiple.setCourseType(MyLessonMultiple.MYLESSON);
        myLessonMultiple.setCourseSubType(MyLessonMultiple.COURSE3);
        myLessonMultiple.setCourseId(lessonMultiple.getSoundCourseId());
        myLessonMultiple.setLessonId(lessonMultiple.getLessonId());
        myLessonMultiple.setCourseName(lessonMultiple.getSoundCourseName());
        myLessonMultiple.setLessonName(lessonMultiple.getSoundLessonName());
        myLessonMultiple.setImgUrl(lessonMultiple.getImgUrl());
        myLessonMultiple.setEndDate(lessonMultiple.getEndDate());
        myLessonMultiple.setStartDate(lessonMultiple.getStartDate());
        myLessonMultiple.setRealIndex(lessonMultiple.getRealIndex());
        myLessonMultiple.setLessonNum(lessonMultiple.getLessonNum());
        return myLessonMultiple;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseSubType() {
        return courseSubType;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getCv() {
        return cv;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public int getRealIndex() {
        return realIndex;
    }


    public int getSoundCourseId() {
        return soundCourseId;
    }

    public String getSoundCourseName() {
        return soundCourseName;
    }

    public int getSoundLessonId() {
        return soundLessonId;
    }

    public String getSoundLessonName() {
        return soundLessonName;
    }

    public String getStartDate() {
        return startDate;
    }

    // True only if the sound course id is above 0 and its name is not empty as judged by
    // StringUtils.isEmpty. An id of 0 fails whatever the name, and a source failing this test
    // would give buildSoundLesson an item with courseId 0 or an empty name.
    public boolean hasSoundLesson() {
        return getSoundCourseId() > 0 && !StringUtils.isEmpty(getSoundCourseName());
    }

    public boolean isBrief() {
        return cv == COURSE_BRIEF;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseSubType(int courseSubType) {
        this.courseSubType = courseSubType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCv(int cv) {
        this.cv = cv;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonNum(int lessonNum) {
        this.lessonNum = lessonNum;
    }

    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    public void setSoundCourseId(int soundCourseId) {
        this.soundCourseId = soundCourseId;
    }

    public void setSoundCourseName(String soundCourseName) {
        this.soundCourseName = soundCourseName;
    }

    public void setSoundLessonId(int soundLessonId) {
        this.soundLessonId = soundLessonId;
    }

    public void setSoundLessonName(String soundLessonName) {
        this.soundLessonName = soundLessonName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public String toString() {
        return "MyLessonMultiple{" +
                "courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", courseSubType=" + courseSubType +
                ", courseType=" + courseType +
                ", endDate='" + endDate + '\'' +
                ", finished=" + finished +
                ", id=" + id +
                ", imgUrl='" + imgUrl + '\'' +
                ", lessonId=" + lessonId +
                ", lessonName='" + lessonName + '\'' +
                ", soundCourseId=" + soundCourseId +
                ", startDate='" + startDate + '\'' +
                ", soundCourseName='" + soundCourseName + '\'' +
                ", soundLessonId=" + soundLessonId +
                ", soundLessonName='" + soundLessonName + '\'' +
                ", cv=" + cv +
                ", lessonNum=" + lessonNum +
                ", realIndex=" + realIndex +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: the Parcel constructor reads the same types in the
        // same sequence. Adding, removing or reordering a field means changing both in step, or
        // every later field is read from the wrong place.
        dest.writeInt(this.courseId);
        dest.writeString(this.courseName);
        dest.writeInt(this.courseSubType);
        dest.writeInt(this.courseType);
        dest.writeString(this.endDate);
        // finished is written as byte 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.lessonId);
        dest.writeString(this.lessonName);
        dest.writeInt(this.soundCourseId);
        dest.writeString(this.startDate);
        dest.writeString(this.soundCourseName);
        dest.writeInt(this.soundLessonId);
        dest.writeString(this.soundLessonName);
        dest.writeInt(this.cv);
        dest.writeInt(this.lessonNum);
        dest.writeInt(this.realIndex);
    }

    public MyLessonMultiple() {
    }

    // Always reports MYLESSON, whatever courseType or courseSubType hold, so a derived sound item
    // uses the same view type as its source.
    @Override
    public int getItemType() {
        return MYLESSON;
    }

    // Takes two span units in the list grid, the same as HistoryPlayEnd.
    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Mirrors writeToParcel field by field; strings written as null come back as null.
    protected MyLessonMultiple(Parcel in) {
        this.courseId = in.readInt();
        this.courseName = in.readString();
        this.courseSubType = in.readInt();
        this.courseType = in.readInt();
        this.endDate = in.readString();
        this.finished = in.readByte() != 0;
        this.id = in.readInt();
        this.imgUrl = in.readString();
        this.lessonId = in.readInt();
        this.lessonName = in.readString();
        this.soundCourseId = in.readInt();
        this.startDate = in.readString();
        this.soundCourseName = in.readString();
        this.soundLessonId = in.readInt();
        this.soundLessonName = in.readString();
        this.cv = in.readInt();
        this.lessonNum = in.readInt();
        this.realIndex = in.readInt();
    }

    public static final Parcelable.Creator<MyLessonMultiple> CREATOR = new MyLessonMultipleCreator();
}
