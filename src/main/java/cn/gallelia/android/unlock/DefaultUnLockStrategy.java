/*
 * Hands the whole unlock request straight to the caller's callback, with no dialog, no login check
 * and nothing done in onResult.
 */
package cn.gallelia.android.unlock;

final class DefaultUnLockStrategy extends UnLockStrategy {


    public DefaultUnLockStrategy(UnLockParams params) {
        super(params);
    }

    @Override
    public UnLockStrategy unlock() {
        params.getCallback().onUnlockRequest(params);
        return this;
    }

    @Override
    public void onResult() {

    }
}
