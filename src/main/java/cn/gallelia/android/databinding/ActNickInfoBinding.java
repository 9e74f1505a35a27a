/*
 * Base binding for act_nick_info. It holds the nickname EditText found by the subclass and the
 * nick string, whose setter the subclass implements. The static methods build or attach an
 * instance for that layout through DataBindingUtil.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * Editing the own nickname in a class: the field starts with the current one.
 */
public abstract class ActNickInfoBinding extends ViewDataBinding {
    @NonNull
    public final EditText etNick;

    /**
     * Not marked bindable, so setting it sends no property-change notice. getNick returns the last
     * value set, not what the user has typed.
     */
    @Nullable
    protected String mNick;

    protected ActNickInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etNick) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etNick = etNick;
    }

    public abstract void setNick(@Nullable String nick);

    @Nullable
    public String getNick() {
        return mNick;
    }

    @NonNull
    public static ActNickInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.act_nick_info, root, attachToRoot);
    }

    @NonNull
    public static ActNickInfoBinding bind(@NonNull View view) {
        return (ActNickInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.act_nick_info);
    }
}
