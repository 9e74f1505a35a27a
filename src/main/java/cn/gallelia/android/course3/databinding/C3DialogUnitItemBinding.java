/*
 * Entry points for the binding of a unit picker row. Both inflate overloads and bind pass
 * R.layout.c3_dialog_unit_item to DataBindingUtil, which returns the concrete binding. The
 * constructor just forwards its arguments to ViewDataBinding.
 */
package cn.gallelia.android.course3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * A row of the unit picker dialog; no code reads its views.
 */
public abstract class C3DialogUnitItemBinding extends ViewDataBinding {
    protected C3DialogUnitItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Inflates under root. With attachToRoot false, root only supplies layout params, as list rows
     * need.
     */
    @NonNull
    public static C3DialogUnitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.c3_dialog_unit_item, root, attachToRoot);
    }

    /**
     * Same as a null root and false: the view is detached and has no parent layout params.
     */
    @NonNull
    public static C3DialogUnitItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.c3_dialog_unit_item, null, false);
    }

    /**
     * Wraps a view already inflated from this layout, with the default binding component.
     */
    @NonNull
    public static C3DialogUnitItemBinding bind(@NonNull View view) {
        return (C3DialogUnitItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.c3_dialog_unit_item);
    }
}
