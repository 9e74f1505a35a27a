/*
 * Base for a binding whose only named view is a RecyclerView. A concrete subclass maps the layout
 * and passes the list and its count of observed fields up through the protected constructor.
 */
package cn.gallelia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Exposes a single RecyclerView, set once by the subclass constructor.
 */
public abstract class BwAcUnlockLessonBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected BwAcUnlockLessonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    // The local field count goes unchanged to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
