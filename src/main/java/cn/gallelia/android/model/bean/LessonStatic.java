/*
 * A plain holder for one lesson's study report, with int ids, a time count and lists of material
 * and game results; it is filled through setters and does no counting itself.
 */
package cn.gallelia.android.model.bean;

import java.util.List;
import java.util.Map;

/**
 * Lesson study statistics sent with AppStatistics.col: user, course, lesson, seconds learned,
 * material plays and game results.
 */
public class LessonStatic {

    private String uid;
    /**
     * Course and lesson ids are ints here, not longs as in the other course beans.
     */
    private int cid;
    private int lid;
    private int time;
    private List<MaterialStatic> va;
    /**
     * Each map is one game result with string keys and values, so numbers must be turned into text
     * before they are put in.
     */
    private List<Map<String, String>> game;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<MaterialStatic> getVa() {
        return va;
    }

    public void setVa(List<MaterialStatic> va) {
        this.va = va;
    }

    public List<Map<String, String>> getGame() {
        return game;
    }

    public void setGame(List<Map<String, String>> game) {
        this.game = game;
    }
}
