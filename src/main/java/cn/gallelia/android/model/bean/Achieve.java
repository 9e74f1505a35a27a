/*
 * A serializable holder for a list of achievement entries, each with an integer type, a name and a
 * counter kept as a string. Every entry extends BwBaseMultple and reports item type 1 and span
 * size 1, so in a multi-type list it takes one span unit. All setters return the object so calls
 * can be chained.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;
import java.util.List;

public class Achieve implements Serializable {

    private List<AchieveItem> items;

    public List<AchieveItem> getItems() {
        return items;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show through getItems.
     */
    public Achieve setItems(List<AchieveItem> items) {
        this.items = items;
        return this;
    }

    public static class AchieveItem extends BwBaseMultple implements Serializable {

        private int type;
        private String name;
        private String counter;

        public AchieveItem() {
        }

        public String getCounter() {
            return counter;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public AchieveItem setCounter(String counter) {
            this.counter = counter;
            return this;
        }

        public AchieveItem setName(String name) {
            this.name = name;
            return this;
        }

        public AchieveItem setType(int type) {
            this.type = type;
            return this;
        }

        public AchieveItem(int type, String name, String counter) {
            this.type = type;
            this.name = name;
            this.counter = counter;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getSpanSize() {
            return 1;
        }
    }
}
