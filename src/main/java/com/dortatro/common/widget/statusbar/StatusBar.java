/*
 * Sets the activity window's status bar to a solid color. The translucent status flag is cleared
 * and system bar background drawing is enabled because Window.setStatusBarColor has no visible
 * effect otherwise.
 */
package com.dortatro.common.widget.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBar {

    private StatusBar() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
