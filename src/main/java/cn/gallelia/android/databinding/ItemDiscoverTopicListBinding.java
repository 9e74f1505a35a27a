/*
 * Abstract binding for a topic list row: it exposes the poster, lesson count and title views as
 * final fields and holds the bound topic. The subclass setter writes the topic and getTopic reads
 * it back. inflate asks ViewDataBinding to inflate item_discover_topic_list with the default
 * binding component and returns it typed as this class.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.DiscoveryTopicBean;

/**
 * A topic row of the discovery topic lists (item_discover_topic_list): poster, title and lesson
 * count of the bound topic.
 */
public abstract class ItemDiscoverTopicListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView lessonCount;

  @NonNull
  public final TextView titleText;

  /**
   * Protected, so outside the package and subclasses it can be changed only through setTopic.
   */
  @Bindable
  protected DiscoveryTopicBean mTopic;

  protected ItemDiscoverTopicListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView lessonCount, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.lessonCount = lessonCount;
    this.titleText = titleText;
  }

  public abstract void setTopic(@Nullable DiscoveryTopicBean topic);

  @Nullable
  public DiscoveryTopicBean getTopic() {
    return mTopic;
  }

  @NonNull
  public static ItemDiscoverTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The explicit type argument types the result as this class; root and attachToRoot go to the
    // inflater as given.
    return ViewDataBinding.<ItemDiscoverTopicListBinding>inflateInternal(inflater,
        R.layout.item_discover_topic_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
