package cn.gallelia.android.account.input;

import android.widget.EditText;
import android.view.View;

/**
 * The account input watcher (clear icon, spaced phone number) for screens that update their buttons through
 * updateButtonState.
 */
public class InputWatcher extends cn.gallelia.android.account.listener.InputWatcher {

    public InputWatcher(EditText edit, View clearIcon, boolean isPhone, AccountView view) {
        super(edit, clearIcon, isPhone, view::updateButtonState);
    }
}
