/*
 * Abstract binding for the act_music_lesson_video layout that holds four views found by id and
 * offers static factories to inflate that layout or wrap a view already inflated from it.
 * DataBindingUtil returns the concrete subclass for the layout, so each factory hands back a
 * binding whose constructor has already filled these final fields.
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
 * The music lesson video screen.
 */
public abstract class VideoBindingBase extends ViewDataBinding {
    @NonNull
    public final cn.gallelia.android.lesson.view.layer.MusicSongVideoView videoView;

    @NonNull
    public final android.widget.ImageView ivBreak;

    @NonNull
    public final android.widget.FrameLayout codeRateFrame;

    @NonNull
    public final android.widget.TextView codeRate;

    /**
     * Stores views that the subclass has already looked up and cast; it does no lookup itself, so
     * the argument order must match the subclass's slot casts.
     */
    protected VideoBindingBase(Object _bindingComponent, View _root, int _localFieldCount, cn.gallelia.android.lesson.view.layer.MusicSongVideoView videoView, android.widget.ImageView ivBreak, android.widget.FrameLayout codeRateFrame, android.widget.TextView codeRate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoView = videoView;
        this.ivBreak = ivBreak;
        this.codeRateFrame = codeRateFrame;
        this.codeRate = codeRate;
    }

    @NonNull
    public static VideoBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the root only supplies layout params and the new view is not
        // added to it.
        return DataBindingUtil.inflate(inflater, R.layout.act_music_lesson_video, root, attachToRoot);
    }

    @NonNull
    public static VideoBindingBase inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.act_music_lesson_video, null, false);
    }

    @NonNull
    public static VideoBindingBase bind(@NonNull View view) {
        // The cast holds because the lookup is keyed by this layout id.
        return (VideoBindingBase) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.act_music_lesson_video);
    }
}
