package app.res.playback;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.gallelia.utils.PhoneUtils;

/**
 * Status bar of a playback page: the page tells its style through StatusBarStyle, setActive
 * applies it to the window.
 */
public final class PlaybackHelper {

    public interface StatusBarStyle {
        boolean isStatusBarLightMode();

        boolean isFullScreenMode();

        int getStatusBarColor();
    }

    private PlaybackHelper() {
    }

    /**
     * Whether the page plays immersively (full screen under the status bar).
     */
    public static boolean isPlay(Activity activity) {
        return activity instanceof StatusBarStyle && ((StatusBarStyle) activity).isFullScreenMode();
    }

    /**
     * Applies the page's status bar style while it is active; an inactive page gets the default
     * window flags back.
     */
    public static void setActive(Activity activity, boolean active) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (!active || !(activity instanceof StatusBarStyle)) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            return;
        }
        StatusBarStyle style = (StatusBarStyle) activity;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (style.isFullScreenMode()) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (style.isStatusBarLightMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(style.getStatusBarColor());
    }

    /**
     * Keeps the view clear of the status bar a full-screen page draws under: mode 1 pads its top,
     * mode 2 moves it down by a top margin.
     */
    public static void fitStatusBar(View view, Context context, int mode) {
        int height = PhoneUtils.getStatusBarHeight(context);
        if (mode == 1) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        } else if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin += height;
        }
    }

    /**
     * Shows the status bar together with the player controls and hides it with them.
     */
    public static void updateVisibility(Context context, boolean visible) {
        if (!(context instanceof Activity)) {
            return;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(visible ? flags & ~View.SYSTEM_UI_FLAG_FULLSCREEN : flags | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
