/*
 * Full-screen popup skeleton that subclasses fill in. The constructor asks the subclass for its
 * content view, so onCreatePopupView runs before the subclass's own constructor body and field
 * initialisers and cannot rely on them; activity is already set, so createPopupById works there.
 * showPopupWindow wires the dismiss view, shows the popup centred over the activity's window and
 * then starts the subclass's entry animation.
 */
package cn.gallelia.common.view.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * 全屏弹出层：子类提供内容、做动画的View和动画、点击即关闭的区域
 */
public abstract class BasePopupWindow {
    private final Activity activity;
    private final View popupView;
    private final PopupWindow popupWindow;

    public BasePopupWindow(Activity activity) {
        this.activity = activity;
        popupView = onCreatePopupView();
        // Fills the screen; the final true makes the popup focusable, so it receives key events
        // such as back.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 弹出层的内容
     */
    public abstract View onCreatePopupView();

    /**
     * 执行显示动画的View
     */
    public abstract View initAnimaView();

    /**
     * May return null, in which case no animation is played.
     */
    protected abstract Animation initShowAnimation();

    /**
     * 点击即关闭的区域
     */
    public abstract View getClickToDismissView();

    public View getPopupWindowView() {
        return popupView;
    }

    public Context getContext() {
        return activity;
    }

    protected View createPopupById(int layoutId) {
        // No parent is given, so the layout root's own layout params are not applied.
        return LayoutInflater.from(activity).inflate(layoutId, null, false);
    }

    /**
     * Grows from the centre in 300 ms.
     */
    protected Animation getDefaultScaleAnimation() {
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        return animation;
    }

    public void showPopupWindow() {
        // Skips showing for a finishing activity or an already visible popup.
        if (activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            // Set on each show, replacing any earlier listener on that view.
            dismissView.setOnClickListener(v -> dismiss());
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The animation starts after showAtLocation so the animated view is already attached.
        View animaView = initAnimaView();
        Animation animation = initShowAnimation();
        if (animaView != null && animation != null) {
            animaView.startAnimation(animation);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
