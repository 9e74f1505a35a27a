/*
 * One row of a settings list whose view type is chosen per instance from the TYPE_ constants
 * through the constructor, with key and value holding two strings that can be replaced through
 * chained setters.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

public class SettingItem extends BwBaseMultple {
    // 普通
    public static final int TYPE_COMMON = 1;
    // 流量
    public static final int TYPE_FLOW = 2;
    // 缓存
    public static final int TYPE_CACHE = 3;
    // 退出
    public static final int TYPE_EXIT = 4;
    //webkit
    public static final int TYPE_WEBKIT = 5;
    private String key;
    private String value;
    private int itemType;

    /**
     * itemType has no setter, so a row's type is fixed at construction. Any int is accepted, not
     * only the values 1 to 5 defined above.
     */
    public SettingItem(int itemType, String key, String value) {
        this.itemType = itemType;
        this.key = key;
        this.value = value;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public SettingItem setKey(String key) {
        this.key = key;
        return this;
    }

    public SettingItem setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public int getSpanSize() {
        // Each setting row spans one cell.
        return 1;
    }
}
