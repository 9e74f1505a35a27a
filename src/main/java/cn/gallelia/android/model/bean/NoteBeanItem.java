/*
 * Serializable wrapper for a list of NoteBean entries, with a fixed serialVersionUID of 1.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;
import java.util.List;

public class NoteBeanItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<NoteBean> items;

    public List<NoteBean> getItems() {
        return items;
    }

    public void setItems(List<NoteBean> items) {
        this.items = items;
    }

}
