package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.model.bean.LessonCatalogues;

/**
 * Base of a lesson row of a free topic course's catalogue: cover, name, description and the lock
 * shown while the lesson is not unlocked (item_unlock_lessonlist).
 */
public abstract class AbstractLessonCatalogueBinding extends ViewDataBinding {
  @Nullable
  protected LessonCatalogues mLessonCatalogues;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView descriptionText;

  protected AbstractLessonCatalogueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, ImageView lockImage, TextView nameText, TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.lockImage = lockImage;
    this.nameText = nameText;
    this.descriptionText = descriptionText;
  }

  public abstract void setLessonCatalogues(@Nullable LessonCatalogues lessonCatalogues);
}
