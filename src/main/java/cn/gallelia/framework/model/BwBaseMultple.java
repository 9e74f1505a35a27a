package cn.gallelia.framework.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 类描述：多Item布局
 *
 */
@Deprecated
public abstract class BwBaseMultple implements MultiItemEntity {
    /**
     * 占用的跨度数
     */
    public abstract int getSpanSize();
}
