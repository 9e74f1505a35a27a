/*
 * Holds one section of the song home list: a title, a type and the child items shown under it. The
 * type is both the item type the section reports and its sort key, so sorting a list of sections
 * puts them in ascending type order.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;
import java.util.List;

/**
 * A section of the song home list. The type is the row type and the sort order of the sections.
 */
public class SongHomeListBean extends BwBaseMultple implements Comparable<SongHomeListBean>, Serializable {
    private int type;
    private String title;
    private List<BwBaseMultple> opBeans;

    public List<BwBaseMultple> getOpBeans() {
        return opBeans;
    }

    public void setOpBeans(List<BwBaseMultple> opBeans) {
        this.opBeans = opBeans;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public int getSpanSize() {
        // A span of 2, against the 1 that a SongTagsRes card reports, gives a section twice the
        // width of one card.
        return 2;
    }

    @Override
    public int compareTo(SongHomeListBean o) {
        // Integer.compare orders by type without the overflow that subtracting two ints could hit,
        // and equal types compare as 0.
        return Integer.compare(type, o.type);
    }
}
