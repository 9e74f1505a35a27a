/*
 * Abstract base for the settings screen binding. It exposes the switch icon, subtitle and
 * developer text views and stores the two bindable inputs. Subclasses implement both setters, and
 * the getters return the stored fields, which stay null until a value is set.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.user.view.SettingsActivity;

/**
 * Binding of the settings screen: the activity handles the row clicks, notifyEnabled shows the
 * rows that need a logged-in user.
 */
public abstract class SettingsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivChildlockSwitch;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView tvDevelop;

    @Bindable
    protected SettingsActivity mActivity;

    /**
     * Kept as a Boolean rather than a primitive, so it can stay null until set.
     */
    @Bindable
    protected Boolean mNotifyEnabled;

    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivChildlockSwitch, TextView subtitleText, TextView tvDevelop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivChildlockSwitch = ivChildlockSwitch;
        this.subtitleText = subtitleText;
        this.tvDevelop = tvDevelop;
    }

    public abstract void setActivity(@Nullable SettingsActivity activity);

    @Nullable
    public SettingsActivity getActivity() {
        // Returns the stored reference as is; it is null before setActivity or setVariable has
        // stored one.
        return mActivity;
    }

    public abstract void setNotifyEnabled(@Nullable Boolean notifyEnabled);

    @Nullable
    public Boolean getNotifyEnabled() {
        return mNotifyEnabled;
    }
}
