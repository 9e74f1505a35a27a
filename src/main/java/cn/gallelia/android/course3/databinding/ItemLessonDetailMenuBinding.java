/*
 * Declares the row's three views as public fields and one boolean variable, isPreview, stored in
 * mIsPreview. The subclass resolves the views and writes them through the constructor, and its
 * setIsPreview updates the variable. bind attaches to a view already inflated from
 * item_lesson_detail_menu.
 */
package cn.gallelia.android.course3.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * A row of the lesson page's block menu: icon, two-digit index and block title.
 */
public abstract class ItemLessonDetailMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPreviewMenu;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvTitle;

  /**
   * The views arrive already resolved by the subclass and are fixed for the binding's lifetime.
   */
  protected ItemLessonDetailMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPreviewMenu, TextView tvIndex, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPreviewMenu = ivPreviewMenu;
    this.tvIndex = tvIndex;
    this.tvTitle = tvTitle;
  }

  /**
   * Written by setIsPreview and read in executeBindings to choose between showing the icon or the
   * index.
   */
  protected boolean mIsPreview;

  public abstract void setIsPreview(boolean isPreview);

  @NonNull
  public static ItemLessonDetailMenuBinding bind(@NonNull View view) {
    // The view must come from item_lesson_detail_menu; the default component is used.
    return (ItemLessonDetailMenuBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_lesson_detail_menu);
  }
}
