/*
 * Feeds the paging library with articles for one tag and type, fetched page by page through
 * CourseRepository with blocking calls. loadInitial requests page 0, records the total page count
 * and publishes LOADING, then LOADED or FAILED, on the shared loadState. loadAfter then follows
 * the next-page key the server returns until it passes that count. Only appending is supported,
 * since no previous key is ever given.
 */
package cn.gallelia.android.paging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import cn.gallelia.android.constant.DataLoadState;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.model.bean.Article;
import cn.gallelia.android.model.bean.ArticleList;
import cn.gallelia.http.Api.BaseResultEntity;

import java.io.IOException;

import retrofit2.Response;

public class ArticleDataSource extends PageKeyedDataSource<Integer, Article> {

    /**
     * Supplied and observed by the caller; written with postValue because the paging library runs
     * these loads on a background thread.
     */
    private MutableLiveData<DataLoadState> loadState;

    /**
     * article tag
     */
    private String tag;
    /**
     * article type
     */
    private int type;
    /**
     * total page
     */
    private int totalPage = -1;

    /**
     * @param tag tag
     * @param type type
     * @param loadState loadState
     */
    public ArticleDataSource(String tag, int type, MutableLiveData<DataLoadState> loadState) {
        this.loadState = loadState;
        this.tag = tag;
        this.type = type;
    }

    /**
     * fetch current page data
     * @param page page
     * @return Response, or null on network error
     */
    @Nullable
    private Response<BaseResultEntity<ArticleList>> fetchPage(int page){
        try {
            return CourseRepository.getInstance()
                    .fetchArticles(tag, type, page).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Article> callback) {
        // not needed, the initial load provides no previous page key
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Article> callback) {
        // totalPage stays -1 until a page loads, so any key is skipped before that. Afterwards the
        // check is strict: with totalPage 3, key 3 is still fetched and key 4 ends paging.
        if(params.key > totalPage)
            return;
        Response<BaseResultEntity<ArticleList>> response = fetchPage(params.key);
        if(response!= null) {
            if (response.body() != null) {
                ArticleList result = response.body().getData();
                if (result != null) {
                    totalPage = result.getTotalPage();
                    // The next key is the server's page number plus one, not params.key plus one;
                    // a failed fetch here leaves the callback uncalled and loadState unchanged.
                    callback.onResult(result.getItems(), result.getPage() + 1);
                }
            }
        }
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Article> callback) {
        loadState.postValue(DataLoadState.LOADING);
        // Starts at page 0, whereas DiscoveryTopicDataSource starts at page 1.
        Response<BaseResultEntity<ArticleList>> response = fetchPage(0);
        if(response!= null && response.body() != null && response.body().getData() != null) {
            ArticleList result = response.body().getData();
            totalPage = result.getTotalPage();//get total page count,在网络请求成功的前提下totalPage是确定的
            callback.onResult(result.getItems(), null, result.getPage() + 1);//next page
            loadState.postValue(DataLoadState.LOADED);
        }else {
            loadState.postValue(DataLoadState.FAILED);
        }
    }
}
