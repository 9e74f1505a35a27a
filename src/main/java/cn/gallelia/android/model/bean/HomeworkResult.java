/*
 * Homework scoring result made of a list of per-item points plus two totals; the class only stores
 * them and never sums pointList or compares it with points or totalPoint.
 */
package cn.gallelia.android.model.bean;

import java.util.List;

public class HomeworkResult {

    private List<Integer> pointList;
    private int points;
    private int totalPoint;

    public List<Integer> getPointList() {
        return pointList;
    }

    public int getPoints() {
        return points;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setPointList(List<Integer> pointList) {
        this.pointList = pointList;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }
}
