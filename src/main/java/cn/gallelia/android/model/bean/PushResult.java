/*
 * Carries the outcome of a push: the uuids reported done, any error messages and an int count for
 * today. Both lists are stored by reference and stay null until set.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;
import java.util.List;

public class PushResult implements Serializable {

    private List<String> doneUuid;
    private List<String> errMsg;
    private int todayTime;

    public List<String> getDoneUuid() {
        return doneUuid;
    }

    public List<String> getErrMsg() {
        return errMsg;
    }

    public int getTodayTime() {
        return todayTime;
    }

    public void setDoneUuid(List<String> doneUuid) {
        this.doneUuid = doneUuid;
    }

    public void setErrMsg(List<String> errMsg) {
        this.errMsg = errMsg;
    }

    public void setTodayTime(int todayTime) {
        this.todayTime = todayTime;
    }
}
