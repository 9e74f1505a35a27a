/*
 * Entry points for the binding of a course map unit row. Both inflate overloads and bind hand
 * R.layout.c3_adapter_course_unit to DataBindingUtil, which returns the concrete binding. The
 * constructor passes its arguments to ViewDataBinding unchanged.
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
 * A unit row of the course map; no code reads its views.
 */
public abstract class C3AdapterCourseUnitBinding extends ViewDataBinding {
    protected C3AdapterCourseUnitBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Inflates under root. With attachToRoot false, root only supplies layout params, as row
     * adapters need.
     */
    @NonNull
    public static C3AdapterCourseUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.c3_adapter_course_unit, root, attachToRoot);
    }

    /**
     * Same as a null root and false: the view is detached and has no parent layout params.
     */
    @NonNull
    public static C3AdapterCourseUnitBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.c3_adapter_course_unit, null, false);
    }

    /**
     * Wraps a view already inflated from this layout, with the default binding component.
     */
    @NonNull
    public static C3AdapterCourseUnitBinding bind(@NonNull View view) {
        return (C3AdapterCourseUnitBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.c3_adapter_course_unit);
    }
}
