/*
 * Models one lesson inside a course 3.0 unit: its id, the id of the course it belongs to, a name,
 * and an availableStatus that falls into one of three bands, so for example 2 counts as learned.
 */
package cn.gallelia.framework.model;

import java.io.Serializable;

/**
 * 课程3.0单元下的课
 */
public class Course3UnitLesson implements Serializable {
    private long id;
    private long courseId;
    private String name;
    // 0 未开放，1 当前可学，其它 已学
    private int availableStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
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
}
