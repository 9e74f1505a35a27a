package cn.gallelia.android.account.input;

/**
 * An account screen told by its InputWatcher that an input changed.
 */
public interface AccountView {
    void updateButtonState();
}
