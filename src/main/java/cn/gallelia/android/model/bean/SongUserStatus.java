/*
 * Adds per-user counters to SongHomeListBean. All of them are plain values that default to 0.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;

public class SongUserStatus extends SongHomeListBean implements Serializable {

    private int days;
    private int index;
    private int surpass;
    private int target;
    /**
     * A long here, while PushResult.todayTime is an int, so a value moving from this field to that
     * one can narrow.
     */
    private long todayTime;

    public int getDays() {
        return days;
    }

    public int getIndex() {
        return index;
    }

    public int getSurpass() {
        return surpass;
    }

    public int getTarget() {
        return target;
    }

    public long getTodayTime() {
        return todayTime;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSurpass(int surpass) {
        this.surpass = surpass;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setTodayTime(long todayTime) {
        this.todayTime = todayTime;
    }

    /**
     * Overrides the span size to 0, unlike the 1 or 2 used by the other list beans in this
     * package.
     */
    @Override
    public int getSpanSize() {
        return 0;
    }
}
