package cn.gallelia.android.model.pojo;

import cn.gallelia.framework.model.BwBaseMultple;

/**
 * <p>
 * 描述：用于multiQuickAdapter 添加footView
 */

public class MultiTypeFooter extends BwBaseMultple {

    //fake data, not use it
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Returns 0 like MultiTypeHeader, so both share item type 0.
     */
    @Override
    public int getSpanSize() {
        return 0;
    }
}
