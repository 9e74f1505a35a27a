/*
 * Shows a paged list of articles through data binding and opens an article's detail page when its
 * row is tapped. PagedListAdapter diffs incoming pages with diffCallback, so rows are matched by
 * id and rebound only when equals reports a change.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.databinding.ArticleItemBinding;
import cn.gallelia.android.model.bean.Article;
import cn.gallelia.android.utils.ActivityNavigator;

public class TagArticleListAdapter extends PagedListAdapter<Article, TagArticleListAdapter.ArticleViewHolder> {

    /**
     * Shared by all instances: the id decides whether two articles are the same item, and equals
     * decides whether a rebind is needed.
     */
    private static final DiffUtil.ItemCallback<Article> diffCallback = new DiffUtil.ItemCallback<Article>() {
        @Override
        public boolean areItemsTheSame(@NonNull Article oldItem, @NonNull Article newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull Article oldItem, @NonNull Article newItem) {
            return oldItem.equals(newItem);
        }
    };

    private LayoutInflater inflater;

    public TagArticleListAdapter(Context context) {
        super(diffCallback);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        Article article = getItem(position);
        // Paged lists can hold null placeholders for items not loaded yet; such rows are left
        // unbound.
        if (null == article) {
            return;
        }
        holder.binding.setArticle(article);
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ArticleItemBinding binding = ArticleItemBinding.inflate(inflater, parent, false);
        return new ArticleViewHolder(binding);
    }

    /**
     * Inner rather than static, so the click handler can read the adapter's current items.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {

        ArticleItemBinding binding;

        public ArticleViewHolder(ArticleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, because rows move as
                    // pages load. NO_POSITION means the holder is being removed or laid out again,
                    // so the tap is dropped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Article article = TagArticleListAdapter.this.getItem(position);
                    // A placeholder row has no article, so only loaded rows open the detail page
                    // by id.
                    if (null == article) {
                        return;
                    }
                    ActivityNavigator.startNewsDetail(v.getContext(), article.getId());
                }
            });
        }
    }
}
