/*
 * A serializable course-map model with plain fields, getters and setters. Its helpers derive the
 * current unit from currentUnitIndex, find that unit's position in another list, decide whether
 * the ceremony unit shows, and give a units list that is never null. No setter checks the other
 * fields, so units and currentUnitIndex can disagree; the helpers absorb that by returning null or
 * 0.
 */
package cn.gallelia.framework.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程3.0详情（课程地图）
 */
public class Course3Detail implements Serializable {
    private long id;
    private int type;
    private String enName;
    // 1 列表样式
    private int listUIStyle;
    /**
     * A position in units, not in displayed lists that hold extra entries;
     * getCurrentUnitIndex(List) translates it.
     */
    private int currentUnitIndex;
    private List<Course3Unit> units;
    private boolean courseStarted;
    private boolean hasChildrenSongCollection;
    private boolean hasVideoCollection;
    private boolean hasParentJobCollection;
    private boolean hasOfflineHomeworkCollection;
    private int startDaysLeft;
    private String startDate;
    private String assistantUrl;
    private String openingCeremonyVideoUrl;

    /**
     * 当前单元；下标不在units范围内时为null
     */
    public Course3Unit getCurrentUnit() {
        // Example: with 3 units, index 3 or -1 gives null, and null units also give null.
        if (units == null || currentUnitIndex < 0 || currentUnitIndex >= units.size()) {
            return null;
        }
        return units.get(currentUnitIndex);
    }

    /**
     * 当前单元在给定列表（例如前面加了期初单元的列表）中的下标，找不到时为0
     */
    public int getCurrentUnitIndex(List<Course3Unit> list) {
        Course3Unit current = getCurrentUnit();
        if (current == null || list == null) {
            return 0;
        }
        // indexOf compares with equals. With units [A, B, C], index 1 and a list [ceremony, A, B,
        // C], the result is 2. A unit not in the list gives -1, which becomes 0, the same value as
        // a match at the first position.
        int index = list.indexOf(current);
        return Math.max(index, 0);
    }

    /**
     * 开课前地图最前面显示期初单元
     */
    public boolean hasCeremony() {
        // True exactly while the course has not started; startDaysLeft and startDate are not
        // consulted.
        return !courseStarted;
    }

    /**
     * 地图上显示的单元
     */
    public List<Course3Unit> getDisplayedUnits() {
        // Null units give a new empty list on each call, so adding to it changes nothing here;
        // otherwise the stored list itself is returned.
        return units == null ? new ArrayList<>() : units;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public int getListUIStyle() {
        return listUIStyle;
    }

    public void setListUIStyle(int listUIStyle) {
        this.listUIStyle = listUIStyle;
    }

    /**
     * Returns the stored index as set, which may lie outside units; no range check is done.
     */
    public int getCurrentUnitIndex() {
        return currentUnitIndex;
    }

    public void setCurrentUnitIndex(int currentUnitIndex) {
        this.currentUnitIndex = currentUnitIndex;
    }

    public List<Course3Unit> getUnits() {
        return units;
    }

    public void setUnits(List<Course3Unit> units) {
        this.units = units;
    }

    public boolean isCourseStarted() {
        return courseStarted;
    }

    public void setCourseStarted(boolean courseStarted) {
        this.courseStarted = courseStarted;
    }

    public boolean isHasChildrenSongCollection() {
        return hasChildrenSongCollection;
    }

    public void setHasChildrenSongCollection(boolean hasChildrenSongCollection) {
        this.hasChildrenSongCollection = hasChildrenSongCollection;
    }

    public boolean isHasVideoCollection() {
        return hasVideoCollection;
    }

    public void setHasVideoCollection(boolean hasVideoCollection) {
        this.hasVideoCollection = hasVideoCollection;
    }

    public boolean isHasParentJobCollection() {
        return hasParentJobCollection;
    }

    public void setHasParentJobCollection(boolean hasParentJobCollection) {
        this.hasParentJobCollection = hasParentJobCollection;
    }

    public boolean isHasOfflineHomeworkCollection() {
        return hasOfflineHomeworkCollection;
    }

    public void setHasOfflineHomeworkCollection(boolean hasOfflineHomeworkCollection) {
        this.hasOfflineHomeworkCollection = hasOfflineHomeworkCollection;
    }

    public int getStartDaysLeft() {
        return startDaysLeft;
    }

    public void setStartDaysLeft(int startDaysLeft) {
        this.startDaysLeft = startDaysLeft;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getAssistantUrl() {
        return assistantUrl;
    }

    public void setAssistantUrl(String assistantUrl) {
        this.assistantUrl = assistantUrl;
    }

    public String getOpeningCeremonyVideoUrl() {
        return openingCeremonyVideoUrl;
    }

    public void setOpeningCeremonyVideoUrl(String openingCeremonyVideoUrl) {
        this.openingCeremonyVideoUrl = openingCeremonyVideoUrl;
    }
}
