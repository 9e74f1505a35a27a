package cn.gallelia.android.model.bean;

/**
 * Share status of a lesson (point/share_status): the flag handed to the status callback.
 */
public class LessonShareStatusBean {

    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
