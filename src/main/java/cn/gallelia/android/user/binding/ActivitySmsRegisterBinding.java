/*
 * Holds the views of the SMS login/register screen, found by id once in the constructor, and binds
 * two values onto them. setActivity and setLoginType each store their value and call
 * invalidateAll, which marks the binding dirty and asks for a rebind. executeBindings then sets
 * the title from loginType and the help link's click target from the activity, and
 * hasPendingBindings reports the dirty flag under the binding's lock.
 */
package cn.gallelia.android.user.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.user.view.SMSRegisterActivity;

/**
 * Binding of bw_ac_sms_register: the mobile, its error tip, the loading mark and the "help" link of the screen;
 * the title says register (login type 2) or log in.
 */
public class ActivitySmsRegisterBinding extends ViewDataBinding {
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final TextView errorTip;
    @NonNull
    public final View loadingView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final View helpView;
    @Nullable
    private SMSRegisterActivity activity;
    private int loginType;

    public ActivitySmsRegisterBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 0 declares no observable fields, so onFieldChange has nothing to react to.
        super(component, root, 0);
        phoneInput = root.findViewById(R.id.phone_input);
        errorTip = root.findViewById(R.id.error_tip);
        loadingView = root.findViewById(R.id.loading_view);
        titleView = root.findViewById(R.id.tvTitle);
        helpView = root.findViewById(R.id.tv_help);
        root.setTag(null);
        setRootTag(root);
    }

    public void setActivity(@Nullable SMSRegisterActivity activity) {
        this.activity = activity;
        invalidateAll();
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Both values are rebound on every pass, whatever the flags held: loginType 2 gives the
        // register title, and any other value, the default 0 included, gives the login title.
        titleView.setText(loginType == 2 ? R.string.account_phone_register : R.string.account_phone_login);
        // The activity is read once into a local so the null check and the method reference see
        // the same object; with no activity the help link gets a null listener.
        SMSRegisterActivity screen = activity;
        helpView.setOnClickListener(screen == null ? null : screen::openClientService);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Starts true because mDirtyFlags begins at -1, and stays false after a pass until a
            // setter calls invalidateAll again.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
