/*
 * Data-less multi-type list entry that always reports item type 3 and span size 2.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

/**
 * 回顾子分组间的间隔
 */
public class ReviewThumDivider extends BwBaseMultple {

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
