/*
 * Holds one page of collected resources as a bare item list; it carries no page index or page
 * count, so nothing here says whether more pages follow.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's collections (`collect/list`).
 */
public class CollectResourceListModel implements Serializable {
    private List<CollectResourceModel> items;

    public List<CollectResourceModel> getItems() {
        return items;
    }

    public void setItems(List<CollectResourceModel> items) {
        this.items = items;
    }
}
