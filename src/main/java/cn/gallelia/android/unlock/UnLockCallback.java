/*
 * Receives unlock outcomes and, for mode 0, the raw unlock request.
 */
package cn.gallelia.android.unlock;

/**
 * 解锁回调
 */
public interface UnLockCallback {
    void onUnlockRequest(UnLockParams params);

    void onUnlocked();

    void onUnlockFailed(String message);


}
