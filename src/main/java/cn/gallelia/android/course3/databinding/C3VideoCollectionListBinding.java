/*
 * Entry points for the video collection list layout's binding. Both inflate overloads and bind
 * give R.layout.c3_video_collection_list to DataBindingUtil, which returns the concrete binding.
 * The constructor passes its arguments straight to ViewDataBinding.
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
 * The video collection list; no code reads its views.
 */
public abstract class C3VideoCollectionListBinding extends ViewDataBinding {
    protected C3VideoCollectionListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Inflates under root. With attachToRoot false, root only supplies layout params and the
     * caller adds the view.
     */
    @NonNull
    public static C3VideoCollectionListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.c3_video_collection_list, root, attachToRoot);
    }

    /**
     * Same as a null root and false: the view is left detached, without parent layout params.
     */
    @NonNull
    public static C3VideoCollectionListBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.c3_video_collection_list, null, false);
    }

    /**
     * Wraps a view already inflated from this layout, using the default binding component.
     */
    @NonNull
    public static C3VideoCollectionListBinding bind(@NonNull View view) {
        return (C3VideoCollectionListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.c3_video_collection_list);
    }
}
