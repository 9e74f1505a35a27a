/*
 * Declares a binding type for the c3_item_switch_lesson layout with one TextView field,
 * lessonName, and one variable, lesson. The subclass supplies the view through the constructor and
 * implements setLesson, while getLesson returns the stored value. Instances come from the inflate
 * overloads or from bind on a view already inflated from c3_item_switch_lesson.
 */
package cn.gallelia.android.course3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * A lesson row of the lesson switcher: the lesson's name.
 */
public abstract class SwitchLessonItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView lessonName;

    @Bindable
    protected cn.gallelia.framework.model.Course3UnitLesson mLesson;

    /**
     * lessonName is resolved by the subclass from the inflated view and fixed for the binding's
     * lifetime.
     */
    protected SwitchLessonItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView lessonName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lessonName = lessonName;
    }

    /**
     * Accepts null.
     */
    public abstract void setLesson(@Nullable cn.gallelia.framework.model.Course3UnitLesson lesson);

    @Nullable
    public cn.gallelia.framework.model.Course3UnitLesson getLesson() {
        // Returns the field as stored, so it is null before any setLesson call.
        return mLesson;
    }

    @NonNull
    public static SwitchLessonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.c3_item_switch_lesson, root, attachToRoot);
    }

    @NonNull
    public static SwitchLessonItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The view is inflated detached, with no container layout params.
        return DataBindingUtil.inflate(inflater, R.layout.c3_item_switch_lesson, null, false);
    }

    @NonNull
    public static SwitchLessonItemBinding bind(@NonNull View view) {
        // The view must have been inflated from c3_item_switch_lesson; the default component is
        // used.
        return (SwitchLessonItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.c3_item_switch_lesson);
    }
}
