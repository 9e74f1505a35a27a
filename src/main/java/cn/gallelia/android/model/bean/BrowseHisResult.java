/*
 * Pairs a list of BrowseHisBean records with one long date value; it is plain storage with no
 * checks, so an unset list stays null and an unset date stays 0.
 */
package cn.gallelia.android.model.bean;

import java.util.List;

public class BrowseHisResult {
    private List<BrowseHisBean> hisBeanList;

    private long date;

    public List<BrowseHisBean> getHisBeanList() {
        return hisBeanList;
    }

    public void setHisBeanList(List<BrowseHisBean> hisBeanList) {
        this.hisBeanList = hisBeanList;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
