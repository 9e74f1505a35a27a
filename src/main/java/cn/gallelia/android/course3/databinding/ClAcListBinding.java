/*
 * Gives the cl_ac_list layout a binding type with no view fields and no variables. Its static
 * factories either inflate the layout or attach to a view already inflated from it, and
 * DataBindingUtil picks the concrete subclass by layout id.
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
 * The children lesson list screen; no code reads its views.
 */
public abstract class ClAcListBinding extends ViewDataBinding {
    /**
     * _localFieldCount is the number of observables the subclass watches; ClAcListBindingImpl
     * passes zero.
     */
    protected ClAcListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ClAcListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params and the new view is not added
        // to it.
        return DataBindingUtil.inflate(inflater, R.layout.cl_ac_list, root, attachToRoot);
    }

    @NonNull
    public static ClAcListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root view gets no layout params from a container.
        return DataBindingUtil.inflate(inflater, R.layout.cl_ac_list, null, false);
    }

    @NonNull
    public static ClAcListBinding bind(@NonNull View view) {
        // The view must have been inflated from cl_ac_list; the default DataBindingComponent is
        // used.
        return (ClAcListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.cl_ac_list);
    }
}
