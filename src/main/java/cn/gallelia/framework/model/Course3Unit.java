/*
 * Models one unit on the course 3.0 map: an id, a name, an open status and its lessons. When built
 * by newCeremonyUnit, it is instead the opening-ceremony unit, which carries days left, start
 * date, assistant link and ceremony video. Both kinds share this one class, and isCeremony tells
 * them apart.
 */
package cn.gallelia.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 课程3.0的单元
 */
public class Course3Unit implements Serializable {
    private long id;
    private String name;
    // 0 未开放
    private int availableStatus;
    private List<Course3UnitLesson> lessons;

    // 期初单元（开课仪式）才有的数据
    private boolean ceremony;
    private int startDaysLeft;
    private String startDate;
    private String assistantUrl;
    private String openingCeremonyVideoUrl;

    /**
     * 开课前放在地图最前面的期初单元
     */
    public static Course3Unit newCeremonyUnit(int startDaysLeft, String startDate, String assistantUrl, String openingCeremonyVideoUrl) {
        // Fields not set here keep their defaults: id 0, name and lessons null, and
        // availableStatus 0, which the field comment marks as not open.
        Course3Unit unit = new Course3Unit();
        unit.ceremony = true;
        unit.startDaysLeft = startDaysLeft;
        unit.startDate = startDate;
        unit.assistantUrl = assistantUrl;
        unit.openingCeremonyVideoUrl = openingCeremonyVideoUrl;
        return unit;
    }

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

    public int getAvailableStatus() {
        return availableStatus;
    }

    public void setAvailableStatus(int availableStatus) {
        this.availableStatus = availableStatus;
    }

    public List<Course3UnitLesson> getLessons() {
        return lessons;
    }

    public void setLessons(List<Course3UnitLesson> lessons) {
        this.lessons = lessons;
    }

    public boolean isCeremony() {
        return ceremony;
    }

    public int getStartDaysLeft() {
        return startDaysLeft;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getAssistantUrl() {
        return assistantUrl;
    }

    public String getOpeningCeremonyVideoUrl() {
        return openingCeremonyVideoUrl;
    }
}
