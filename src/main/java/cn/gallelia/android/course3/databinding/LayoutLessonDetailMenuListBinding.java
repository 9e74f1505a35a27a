/*
 * Gives the layout_lesson_detail_menu_list layout a binding type with no view fields and no
 * variables. Callers obtain it by inflating the layout, either into an optional parent or
 * detached, or by wrapping a view already inflated from it with bind. DataBindingUtil returns the
 * concrete subclass registered for the layout id.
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
 * The lesson page block menu list; LessonDetailMenu reads it by id.
 */
public abstract class LayoutLessonDetailMenuListBinding extends ViewDataBinding {
    /**
     * _localFieldCount counts watched observables; LayoutLessonDetailMenuListBindingImpl passes
     * zero.
     */
    protected LayoutLessonDetailMenuListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static LayoutLessonDetailMenuListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only provides layout params and does not receive the view.
        return DataBindingUtil.inflate(inflater, R.layout.layout_lesson_detail_menu_list, root, attachToRoot);
    }

    @NonNull
    public static LayoutLessonDetailMenuListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, so the root gets no container layout params.
        return DataBindingUtil.inflate(inflater, R.layout.layout_lesson_detail_menu_list, null, false);
    }

    @NonNull
    public static LayoutLessonDetailMenuListBinding bind(@NonNull View view) {
        // The view must have been inflated from layout_lesson_detail_menu_list; the default
        // DataBindingComponent is used.
        return (LayoutLessonDetailMenuListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_lesson_detail_menu_list);
    }
}
