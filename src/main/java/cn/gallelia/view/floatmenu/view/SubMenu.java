package cn.gallelia.view.floatmenu.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.gallelia.view.common.MenuCallback;

/**
 * One item of the float menu, placed by the menu with setBounds. Factories make the items and
 * hand them the callback that reports a pick.
 */
public abstract class SubMenu extends FrameLayout {

    public SubMenu(Context context) {
        super(context);
    }

    public abstract int getSubMenuWidth();

    public abstract int getSubMenuHeight();

    /**
     * Sizes the item and moves it to left/top within its parent.
     */
    public void setBounds(int left, int top, int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
        setX(left);
        setY(top);
    }

    public interface Factory {
        void setCallback(MenuCallback callback);

        SubMenu create(Context context);
    }
}
