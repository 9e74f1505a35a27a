package app.core.main.account.listener;

import cn.gallelia.android.user.AccountType;

/**
 * A page that follows the account: its sub type (what the account has) and whether it may show the
 * class messages.
 */
public interface AccountListener {

    void onSubTypeChanged(AccountType.SubType subType);

    void hideMessage();
}
