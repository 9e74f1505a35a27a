/*
 * Holds typed references to the audio player layout's views: the animation image and icon, title
 * and duration texts, play and stop buttons, a progress bar, three LinearLayouts, an activity tip
 * text and an ExoPlayer SimpleExoPlayerView. A concrete subclass finds the views and passes them
 * to the constructor, which hands the component, root and field count to ViewDataBinding and
 * stores each view.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.view.AudioAnimImageView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public abstract class AudioPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView audioAnimBg;

  @NonNull
  public final TextView audioDuration;

  @NonNull
  public final AudioAnimImageView audioIconAnim;

  @NonNull
  public final TextView audioTitle;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnStop;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SimpleExoPlayerView player;

  @NonNull
  public final TextView tvActivityTip;

  /**
   * The parameter order differs from the field order: audioTitle comes before audioIconAnim, and
   * tvActivityTip before player. A subclass must pass its views in this parameter order, or the
   * wrong view ends up in a field.
   */
  protected AudioPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView audioAnimBg, TextView audioDuration, TextView audioTitle,
      AudioAnimImageView audioIconAnim, LinearLayout bottomLayout, LinearLayout centerLayout,
      LinearLayout leftLayout, TextView tvActivityTip, SimpleExoPlayerView player,
      ProgressBar progressBar, ImageView btnPlay, ImageView btnStop) {
    // _localFieldCount is the number of observable fields the ViewDataBinding base tracks for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioAnimBg = audioAnimBg;
    this.audioDuration = audioDuration;
    this.audioTitle = audioTitle;
    this.audioIconAnim = audioIconAnim;
    this.bottomLayout = bottomLayout;
    this.centerLayout = centerLayout;
    this.leftLayout = leftLayout;
    this.tvActivityTip = tvActivityTip;
    this.player = player;
    this.progressBar = progressBar;
    this.btnPlay = btnPlay;
    this.btnStop = btnStop;
  }
}
