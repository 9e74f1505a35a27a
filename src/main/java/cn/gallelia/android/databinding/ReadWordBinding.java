/*
 * Abstract holder for the read-along page. The constructor stores eight views handed in by a
 * subclass. Three nullable data fields, the English and Chinese texts and an observable record
 * state, are written only through abstract setters that a subclass implements. The views are
 * public; the data fields are protected.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.view.CircleProgressView;
import cn.gallelia.player.video.VideoView;

/**
 * Read-along page (fg_readword): picture or video of the item, its English and Chinese, the record button with its countdown ring and the recording animation.
 */
public abstract class ReadWordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView wordImage;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final View playCover;

  @NonNull
  public final View recordLayout;

  @NonNull
  public final View startRecord;

  @NonNull
  public final CircleProgressView cpvReadword;

  @NonNull
  public final ImageView ivAnimation1;

  @NonNull
  public final ImageView ivAnimation2;

  @Nullable
  protected String english;

  @Nullable
  protected String chinese;

  /**
   * An ObservableInt, so a subclass can react to value changes on the same instance as well as to
   * a new instance being set.
   */
  @Nullable
  protected ObservableInt recordState;

  /**
   * Views are stored in parameter order; several share the type View or ImageView, so a swap still
   * compiles.
   */
  protected ReadWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView wordImage,
      VideoView videoView,
      View playCover,
      View recordLayout,
      View startRecord,
      CircleProgressView cpvReadword,
      ImageView ivAnimation1,
      ImageView ivAnimation2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wordImage = wordImage;
    this.videoView = videoView;
    this.playCover = playCover;
    this.recordLayout = recordLayout;
    this.startRecord = startRecord;
    this.cpvReadword = cpvReadword;
    this.ivAnimation1 = ivAnimation1;
    this.ivAnimation2 = ivAnimation2;
  }

  public abstract void setEnglish(@Nullable String english);

  public abstract void setChinese(@Nullable String chinese);

  public abstract void setRecordState(@Nullable ObservableInt recordState);
}
