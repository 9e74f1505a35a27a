package cn.gallelia.android.view.pupuwindow;

import android.widget.PopupWindow;

/**
 * The popup menu of the older Me page (MeFragment only dismisses it).
 */
public class PupuMenu extends PopupWindow {
}
