package cn.gallelia.android.account.listener;

/**
 * An account screen told by its InputWatcher that an input changed (it updates its buttons).
 */
public interface AccountView {
    void onInputChanged();
}
