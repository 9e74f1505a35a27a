/*
 * List item marker of item type 10 that spans two grid units and carries no data.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

public class HistoryPlayEnd extends BwBaseMultple {
    public static final int HistoryPlayEndType = 10;

    @Override
    public int getItemType() {
        return HistoryPlayEndType;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
