/*
 * Holds typed references to the views of a video note layout: an outer frame, a content frame, a
 * progress bar and a VideoView. A subclass constructor supplies them once, and the class declares
 * no bindable variables.
 */
package cn.gallelia.android.note.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.player.video.VideoView;

public abstract class NoteVideoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout content;
  @NonNull
  public final FrameLayout root;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final VideoView video;

  protected NoteVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout content, FrameLayout root, ProgressBar progressBar, VideoView video) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.root = root;
    this.progressBar = progressBar;
    this.video = video;
  }
}
