/*
 * Plain holder for a note-creation response, with a carrot integer and a carrotReason string that
 * are stored and returned unchecked.
 */
package cn.gallelia.android.model.bean;

public class NoteCreateResult {
    private int carrot;
    private String carrotReason;

    public void setCarrot(int carrot) {
        this.carrot = carrot;
    }

    public void setCarrotReason(String carrotReason) {
        this.carrotReason = carrotReason;
    }

    public int getCarrot() {
        return carrot;
    }

    public String getCarrotReason() {
        return carrotReason;
    }
}
