/*
 * Abstract binding for the item_tag_article row: it holds the title view and a bindable Article
 * that the generated subclass applies in setArticle. inflate creates that subclass through
 * ViewDataBinding.inflateInternal with the default binding component.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.Article;

/**
 * An article row of the tag article list (item_tag_article): title and subtitle of the bound
 * article.
 */
public abstract class ArticleItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @Bindable
  protected Article article;

  protected ArticleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  public abstract void setArticle(@Nullable Article article);

  @NonNull
  public static ArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the row is not added to root, which then only supplies layout
    // params, as a RecyclerView item needs.
    return ViewDataBinding.<ArticleItemBinding>inflateInternal(inflater, R.layout.item_tag_article,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
