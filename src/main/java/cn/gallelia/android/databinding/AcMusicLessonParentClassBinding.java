/*
 * Base binding for ac_music_lesson_parent_class, giving callers the back icon and the RecyclerView
 * found by the subclass; it holds no data variables. The static methods create or attach instances
 * of that layout through DataBindingUtil.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * The parent-class list of a music lesson.
 */
public abstract class AcMusicLessonParentClassBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView back;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected AcMusicLessonParentClassBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView back, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static AcMusicLessonParentClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.ac_music_lesson_parent_class, root, attachToRoot);
    }

    @NonNull
    public static AcMusicLessonParentClassBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller places the returned root
        // view.
        return DataBindingUtil.inflate(inflater, R.layout.ac_music_lesson_parent_class, null, false);
    }

    @NonNull
    public static AcMusicLessonParentClassBinding bind(@NonNull View view) {
        // Works only on a view inflated from this layout. It uses the default binding component,
        // and the cast narrows bind's general return type.
        return (AcMusicLessonParentClassBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ac_music_lesson_parent_class);
    }
}
