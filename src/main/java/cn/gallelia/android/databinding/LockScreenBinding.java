/*
 * Exposes the lock-screen player's views as public final fields, set once by the constructor that
 * LockScreenBindingImpl calls. The class adds no variables or setters, so the screen's code works
 * on these fields directly.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.view.SildingFinishLayout;

/**
 * Lock-screen player (activity_lock): time, poster and title of the playing song, play controls;
 * sliding the layout away finishes the screen.
 */
public abstract class LockScreenBinding extends ViewDataBinding {
  @NonNull
  public final SildingFinishLayout sildingFinishLayout;

  @NonNull
  public final TextView lockTv1;

  @NonNull
  public final TextView lockTv2;

  @NonNull
  public final ImageView ivPoster;

  @NonNull
  public final TextView titleContent;

  @NonNull
  public final ImageView lockMusicPre;

  @NonNull
  public final ImageView btPlay;

  @NonNull
  public final ImageView lockMusicNext;

  /**
   * Several TextViews and ImageViews share types, so each argument's position must match the field
   * it is stored in; a swap still compiles.
   */
  protected LockScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SildingFinishLayout sildingFinishLayout, TextView lockTv1, TextView lockTv2, ImageView ivPoster,
      TextView titleContent, ImageView lockMusicPre, ImageView btPlay, ImageView lockMusicNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sildingFinishLayout = sildingFinishLayout;
    this.lockTv1 = lockTv1;
    this.lockTv2 = lockTv2;
    this.ivPoster = ivPoster;
    this.titleContent = titleContent;
    this.lockMusicPre = lockMusicPre;
    this.btPlay = btPlay;
    this.lockMusicNext = lockMusicNext;
  }
}
