/*
 * Declares one no-argument callback, onDone, for implementers to run when notified.
 */
package cn.gallelia.android.view.dialog;

public interface DialogCallback {
    /**
     * 回调方法
     */
    void onDone();
}
