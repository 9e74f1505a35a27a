/*
 * Holds typed references to a layout's views: a root frame, a gesture view, a video container, a
 * loading bar and a video view. A subclass supplies each view through the constructor, and every
 * field is final and assigned once.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.lesson.view.layer.MusicLessonGestureView;
import cn.gallelia.android.lesson.view.layer.MusicSongVideoView;

public abstract class MusicLessonBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final MusicLessonGestureView gestureView;
    @NonNull
    public final FrameLayout videoContainer;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final MusicSongVideoView videoView;

    protected MusicLessonBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout rootFrame,
                                 MusicLessonGestureView gestureView, FrameLayout videoContainer,
                                 ProgressBar loadingBar, MusicSongVideoView videoView) {
        // _localFieldCount is handed to the base class unchanged as the number of observable
        // fields a subclass watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
        this.gestureView = gestureView;
        this.videoContainer = videoContainer;
        this.loadingBar = loadingBar;
        this.videoView = videoView;
    }
}
