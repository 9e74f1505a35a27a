/*
 * Declares the player screen's views as final public fields, each filled once by the constructor,
 * plus three bindable boolean flags. The setters for those flags are abstract, so a subclass
 * decides how a value reaches the views, and @Bindable lets data binding give each flag a variable
 * id. rootLayout is not passed in; it is the same root view the superclass receives.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.gallelia.android.view.DisKView;
import cn.gallelia.view.LyricView;
import cn.gallelia.view.SimpleTimeBar;

/**
 * The music player screen (bw_ac_music_play): cover disk, lyrics, progress and the play controls;
 * the variables show the loading view, the lyric retry view and the play state icon.
 */
public abstract class MusicPlayBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout coverLayout;

  @NonNull
  public final ImageView playStateIcon;

  @NonNull
  public final ImageView listButton;

  @NonNull
  public final ImageView loopModeButton;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final RecyclerView lyricList;

  @NonNull
  public final LyricView lyricView;

  @NonNull
  public final SimpleTimeBar timeBar;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final DisKView coverView;

  @NonNull
  public final TextView retryView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView memoryTip;

  @NonNull
  public final View lyricMask;

  @NonNull
  public final View progress;

  @NonNull
  public final TextView lyricSwitch;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final View touchArea;

  @NonNull
  public final View shaderTop;

  @NonNull
  public final View shaderBottom;

  @NonNull
  public final ImageView collectButton;

  /**
   * infoLayout, progressLayout and controlLayout are typed as plain View, so any layout-specific
   * method needs a cast.
   */
  @NonNull
  public final View infoLayout;

  @NonNull
  public final View progressLayout;

  @NonNull
  public final View controlLayout;

  @NonNull
  public final View rootLayout;

  /**
   * The flags are primitive booleans, so they start false and cannot hold null; the setters take
   * boolean for the same reason.
   */
  @Bindable
  protected boolean loading;

  @Bindable
  protected boolean error;

  @Bindable
  protected boolean canPlay;

  /**
   * Arguments are assigned to fields by position. Several neighbours share a type, such as the
   * ImageView buttons or the View layouts, so a reordered call still compiles but binds the wrong
   * views.
   */
  protected MusicPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout coverLayout, ImageView playStateIcon, ImageView listButton,
      ImageView loopModeButton, ImageView nextButton, ImageView playButton,
      ImageView previousButton, RecyclerView lyricList, LyricView lyricView, SimpleTimeBar timeBar,
      TextView durationText, TextView positionText, TextView titleText, DisKView coverView,
      TextView retryView, FrameLayout contentFrame, TextView memoryTip, View lyricMask,
      View progress, TextView lyricSwitch, FrameLayout toolbarContainer, View touchArea,
      View shaderTop, View shaderBottom, ImageView collectButton, View infoLayout,
      View progressLayout, View controlLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverLayout = coverLayout;
    this.playStateIcon = playStateIcon;
    this.listButton = listButton;
    this.loopModeButton = loopModeButton;
    this.nextButton = nextButton;
    this.playButton = playButton;
    this.previousButton = previousButton;
    this.lyricList = lyricList;
    this.lyricView = lyricView;
    this.timeBar = timeBar;
    this.durationText = durationText;
    this.positionText = positionText;
    this.titleText = titleText;
    this.coverView = coverView;
    this.retryView = retryView;
    this.contentFrame = contentFrame;
    this.memoryTip = memoryTip;
    this.lyricMask = lyricMask;
    this.progress = progress;
    this.lyricSwitch = lyricSwitch;
    this.toolbarContainer = toolbarContainer;
    this.touchArea = touchArea;
    this.shaderTop = shaderTop;
    this.shaderBottom = shaderBottom;
    this.collectButton = collectButton;
    this.infoLayout = infoLayout;
    this.progressLayout = progressLayout;
    this.controlLayout = controlLayout;
    // Kept as View, so callers that need the concrete root type must cast it.
    this.rootLayout = _root;
  }

  /**
   * Declared abstract: callers set the flag through the concrete binding, which alone maps it to
   * views.
   */
  public abstract void setLoading(boolean loading);

  public abstract void setError(boolean error);

  public abstract void setCanPlay(boolean canPlay);
}
