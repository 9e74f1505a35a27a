/*
 * Gives the leo_cl_ac_list layout a binding type with no view fields and no variables. The two
 * inflate overloads create the view tree through DataBindingUtil, and bind wraps a view already
 * inflated from this layout. In both cases DataBindingUtil returns the subclass chosen by layout
 * id.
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
 * The children lesson list screen (second style); no code reads its views.
 */
public abstract class LeoClAcListBinding extends ViewDataBinding {
    /**
     * _localFieldCount is how many observables the subclass watches; LeoClAcListBindingImpl passes
     * zero.
     */
    protected LeoClAcListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static LeoClAcListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is false, root only lends layout params and does not receive the view.
        return DataBindingUtil.inflate(inflater, R.layout.leo_cl_ac_list, root, attachToRoot);
    }

    @NonNull
    public static LeoClAcListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params.
        return DataBindingUtil.inflate(inflater, R.layout.leo_cl_ac_list, null, false);
    }

    @NonNull
    public static LeoClAcListBinding bind(@NonNull View view) {
        // Expects a view inflated from leo_cl_ac_list.
        return (LeoClAcListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.leo_cl_ac_list);
    }
}
