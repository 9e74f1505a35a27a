/*
 * Callback that receives the index and SubMenu view of a clicked menu.
 */
package cn.gallelia.view.common;

import cn.gallelia.view.floatmenu.view.SubMenu;

public interface FloatMenuClickListener {
    void onMenuClick(int index, SubMenu view);
}
