/*
 * Abstract binding base holding the layout's one RecyclerView, passed in by a subclass and kept as
 * a public final field. The local field count goes straight to ViewDataBinding.
 */
package cn.gallelia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Binding base of a layout that is one list (bw_ac_course_inspector). */
public abstract class BwAcCourseInspectorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected BwAcCourseInspectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
