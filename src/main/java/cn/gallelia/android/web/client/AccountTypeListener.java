/*
 * Listener told of a new account sub-type and of dismissal.
 */
package cn.gallelia.android.web.client;

import cn.gallelia.android.user.AccountType;

public interface AccountTypeListener {
    void onSubTypeChanged(AccountType.SubType type);
    void onDismiss();
}
