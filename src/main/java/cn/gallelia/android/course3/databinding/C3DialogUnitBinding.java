/*
 * Entry points for the unit picker dialog's binding. Both inflate overloads and bind call
 * DataBindingUtil with R.layout.c3_dialog_unit, which returns the concrete binding. The
 * constructor forwards its arguments to ViewDataBinding.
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
 * The unit picker dialog; no code reads its views.
 */
public abstract class C3DialogUnitBinding extends ViewDataBinding {
    protected C3DialogUnitBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Inflates under root. With attachToRoot false, root only lends layout params.
     */
    @NonNull
    public static C3DialogUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.c3_dialog_unit, root, attachToRoot);
    }

    /**
     * Same as a null root and false: the view comes back detached, with no parent layout params.
     */
    @NonNull
    public static C3DialogUnitBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.c3_dialog_unit, null, false);
    }

    /**
     * Wraps a view already inflated from this layout, using the default binding component.
     */
    @NonNull
    public static C3DialogUnitBinding bind(@NonNull View view) {
        return (C3DialogUnitBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.c3_dialog_unit);
    }
}
