/*
 * Starts two view animations: a rotation loaded from the user_progress_rotate resource and a short
 * horizontal shake built in code.
 */
package cn.gallelia.android.user.screenshot;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import cn.gallelia.android.R;
import cn.gallelia.framework.ui.base.FrameworkApplication;

public class AnimationHelper {

    /**
     * 开始旋转动画
     */
    public static void startRotateAnimation(View loadView) {
        // The application instance loads the resource, so callers pass only the target view and no
        // Context.
        Animation rotate = AnimationUtils.loadAnimation(FrameworkApplication.Companion.getInstance(), R.anim.user_progress_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // Setting the interpolator after loading overrides any interpolator the resource declares
        // and keeps the angular speed constant.
        rotate.setInterpolator(lin);
        loadView.startAnimation(rotate);//开始动画
    }

    public static void startShakeAnimation(View targetView) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setDuration(300);
        // CycleInterpolator(8) maps progress t to sin(2π·8·t), so the 0→10 px delta swings between
        // −10 and +10 px eight times in 300 ms, about 37.5 ms per swing.
        translateAnimation.setInterpolator(new CycleInterpolator(8));
        targetView.startAnimation(translateAnimation);
    }
}
