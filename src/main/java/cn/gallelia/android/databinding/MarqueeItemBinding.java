/*
 * Holds the eight views of a song row as public final fields, set once by the constructor. There
 * are no variables or setters, so the implementing binding supplies the views and the code using
 * it drives them directly, including the MarqueTextView that shows the name.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.common.widget.textview.MarqueTextView;

/**
 * Views of a song bar row with a marquee song name (SongItemBinding is its Impl); no variables.
 */
public abstract class MarqueeItemBinding extends ViewDataBinding {
  @NonNull
  public final Space centerLine;

  @NonNull
  public final View gradient;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View layout;

  @NonNull
  public final TextView sceneName;

  @NonNull
  public final ImageView songList;

  @NonNull
  public final MarqueTextView songName;

  @NonNull
  public final ImageView songPlay;

  /**
   * Arguments must follow the field order. The ImageViews and the two plain Views share types, so
   * a swapped argument still compiles but binds the wrong view.
   */
  protected MarqueeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space centerLine, View gradient, ImageView icon, View layout, TextView sceneName,
      ImageView songList, MarqueTextView songName, ImageView songPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerLine = centerLine;
    this.gradient = gradient;
    this.icon = icon;
    this.layout = layout;
    this.sceneName = sceneName;
    this.songList = songList;
    this.songName = songName;
    this.songPlay = songPlay;
  }
}
