/*
 * Gives the cl_fg_picture_book layout a binding type with no view fields and no variables. Callers
 * either inflate the layout through one of the two overloads or wrap an already inflated view with
 * bind, and DataBindingUtil returns the subclass registered for this layout id.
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
 * A picture book page; no code reads its views.
 */
public abstract class ClFgPictureBookBinding extends ViewDataBinding {
    /**
     * _localFieldCount counts the observables the subclass tracks; ClFgPictureBookBindingImpl
     * passes zero.
     */
    protected ClFgPictureBookBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ClFgPictureBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, the view is not added to root; root only shapes its layout
        // params.
        return DataBindingUtil.inflate(inflater, R.layout.cl_fg_picture_book, root, attachToRoot);
    }

    @NonNull
    public static ClFgPictureBookBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no container layout params.
        return DataBindingUtil.inflate(inflater, R.layout.cl_fg_picture_book, null, false);
    }

    @NonNull
    public static ClFgPictureBookBinding bind(@NonNull View view) {
        // Requires a view inflated from cl_fg_picture_book and uses the default component.
        return (ClFgPictureBookBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.cl_fg_picture_book);
    }
}
