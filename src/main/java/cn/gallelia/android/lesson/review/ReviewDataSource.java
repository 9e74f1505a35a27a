/*
 * Feeds a Paging library list with tag videos for one course and tag, fetching pages synchronously
 * through CourseRepository's Call. loadInitial requests page 0, reports LOADING, LOADED or FAILED
 * through the shared LiveData, and records the total page count. loadAfter later uses that count
 * to stop. loadBefore does nothing, so the list only grows forward.
 */
package cn.gallelia.android.lesson.review;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import cn.gallelia.android.constant.DataLoadState;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.android.model.bean.TagVideo;
import cn.gallelia.http.Api.BaseResultEntity;

import java.io.IOException;

import retrofit2.Response;

public class ReviewDataSource extends PageKeyedDataSource<Integer,ReviewElement> {
    private String tagName;
    private int courseId;
    //总页数 默认为负1;
    private int totalPage=-1;
    private MutableLiveData<DataLoadState> loadState;

    public ReviewDataSource(String tagName, int courseId, MutableLiveData<DataLoadState> loadState) {
        this.tagName = tagName;
        this.courseId = courseId;
        this.loadState = loadState;
    }

    /**
     * Blocks on execute. An IOException is printed and turned into a null result, which the
     * callers treat like any other failed response.
     */
    private Response<BaseResultEntity<TagVideo>>  loadPage(int pageIndex){
        Response<BaseResultEntity<TagVideo>> r = null;
        try {
            r = CourseRepository.getInstance().fetchTagVideo(pageIndex,
                        courseId, tagName).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return r;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, ReviewElement> callback) {
        // postValue can be called from the background thread that runs paging loads, and LiveData
        // delivers the value on the main thread.
        loadState.postValue(DataLoadState.LOADING);
        Response<BaseResultEntity<TagVideo>> response = loadPage(0);
        if (null != response && null != response.body() && null != response.body().getData()) {
            TagVideo data = response.body().getData();
            totalPage = data.getTotalPage();
            if (null != data.getItems()) {
                // 下一页的页码为当前页码加1
                callback.onResult(data.getItems(), null, Integer.valueOf(data.getPage() + 1));
                loadState.postValue(DataLoadState.LOADED);
            } else {
                loadState.postValue(DataLoadState.FAILED);
            }
        } else {
            loadState.postValue(DataLoadState.FAILED);
        }
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, ReviewElement> callback) {
        // ignored, since we only ever append to our initial load
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, ReviewElement> callback) {
        // With totalPage 3 and the server echoing page numbers, keys 1, 2 and 3 are fetched. Page
        // 3 yields key 4, which returns here without calling the callback, so paging ends.
        if (params.key > totalPage) {
            return;
        }

        Response<BaseResultEntity<TagVideo>> response = loadPage(params.key);
        if (null != response && null != response.body()) {
            TagVideo data = response.body().getData();
            if (null != data && null != data.getItems()) {
                totalPage = data.getTotalPage();
                callback.onResult(data.getItems(), data.getPage() + 1);
            }
        }
    }
}
