/*
 * Process-wide entry point that maps a params mode to an unlock strategy and, except for mode 0,
 * puts a confirmation dialog in front of it. Mode 0 unlocks immediately, and mode 5 uses a
 * separate dialog class. Any other mode uses the common dialog, whose click first forces portrait
 * orientation if the screen is landscape. The returned strategy lets the caller feed results back
 * later. The manager also holds a main-thread handler and a flag that the WeChat-bind strategy
 * sets before opening WeChat and clears in onResult.
 */
package cn.gallelia.android.unlock;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.gallelia.android.unlock.dialog.UnLockDialog;
import cn.gallelia.android.unlock.dialog.VVIPUnLockDialog;

import org.jetbrains.annotations.NotNull;

public final class UnLockManager {
    /**
     * Main-looper handler that the login strategy uses to delay its success dialog.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen exactly once across threads.
     */
    private static final class SingletonHolder {
        private static final UnLockManager instance = new UnLockManager();
    }

    private UnLockManager() {

    }

    public static UnLockManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Unknown modes fall to default, so mode 7, for example, gets the default strategy. showUnlock
     * still wraps that strategy in the common dialog, because it only special-cases 0 and 5.
     */
    private UnLockStrategy createStrategy(@NotNull UnLockParams params) {
        switch (params.getMode()) {
            case 0:
            default:
                return new DefaultUnLockStrategy(params);
            case 1:
                return new WechatBindUnLockStrategy(params);
            case 2:
                return new ShareUnLockStrategy(params);
            case 3:
                return new PageUnLockStrategy(params);
            case 4:
                return new LoginUnLockStrategy(params);
            case 5:
                return new VipUnLockStrategy(params);
        }
    }

    private boolean waitingForWechat;

    public boolean getWaitingForWechat() {
        return waitingForWechat;
    }

    public void setWaitingForWechat(boolean waitingForWechat) {
        this.waitingForWechat = waitingForWechat;
    }


    /**
     * @param params 解锁参数
     * @return 解锁策略
     */
    public UnLockStrategy showUnlock(@NotNull UnLockParams params) {


        if (params.getMode() == 0) {
            return createStrategy(params).unlock();
        }

        if (params.getMode() == 5) {
            UnLockStrategy strategy = createStrategy(params);
            VVIPUnLockDialog unLockDialog = VVIPUnLockDialog.newInstance();

            unLockDialog.setUnlockParams(params);
            unLockDialog.setClickListener(v -> {
                strategy.unlock();
                unLockDialog.dismissAllowingStateLoss();
            });

            unLockDialog.show(params.getActivity().getSupportFragmentManager(), params.getActivity().getSupportFragmentManager().getClass().getSimpleName());
            return strategy;
        } else {
            UnLockStrategy strategy = createStrategy(params);
            UnLockDialog unLockDialog = UnLockDialog.newInstance();

            unLockDialog.setUnlockParams(params);
            unLockDialog.setClickListener(v -> {
                if (params.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                strategy.unlock();
                unLockDialog.dismissAllowingStateLoss();
            });


            unLockDialog.show(params.getActivity().getSupportFragmentManager(), params.getActivity().getSupportFragmentManager().getClass().getSimpleName());

            return strategy;
        }
    }
}
