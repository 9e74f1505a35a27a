/*
 * Declares the turn plate, left icon, right container and footer views, plus title and subtitle
 * strings for subclasses to bind. setTitle and setSubtitle are left abstract, so each subclass
 * decides how the strings reach its views.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.view.TurnPlateView;

/**
 * Words page of the interactive lesson (fg_lesson_word): the turn plate of words with the current word's title and subtitle.
 */
public abstract class TurnPlateBinding extends ViewDataBinding {
  @NonNull
  public final TurnPlateView turnPlate;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final FrameLayout rightContainer;

  @NonNull
  public final View footer;

  @Nullable
  protected String title;

  @Nullable
  protected String subtitle;

  protected TurnPlateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TurnPlateView turnPlate,
      ImageView leftIcon,
      FrameLayout rightContainer,
      View footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.turnPlate = turnPlate;
    this.leftIcon = leftIcon;
    this.rightContainer = rightContainer;
    this.footer = footer;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setSubtitle(@Nullable String subtitle);
}
