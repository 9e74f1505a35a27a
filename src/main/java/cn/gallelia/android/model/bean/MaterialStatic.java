package cn.gallelia.android.model.bean;

import java.io.Serializable;

/**
 * Play statistics of one material of a lesson: material id, kind (1 video, 2 audio) and seconds
 * played.
 */
public class MaterialStatic implements Serializable {

    private String mid;
    private int type;
    private int time;

    public MaterialStatic(String mid, int type, int time) {
        this.mid = mid;
        this.type = type;
        this.time = time;
    }

    public String getMid() {
        return mid;
    }

    public int getType() {
        return type;
    }

    public int getTime() {
        return time;
    }
}
