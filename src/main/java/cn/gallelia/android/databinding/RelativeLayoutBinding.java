/*
 * Abstract holder for a tab row (rlTabs) and a rate layout with two rate text views. A subclass
 * supplies the views through the constructor.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RelativeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rateLayout;

  @NonNull
  public final RelativeLayout rlTabs;

  @NonNull
  public final TextView tvRate1;

  @NonNull
  public final TextView tvRate2;

  /**
   * The parameter order starts with rlTabs, not rateLayout as the fields do, so a subclass must
   * pass its views in this order.
   */
  protected RelativeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlTabs, LinearLayout rateLayout, TextView tvRate1, TextView tvRate2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlTabs = rlTabs;
    this.rateLayout = rateLayout;
    this.tvRate1 = tvRate1;
    this.tvRate2 = tvRate2;
  }
}
