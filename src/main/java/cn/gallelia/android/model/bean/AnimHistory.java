/*
 * Wraps a list of BrowseHisBean browse-history entries into one list item. It reports item type
 * TYPE_HIS (1) and a one-column span. setItemsBeanList returns this, so creating and filling it
 * chain in one expression.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.util.List;

public class AnimHistory extends BwBaseMultple {
    public static final int TYPE_HIS = 1;
    private List<BrowseHisBean> itemsBeanList;

    public AnimHistory() {
    }

    public List<BrowseHisBean> getItemsBeanList() {
        return itemsBeanList;
    }

    public AnimHistory setItemsBeanList(List<BrowseHisBean> itemsBeanList) {
        this.itemsBeanList = itemsBeanList;
        return this;
    }

    @Override
    public int getItemType() {
        return TYPE_HIS;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
