package cn.gallelia.android.model.bean;

import java.util.ArrayList;

/**
 * One node of the area picker (assets/area.json): n = name, c = code, s = the areas under it (province → city →
 * district). The picker shows it through toString.
 */
public class Area {
    private String n;
    private String c;
    private ArrayList<Area> s;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public ArrayList<Area> getS() {
        return s;
    }

    public void setS(ArrayList<Area> s) {
        this.s = s;
    }

    @Override
    public String toString() {
        return n;
    }
}
