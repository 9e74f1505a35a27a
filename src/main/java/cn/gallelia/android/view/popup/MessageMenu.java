package cn.gallelia.android.view.popup;

import android.widget.PopupWindow;

/**
 * The long-press menu of a chat message.
 */
public class MessageMenu extends PopupWindow {

    /**
     * Closes the menu and lets go of its views.
     */
    public void release() {
        dismiss();
        setContentView(null);
    }
}
