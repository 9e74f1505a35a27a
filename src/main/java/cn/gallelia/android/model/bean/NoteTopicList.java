/*
 * Holds a list of NoteTopic items and overrides the base class with a fixed item type of 2 and a
 * span size of 1.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;
import java.util.List;

public class NoteTopicList extends BwBaseMultple implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<NoteTopic> items;

    public List<NoteTopic> getItems() {
        return items;
    }

    /**
     * Stores the given list reference and returns this for chaining.
     */
    public NoteTopicList setItems(List<NoteTopic> items) {
        this.items = items;
        return this;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
