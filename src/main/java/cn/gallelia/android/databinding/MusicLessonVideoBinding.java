/*
 * Declares the three views of the lesson video layout as final public fields and offers static
 * factories that create or attach the concrete binding through DataBindingUtil, all keyed to the
 * same layout id.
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
 * The title bar laid over a music lesson video, with the bit rate switch.
 */
public abstract class MusicLessonVideoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleView;

    @NonNull
    public final android.widget.FrameLayout codeRateFrame;

    @NonNull
    public final android.widget.TextView codeRate;

    /**
     * The views arrive from the subclass by position; swapping the two TextView arguments would
     * still compile but wire the wrong views.
     */
    protected MusicLessonVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleView, android.widget.FrameLayout codeRateFrame, android.widget.TextView codeRate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.codeRateFrame = codeRateFrame;
        this.codeRate = codeRate;
    }

    @NonNull
    public static MusicLessonVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fg_music_lesson_video, root, attachToRoot);
    }

    @NonNull
    public static MusicLessonVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and does not attach, so the caller must add the returned root view
        // itself.
        return DataBindingUtil.inflate(inflater, R.layout.fg_music_lesson_video, null, false);
    }

    @NonNull
    public static MusicLessonVideoBinding bind(@NonNull View view) {
        // Uses the default binding component and casts the result to this type.
        return (MusicLessonVideoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fg_music_lesson_video);
    }
}
