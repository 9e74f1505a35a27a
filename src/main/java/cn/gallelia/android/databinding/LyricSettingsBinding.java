/*
 * Holds the entry page's constraint layout and its three part images, set once by the constructor.
 * It also holds a nullable highlighted flag, which the subclass's setHighlighted is left to store
 * and apply.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Entry page of the interactive lesson (fg_lesson_entry): song, words and sentences parts; highlighted when the lesson has homework.
 */
public abstract class LyricSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivSong;

  @NonNull
  public final ImageView ivWord;

  @NonNull
  public final ImageView ivSentence;

  /**
   * A boxed Boolean, so it is null rather than false until a value is set.
   */
  @Nullable
  protected Boolean highlighted;

  protected LyricSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout,
      ImageView ivSong,
      ImageView ivWord,
      ImageView ivSentence) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.ivSong = ivSong;
    this.ivWord = ivWord;
    this.ivSentence = ivSentence;
  }

  /**
   * Abstract, so the concrete binding decides what null means.
   */
  public abstract void setHighlighted(@Nullable Boolean highlighted);
}
