/*
 * Abstract binding for fg_music_lesson_objective: it holds the list and gesture-layer views plus
 * the presenter and shortId values, while the subclass implements the setters and the rebind
 * logic. The static inflate and bind helpers go through DataBindingUtil with this one layout id,
 * which selects the concrete binding class, so callers get this type back.
 */
package cn.gallelia.android.databinding;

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
 * The objective page of a music lesson: its list, the gesture layer, back and the page audio.
 */
public abstract class FgMusicLessonObjectiveBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final cn.gallelia.android.lesson.view.layer.MusicLessonGestureView gestureView;

    /**
     * Read by the subclass when it builds click handlers; change it through setPresenter so that a
     * rebind is requested.
     */
    @Bindable
    protected cn.gallelia.android.lesson.navigator.MusicLessonNavigator mPresenter;

    /**
     * Passed to the presenter's background-audio call; set it through setShortId.
     */
    @Bindable
    protected java.lang.String mShortId;

    protected FgMusicLessonObjectiveBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView, cn.gallelia.android.lesson.view.layer.MusicLessonGestureView gestureView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.gestureView = gestureView;
    }

    public abstract void setPresenter(@Nullable cn.gallelia.android.lesson.navigator.MusicLessonNavigator presenter);

    @Nullable
    public cn.gallelia.android.lesson.navigator.MusicLessonNavigator getPresenter() {
        return mPresenter;
    }

    public abstract void setShortId(@Nullable java.lang.String shortId);

    @Nullable
    public java.lang.String getShortId() {
        return mShortId;
    }

    @NonNull
    public static FgMusicLessonObjectiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fg_music_lesson_objective, root, attachToRoot);
    }

    @NonNull
    public static FgMusicLessonObjectiveBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fg_music_lesson_objective, null, false);
    }

    @NonNull
    public static FgMusicLessonObjectiveBinding bind(@NonNull View view) {
        // Expects the root of a view inflated from fg_music_lesson_objective; the cast relies on
        // that layout's binding.
        return (FgMusicLessonObjectiveBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fg_music_lesson_objective);
    }
}
