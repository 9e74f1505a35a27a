/*
 * Toolbar activity base for the app. It passes touches and pause/resume to Bugtags, plays a close
 * animation on finish, and on request 1002 checks the overlay permission. It also maps errors for
 * the empty and error views. The toolbar has a close icon on the left and an image on the right,
 * and no text on either side.
 */
package cn.gallelia.android.base;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;

import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.utils.auxiliary.Auxiliary;
import cn.gallelia.common.activity.BaseToolbarActivity;
import cn.gallelia.utils.ViewUtils;

import com.bugtags.library.Bugtags;

import app.net.ApiErrorMapper;
import cn.dortatro.utils.log.Logger;

/**
 * ToolBarActivity基类
 */

public abstract class BwBaseToolBarActivity<SV extends ViewDataBinding> extends BaseToolbarActivity<SV> {
    public static final String TAG = "BwBaseToolBarActivity";

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(). Subclasses skip it by returning false from
        // isShowCloseAnimation, and finishNoAnim skips it too.
        if (isShowCloseAnimation()) {
            ViewUtils.closeCurrentActivity(this);
        }
    }

    /**
     * 取消 activity 消失动画
     */
    public void finishNoAnim() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // Settings.canDrawOverlays exists from API 23. The check runs 1000 ms later on the
            // main handler and shows the overlay only if permission is granted.
            if (Build.VERSION.SDK_INT >= 23) {
                BwApplication.getMainHandler().postDelayed(() -> {
                    if (Settings.canDrawOverlays(BwBaseToolBarActivity.this)) {
                        Auxiliary.Companion.getInstanceLazy().showOverlay(BwBaseToolBarActivity.this);
                    } else {
                        Logger.log(TAG, "ACTION_MANAGE_OVERLAY_PERMISSION 权限已被拒绝");
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
    }

    public void showEmpty(Throwable throwable) {
        // The throwable is ignored, and the empty view gets a blank message.
        super.showEmpty("");
    }

    /**
     * Styled text is shown as its plain characters.
     */
    public void showEmpty(CharSequence msg) {
        super.showEmpty(msg == null ? "" : msg.toString());
    }

    public void showError(Throwable throwable) {
        // Unlike the fragment version, every failure goes to the error view with the mapped
        // message.
        Throwable apiThrowable = ApiErrorMapper.toApiException(throwable);
        super.showError(apiThrowable.getMessage());
    }

    @Override
    public int getLeftImage() {
        return R.mipmap.bw_ic_close_black;
    }

    @Override
    public String getLeftText() {
        return null;
    }

    @Override
    public int getRightImage() {
        return R.mipmap.bw_ic_left;
    }

    @Override
    public String getRightText() {
        return null;
    }

    protected boolean isShowCloseAnimation() {
        return true;
    }
}
