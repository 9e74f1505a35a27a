/*
 * Loads the song resources of one course and publishes the outcome through two LiveData fields.
 * songs receives a non-empty list, while message receives either the error's message or a fixed
 * "no data" text. Each result posts to only one of the two, so observers need to watch both.
 */
package cn.gallelia.android.opPage.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.android.model.bean.CourseSongResource;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class SongResourceViewModel extends ViewModel {
    /**
     * Holds either the exception's message or the fixed empty-data text; postValue lets the
     * callbacks write it from any thread.
     */
    private MutableLiveData<String> message;

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public MutableLiveData<List<CourseSongResource>> getSongs() {
        return songs;
    }

    private MutableLiveData<List<CourseSongResource>> songs;
    public SongResourceViewModel() {
        message = new MutableLiveData<>();
        songs = new MutableLiveData<>();
    }

    /**
     * The activity is handed both to the listener and to io_main for this request.
     */
    public void loadSongs(RxAppCompatActivity activity, int courseId){
        RxSubscriber<BaseResultEntity<List<CourseSongResource>>> subscriber =
                new RxSubscriber<BaseResultEntity<List<CourseSongResource>>>(new HttpOnNextListener<BaseResultEntity<List<CourseSongResource>>>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        message.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResultEntity<List<CourseSongResource>> entity) {
                        // A null or empty data list goes to message rather than songs, so songs
                        // only ever receives a non-empty list.
                        if(CollectionUtil.collectionIsEmpty(entity.getData())){
                            message.postValue("暂无数据");
                        }else{
                            songs.postValue(entity.getData());
                        }
                    }
                });

        // The request goes through io_main, and its result reaches callers only through the two
        // LiveData fields.
        ApiRepository.getInstance().getCourseSongs(courseId)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(subscriber);
    }
}
