/*
 * Gives the cl_ac_player_controller layout a binding type with no view fields and no variables.
 * The two inflate overloads create the view tree through DataBindingUtil, and bind wraps a view
 * already inflated from this layout. In both paths DataBindingUtil returns the concrete subclass
 * registered for the layout id.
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
 * The children lesson player controls; no code reads its views.
 */
public abstract class ClAcPlayerControllerBinding extends ViewDataBinding {
    /**
     * _localFieldCount counts the observables the subclass watches;
     * ClAcPlayerControllerBindingImpl passes zero.
     */
    protected ClAcPlayerControllerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ClAcPlayerControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root is used only for layout params and does not receive the
        // view.
        return DataBindingUtil.inflate(inflater, R.layout.cl_ac_player_controller, root, attachToRoot);
    }

    @NonNull
    public static ClAcPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view is neither attached nor given layout params from a
        // container.
        return DataBindingUtil.inflate(inflater, R.layout.cl_ac_player_controller, null, false);
    }

    @NonNull
    public static ClAcPlayerControllerBinding bind(@NonNull View view) {
        // Uses the default DataBindingComponent; the view must come from cl_ac_player_controller.
        return (ClAcPlayerControllerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.cl_ac_player_controller);
    }
}
