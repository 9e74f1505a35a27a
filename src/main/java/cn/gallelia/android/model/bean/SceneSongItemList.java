/*
 * Serializable wrapper around a list of SceneSongSummary; getItems() returns null until setItems
 * is called.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;
import java.util.List;

public class SceneSongItemList implements Serializable {
    private List<SceneSongSummary> items;

    public List<SceneSongSummary> getItems() {
        return items;
    }

    public SceneSongItemList setItems(List<SceneSongSummary> items) {
        this.items = items;
        return this;
    }
}
