/*
 * Abstract base for a sentence page binding. It holds seven views, from the picture to the
 * previous and next buttons, and two nullable strings that subclasses set through setFirstText and
 * setSecondText. setEnglish and setChinese only forward to those two setters, so either name runs
 * the same subclass code.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A sentence page of the interactive lesson (fg_lesson_sentence): picture, the English line over
 * the Chinese one, and previous/next.
 */
public abstract class SentenceLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView sentenceImage;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final LinearLayout sentenceContainer;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView previousButton;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @Nullable
  protected String firstText;

  @Nullable
  protected String secondText;

  protected SentenceLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView sentenceImage, FrameLayout imageFrame, LinearLayout sentenceContainer, TextView nextButton,
      TextView previousButton, TextView firstTextView, TextView secondTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sentenceImage = sentenceImage;
    this.imageFrame = imageFrame;
    this.sentenceContainer = sentenceContainer;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  public abstract void setFirstText(@Nullable String firstText);

  public abstract void setSecondText(@Nullable String secondText);

  public void setEnglish(@Nullable String english) {
    // Forwards the value unchanged, null included, so all handling happens in the subclass's
    // setFirstText.
    setFirstText(english);
  }

  public void setChinese(@Nullable String chinese) {
    // Forwards the second line the same way: setChinese(x) is exactly setSecondText(x).
    setSecondText(chinese);
  }
}
