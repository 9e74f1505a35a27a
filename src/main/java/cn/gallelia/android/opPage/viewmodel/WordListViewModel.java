/*
 * Fetches the words of one word group and publishes the outcome through two LiveData fields for an
 * observer. loadWords subscribes to the request through RxHelper.io_main. It posts the word list
 * into words, or null when the data or its items are missing or empty. A failure posts a message
 * into errorMessage instead.
 */
package cn.gallelia.android.opPage.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.gallelia.android.model.bean.Word;
import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.DataList;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

/**
 * 单词列表的ViewModel层
 */

public class WordListViewModel extends AndroidViewModel {
    /**
     * Holds the last loaded list; null means the group came back without data or without items.
     */
    private MutableLiveData<List<Word>> words = new MutableLiveData();
    /**
     * Receives the APIException's message, or the fixed fallback text for any other error.
     */
    private MutableLiveData<String> errorMessage = new MutableLiveData();

    public WordListViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<List<Word>> getWords() {
        return words;
    }

    /**
     * The activity is only handed to the HttpOnNextListener; docId selects the word group to load.
     */
    public void loadWords(RxAppCompatActivity activity, long docId) {
        HttpOnNextListener<BaseResultEntity<DataList<Word>>> onNextListener =
                new HttpOnNextListener<BaseResultEntity<DataList<Word>>>(activity) {
                    @Override
                    public void onNext(BaseResultEntity<DataList<Word>> responseBody) {
                        if (responseBody.getData() != null && !CollectionUtil.collectionIsEmpty(responseBody
                                .getData().getItems())) {
                            // postValue hands the value to the main thread, so it works from
                            // whichever thread runs this callback.
                            words.postValue(responseBody.getData().getItems());
                        } else {
                            words.postValue(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only APIException carries a server message; every other throwable maps
                        // to the same fallback text.
                        errorMessage.postValue(e instanceof APIException ? ((APIException) e).getMsg() : "服务器错误");
                    }
                };
        RxSubscriber<BaseResultEntity<DataList<Word>>> subscriber = new RxSubscriber<>(onNextListener);

        ApiRepository.getInstance().getWordGroupWords(docId)
                .compose(RxHelper.io_main())
                .subscribeWith(subscriber);
    }
}
