package cn.gallelia.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding base of a layout whose only view is its root (fg_unlock_lesson_list). */
public abstract class NoViewBinding extends ViewDataBinding {
  protected NoViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
