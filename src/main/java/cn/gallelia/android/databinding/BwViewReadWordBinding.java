package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.view.CircleProgressView;

/**
 * Read-along of one review expression (bw_view_read_word): the picture that is also the record
 * button, the countdown ring around it, the wave marks and the text to read.
 */
public abstract class BwViewReadWordBinding extends ViewDataBinding {
  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final ImageView progressBackground;

  @NonNull
  public final ImageView recordButton;

  @NonNull
  public final RelativeLayout recorderLayout;

  @NonNull
  public final TextView wordText;

  @NonNull
  public final ImageView waveLeft;

  @NonNull
  public final ImageView waveRight;

  @Nullable
  protected String word;

  protected BwViewReadWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleProgressView progressView, ImageView progressBackground, ImageView recordButton,
      RelativeLayout recorderLayout, TextView wordText, ImageView waveLeft, ImageView waveRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressView = progressView;
    this.progressBackground = progressBackground;
    this.recordButton = recordButton;
    this.recorderLayout = recorderLayout;
    this.wordText = wordText;
    this.waveLeft = waveLeft;
    this.waveRight = waveRight;
  }

  public abstract void setWord(@Nullable String word);

  /** The text to read aloud. */
  public void setEvalText(@Nullable String text) {
    setWord(text);
  }
}
