/*
 * Data-binding class for the c3_item_switch_unit row. It holds the row's TextView and two bindable
 * values, checked and short name. The setters are abstract, so these values change only through a
 * subclass. Every static factory goes through DataBindingUtil with that same layout id.
 */
package cn.gallelia.android.course3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * A unit row of the lesson switcher: the unit's short name, selected while the row is checked.
 */
public abstract class SwitchUnitItemBinding extends ViewDataBinding {
    /**
     * The row's TextView, handed in by the subclass constructor and fixed for the binding's
     * lifetime.
     */
    @NonNull
    public final android.widget.TextView unitName;

    @Bindable
    protected boolean mChecked;

    @Bindable
    protected java.lang.String mShortName;

    protected SwitchUnitItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView unitName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.unitName = unitName;
    }

    /**
     * getChecked returns mChecked, so an implementation must store the value in that field for the
     * getter to see it.
     */
    public abstract void setChecked(@Nullable boolean checked);

    @Nullable
    public boolean getChecked() {
        return mChecked;
    }

    /**
     * As with setChecked, getShortName reads mShortName, so the implementation has to write the
     * value there.
     */
    public abstract void setShortName(@Nullable java.lang.String shortName);

    @Nullable
    public java.lang.String getShortName() {
        return mShortName;
    }

    @NonNull
    public static SwitchUnitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.c3_item_switch_unit, root, attachToRoot);
    }

    @NonNull
    public static SwitchUnitItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null root and attachToRoot false, the row comes back unattached, and layout
        // params declared on its root are not applied.
        return DataBindingUtil.inflate(inflater, R.layout.c3_item_switch_unit, null, false);
    }

    @NonNull
    public static SwitchUnitItemBinding bind(@NonNull View view) {
        // The cast holds only for a view inflated from c3_item_switch_unit.
        return (SwitchUnitItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.c3_item_switch_unit);
    }
}
