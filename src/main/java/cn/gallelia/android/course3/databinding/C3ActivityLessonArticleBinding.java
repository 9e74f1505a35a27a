/*
 * Entry points for the lesson article layout's binding. Both inflate overloads and bind go through
 * DataBindingUtil with R.layout.c3_activity_lesson_article, which picks the concrete binding for
 * that layout. The constructor only passes its arguments on to ViewDataBinding.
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
 * The lesson article screen; no code reads its views.
 */
public abstract class C3ActivityLessonArticleBinding extends ViewDataBinding {
    protected C3ActivityLessonArticleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Inflates under root. With attachToRoot false, the root only supplies layout params and the
     * caller adds the view itself.
     */
    @NonNull
    public static C3ActivityLessonArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.c3_activity_lesson_article, root, attachToRoot);
    }

    /**
     * Same as passing a null root and false, so the view stays detached and gets no parent layout
     * params.
     */
    @NonNull
    public static C3ActivityLessonArticleBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.c3_activity_lesson_article, null, false);
    }

    /**
     * Wraps a view already inflated from this layout, using the default binding component.
     */
    @NonNull
    public static C3ActivityLessonArticleBinding bind(@NonNull View view) {
        return (C3ActivityLessonArticleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.c3_activity_lesson_article);
    }
}
