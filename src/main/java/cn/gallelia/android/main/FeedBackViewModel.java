/*
 * Loads the user's paged feedback list, and the detail items of one feedback, from
 * FeedbackRepository and publishes each result through LiveData for an observing screen. Each load
 * builds an HttpOnNextListener, wraps it in an RxSubscriber and subscribes it to the repository
 * call through RxHelper.io_main with the passed activity. The list and the detail each have their
 * own success and error LiveData, so an observer of one never receives the other's failures.
 * Paging state lives in public fields that callers adjust before calling loadFeedBackPage.
 */
package cn.gallelia.android.main;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.feedback.api.FeedbackRepository;
import cn.gallelia.android.model.bean.FeedBackListBean;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.dortatro.utils.log.Logger;

import java.util.List;

public class FeedBackViewModel extends AndroidViewModel {

    /**
     * Page requested by loadFeedBackPage. It starts at 1 and is never changed in this class, so
     * callers advance it to fetch further pages.
     */
    public int pageIndex = 1;
    /**
     * Total page count from the last list response that carried data. It stays 0 until one
     * arrives, and callers can compare pageIndex against it.
     */
    public int totalPages;

    public MutableLiveData<FeedBackListBean> feedBackLiveData = new MutableLiveData<>();
    public MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();

    /**
     * Detail items from loadItems, kept apart from the list LiveData above.
     */
    public MutableLiveData<List<FeedBackListBean.ItemsBean>> itemsLiveData = new MutableLiveData<>();
    public MutableLiveData<Throwable> itemsErrorLiveData = new MutableLiveData<>();

    public FeedBackViewModel(@NonNull Application application) {
        super(application);
        new MutableLiveData<>();
    }

    /**
     * Fetches the items of one feedback by its id. postValue hands values to the main thread,
     * whichever thread the callback runs on.
     */
    @SuppressLint("CheckResult")
    public void loadItems(RxAppCompatActivity activity, int feedbackId) {
        HttpOnNextListener<BaseResultEntity<List<FeedBackListBean.ItemsBean>>> onNextListener = new HttpOnNextListener<BaseResultEntity<List<FeedBackListBean.ItemsBean>>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                itemsErrorLiveData.postValue(e);
            }

            @Override
            public void onNext(BaseResultEntity<List<FeedBackListBean.ItemsBean>> baseResultEntity) {
                // getData is posted as is, even when it is null.
                itemsLiveData.postValue(baseResultEntity.getData());
                Logger.debug(FeedBackViewModel.class.getSimpleName(), "size:" + baseResultEntity);
            }
        };
        RxSubscriber<BaseResultEntity<List<FeedBackListBean.ItemsBean>>> itemSubscriber = new RxSubscriber<>(onNextListener);
        FeedbackRepository.getInstance().getFeedbackDetail(feedbackId)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(itemSubscriber);
    }

    /**
     * Requests page pageIndex with a fixed page size of 20.
     */
    @SuppressLint("CheckResult")
    public void loadFeedBackPage(RxAppCompatActivity activity) {
        HttpOnNextListener<BaseResultEntity<FeedBackListBean>> onNextListener = new HttpOnNextListener<BaseResultEntity<FeedBackListBean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                errorLiveData.postValue(e);
            }

            @Override
            public void onNext(BaseResultEntity<FeedBackListBean> baseResultEntity) {
                // A response without data becomes an error carrying the common empty-message
                // string. errorLiveData observers then see it like a failed request, and
                // totalPages keeps its old value.
                if (baseResultEntity.getData() != null) {
                    totalPages = baseResultEntity.getData().getTotalPage();
                    feedBackLiveData.postValue(baseResultEntity.getData());
                } else {
                    errorLiveData.postValue(new Throwable(BwApplication.getAppContext().getResources().getString(R.string.common_empty_msg)));
                }
            }
        };
        RxSubscriber<BaseResultEntity<FeedBackListBean>> mainListSubscriber = new RxSubscriber<>(onNextListener);
        FeedbackRepository.getInstance().getFeedbackList(pageIndex, 20)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(mainListSubscriber);
    }
}
