/*
 * Unlocks by requiring a signed-in user. A user who is already logged in is unlocked at once.
 * Otherwise the login flow runs and its outcome is shown in a result dialog. Dismissing a success
 * dialog fires onUnlocked, while dismissing a failure dialog fires nothing. The dialog is deferred
 * through a lifecycle observer on the host activity rather than shown directly.
 */
package cn.gallelia.android.unlock;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.gallelia.android.unlock.dialog.UnLockResultDialog;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.LoginCallback;

final class LoginUnLockStrategy extends UnLockStrategy {


    LoginUnLockStrategy(UnLockParams params) {
        super(params);
    }

    private void showResultDialog(boolean isSuccess, String message) {

        UnLockResultDialog dialog1 = UnLockResultDialog.newInstance(isSuccess,
                message);

        dialog1.setDismissListener(dialog -> {
            if (isSuccess) {
                params.getCallback().onUnlocked();
            }

        });

        // shown once the activity is resumed (at once if it is); a destroyed activity never shows it
        params.getActivity().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Removing the observer before showing means each call shows its dialog at
                    // most once, even if the activity later pauses and resumes again.
                    source.getLifecycle().removeObserver(this);
                    dialog1.show(params.getActivity().getSupportFragmentManager(), params.getActivity().getClass().getSimpleName());
                }
            }
        });

    }

    @Override
    public void onResult() {

    }

    @Override
    public UnLockStrategy unlock() {
        // When already logged in there is no dialog, and the callback is told immediately.
        if (AppUserInfo.getInstance().isLogin()) {
            params.getCallback().onUnlocked();
        } else {
            AppUserInfo.getInstance().doLogin(params.getActivity(), new LoginCallback() {
                @Override
                public void onSuccess() {
                    // The success dialog is posted to the main thread after 1000 ms. The failure
                    // dialog is asked for at once.
                    UnLockManager.getInstance().mainHandler.postDelayed(() -> showResultDialog(true, "恭喜，解锁成功"), 1000L);
                }

                @Override
                public void onFailed() {
                    showResultDialog(false, "抱歉，解锁失败");
                }
            });
        }
        return this;
    }
}
