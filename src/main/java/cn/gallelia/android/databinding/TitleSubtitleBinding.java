/*
 * Declares the icon, title and subtitle views and two string inputs shared by its subclasses.
 * Subclasses implement setTitle and setSubtitle by storing into the protected fields.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A word of the music lesson's entrance (item_words_music_entrance): picture, word and meaning.
 */
public abstract class TitleSubtitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Each string is null until its setter runs. No getter is declared here, so only subclasses read
   * them.
   */
  @Nullable
  protected String title;

  @Nullable
  protected String subtitle;

  protected TitleSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setSubtitle(@Nullable String subtitle);
}
