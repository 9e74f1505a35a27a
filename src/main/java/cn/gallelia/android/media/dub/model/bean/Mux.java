package cn.gallelia.android.media.dub.model.bean;

/**
 * The finished dubbing as the mux screen shows it: its id, average score and evaluation.
 */
public class Mux {
    private long id;
    private int average;
    private String evaluate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAverage() {
        return average;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

}
