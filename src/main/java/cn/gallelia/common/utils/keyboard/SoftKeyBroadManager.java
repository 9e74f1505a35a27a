/*
 * Detects the soft keyboard by watching global layouts of the activity's decor view and comparing
 * the window's visible bottom with the root height. The listener only hears changes between shown
 * and hidden. The constructor registers at once, and setKeyBoardListener re-registers or
 * unregisters.
 */
package cn.gallelia.common.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出/收起：窗口可见区域比根布局矮出一定高度即认为键盘弹出
 */
public class SoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final int minKeyboardHeight;
    private KeyBoardListener keyBoardListener;
    /**
     * The last reported state. It starts false, so the first layout with the keyboard open reports
     * true.
     */
    private boolean keyboardShown;

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public SoftKeyBroadManager(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // Smaller height changes (e.g. the navigation bar) are not a keyboard.
        minKeyboardHeight = Math.round(100 * activity.getResources().getDisplayMetrics().density);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * null stops listening.
     */
    public void setKeyBoardListener(KeyBoardListener listener) {
        this.keyBoardListener = listener;
        if (listener == null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            // Removing before adding keeps repeated calls from registering twice.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // For example, a root of 2400 px with a visible bottom of 1500 gives 900, which is above
        // 300, so the keyboard counts as shown.
        int keyboardHeight = rootView.getRootView().getHeight() - visible.bottom;
        boolean shown = keyboardHeight > minKeyboardHeight;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (keyBoardListener != null) {
                // On hide the height is reported as 0.
                keyBoardListener.onKeyboardChange(shown, shown ? keyboardHeight : 0);
            }
        }
    }
}
