/*
 * Pages discovery topics of one type into the paging library, 20 per request, by executing the
 * Call from ApiRepository.getTopicList on the loading thread. loadInitial asks for page 1, stores
 * the total page count and publishes LOADING, then LOADED or FAILED, on the shared loadState.
 * loadAfter keeps following the returned next-page key until it exceeds that count.
 */
package cn.gallelia.android.paging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import cn.gallelia.android.constant.DataLoadState;
import cn.gallelia.android.model.bean.DiscoveryTopicBean;
import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.framework.model.DataList;
import cn.gallelia.http.Api.BaseResultEntity;

import java.io.IOException;

import retrofit2.Response;

public class DiscoveryTopicDataSource extends PageKeyedDataSource<Integer, DiscoveryTopicBean> {

    /**
     * Supplied by the caller; written with postValue since the paging library runs loads off the
     * main thread.
     */
    private MutableLiveData<DataLoadState> loadState;

    /**
     * topic type
     */
    private int topicType = 0;
    /**
     * total page
     */
    private int totalPage = -1;
    /**
     * page size
     */
    private int pageSize = 20;
    /**
     * @param topicType topic type
     * @param loadState load state
     */
    public DiscoveryTopicDataSource(int topicType,MutableLiveData<DataLoadState> loadState) {
        this.loadState = loadState;
        this.topicType = topicType;
    }

    /**
     * fetch current page data
     * @param page page
     * @return response, or null on network error
     */
    @Nullable
    private Response<BaseResultEntity<DataList<DiscoveryTopicBean>>> fetchPage(int page){
        // execute() blocks until the response arrives; only an IOException is caught and turned
        // into null, so callers must check for null.
        try {
            return ApiRepository.getInstance().getTopicList(topicType,page,pageSize).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, DiscoveryTopicBean> callback) {
        // not needed, the initial load provides no previous page key
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, DiscoveryTopicBean> callback) {
        // Before any successful load totalPage is -1 and every key returns at once. With totalPage
        // 4, keys up to 4 go through and key 5 stops paging.
        if(params.key > totalPage)
            return;
        Response<BaseResultEntity<DataList<DiscoveryTopicBean>>> response = fetchPage(params.key);
        if(response!=null) {
            if (response.body() != null) {
                DataList<DiscoveryTopicBean> result = response.body().getData();
                // A page without data or items is dropped without calling the callback or changing
                // loadState.
                if (result != null && result.getItems() != null) {
                    totalPage = result.getTotalPage();
                    callback.onResult(result.getItems(), result.getPage() + 1);
                }
            }
        }
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, DiscoveryTopicBean> callback) {
        loadState.postValue(DataLoadState.LOADING);
        Response<BaseResultEntity<DataList<DiscoveryTopicBean>>> response = fetchPage(1);
        if(response!= null && response.body()!=null && response.body().getData()!=null) {
            DataList<DiscoveryTopicBean> result = response.body().getData();
            totalPage = result.getTotalPage();//get total page count,在网络请求成功的前提下totalPage是确定的
            // The total is stored even when items are missing, but that case is still reported as
            // FAILED and no result is delivered.
            if(result.getItems()!=null) {
                callback.onResult(result.getItems(), null, result.getPage() + 1);//next page
                loadState.postValue(DataLoadState.LOADED);
            }else{
                loadState.postValue(DataLoadState.FAILED);
            }
        }else {
            loadState.postValue(DataLoadState.FAILED);
        }
    }
}
