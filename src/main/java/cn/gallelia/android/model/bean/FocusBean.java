/*
 * Carries a list of OpBean entries with a type code that also serves as its list item type, so
 * this one class can appear under several view types. Its span equals
 * DiscoveryFragment.SPAN_COUNT, so it takes that many grid columns.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.opPage.view.DiscoveryFragment;

import java.util.List;

/**
 * 焦点图
 */

public class FocusBean extends BwBaseMultple {

    /*
      焦点图实体
     */

    private int type;

    private List<OpBean> opBeans;

    public FocusBean() {

    }

    public FocusBean(int type, List<OpBean> opBeans) {
        this.type = type;
        this.opBeans = opBeans;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<OpBean> getOpBeans() {
        return opBeans;
    }

    public void setOpBeans(List<OpBean> opBeans) {
        this.opBeans = opBeans;
    }

    @Override
    public int getSpanSize() {
        return DiscoveryFragment.SPAN_COUNT;
    }

    @Override
    public int getItemType() {
        // Comes straight from the type field, which stays 0 after the no-argument constructor.
        return type;
    }
}
