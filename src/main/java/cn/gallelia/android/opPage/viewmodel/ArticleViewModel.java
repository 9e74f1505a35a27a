/*
 * Exposes articles as a LiveData paged list built from ArticleDataSource, with loading progress
 * kept in a separate LiveData. Each new data source gets the tag, the page size and this view
 * model's loadState, so it can report its state there. The builder itself is configured with a
 * page size of 10, apart from the pageSize handed to the source.
 */
package cn.gallelia.android.opPage.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import cn.gallelia.android.constant.DataLoadState;
import cn.gallelia.android.paging.ArticleDataSource;
import cn.gallelia.android.model.bean.Article;

public class ArticleViewModel extends ViewModel {
    public final LiveData<PagedList<Article>> articles;
    public final MutableLiveData<DataLoadState> loadState;

    public ArticleViewModel(final String tag, final int pageSize) {
        LivePagedListBuilder<Integer, Article> builder = new LivePagedListBuilder<>(
                new DataSource.Factory<Integer, Article>() {
                    @Override
                    public DataSource<Integer, Article> create() {
                        // The factory reads loadState through the outer instance each time create
                        // is called, not when the factory object is built.
                        return new ArticleDataSource(tag, pageSize, ArticleViewModel.this.loadState);
                    }
                }, 10);

        articles = builder.build();
        loadState = new MutableLiveData<>();
    }
}
