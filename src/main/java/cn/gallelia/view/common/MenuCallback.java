package cn.gallelia.view.common;

import cn.gallelia.view.floatmenu.view.SubMenu;

/**
 * A sub-menu tells its float menu that it was picked.
 */
public interface MenuCallback {
    void onSubMenuSelected(int index, SubMenu view);
}
