/*
 * Holds lesson-screen state and actions: fetching clock-in QR data, collecting a reward, loading
 * lesson progress, fetching a cash-back QR URL, and null-tolerant checks on a LessonModel. Network
 * results go to LiveData fields that observers read through the getters. collectReward chains into
 * loadLessonProgress after a reward response, so the progress LiveData is refreshed once points
 * are granted. Every LessonModel check returns false for a null model instead of throwing.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.gallelia.android.growth.vm.ClockInQRHandler;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.model.bean.LessonProgressStatusBean;
import cn.gallelia.android.model.bean.ReceivePoint;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserGrowthRepo;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;

import cn.dortatro.utils.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

@SuppressLint("CheckResult")
public class LessonViewModel extends AndroidViewModel {
    /**
     * Receives null when the progress request fails, so observers must handle a null value as well
     * as progress data.
     */
    MutableLiveData<LessonProgressStatusBean> progressStatusLiveData = new MutableLiveData<>();
    MutableLiveData<Integer> pointLiveData = new MutableLiveData<>();
    MutableLiveData<String> cashbackLiveData = new MutableLiveData<>();

    public LessonViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadClockInQr(int courseId, final Handler.Callback callback) {
        // The result map is wrapped as the obj of a pooled Message and passed to the callback.
        // Errors are only logged, so the callback is never invoked on failure.
        new ClockInQRHandler().getClockInQR(courseId, 380).subscribe(resultMap -> {
            Message msg = Message.obtain();
            msg.obj = resultMap;
            callback.handleMessage(msg);
        }, throwable -> {
            Logger.d("LessonClockInVM", "", throwable);
        });
    }

    /**
     * 领取奖励
     *
     * @param lessonId 课文id
     * @param type     类型
     */
    public void collectReward(final long courseId, long lessonId, int type) {
        CourseRepository.getInstance()
            .obtainPoint(courseId, lessonId, type)
            .compose(RxHelper.io_main())
            .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<ReceivePoint>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                }

                @Override
                public void onNext(BaseResultEntity<ReceivePoint> receivePointBaseResultEntity) {
                    // Points are posted only when the response carries data. The progress reload
                    // below runs in either case, but only on onNext, never after an error.
                    ReceivePoint receivePoint = receivePointBaseResultEntity.getData();
                    if (receivePoint != null) {
                        pointLiveData.postValue(receivePoint.getPoint());
                    }
                    // Ids are turned into strings by concatenation; courseId 12 and lessonId 34
                    // become loadLessonProgress("12", "34").
                    loadLessonProgress(courseId + "", lessonId + "");
                }
            }));
    }

    /**
     * 加载课程进度
     *
     * @param courseId 课程id
     * @param lessonId 课文id
     */
    public void loadLessonProgress(String courseId, String lessonId) {
        CourseRepository.getInstance()
            .fetchProgressStatus(courseId, lessonId)
            .compose(RxHelper.io_main())
            .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<LessonProgressStatusBean>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                    // A null post is how failure reaches observers of the progress LiveData.
                    progressStatusLiveData.postValue(null);
                }

                @Override
                public void onNext(BaseResultEntity<LessonProgressStatusBean> result) {
                    // The data is posted as is, so a response without data also reaches observers
                    // as null.
                    progressStatusLiveData.postValue(result.getData());
                }
            }));
    }

    public MutableLiveData<LessonProgressStatusBean> getProgressStatusLiveData() {
        return progressStatusLiveData;
    }

    public MutableLiveData<Integer> getPointLiveData() {
        return pointLiveData;
    }

    /**
     * 现金奖励
     * 开关打开且本地有用户信息时，请求二维码地址
     */
    public void checkInvitationCashback() {
        //远程开关关闭时不请求
        if (!RemoteConfig.isShowInvitationCashback()) {
            return;
        }

        //本地没有用户信息时不请求
        if (AppUserInfo.getInstance().getUserFromLocal() == null) {
            return;
        }

        // Reached only when both checks above pass. A response that is not successful and any
        // error both post an empty string, so "" means no URL is available.
        UserGrowthRepo.Companion.getInstance()
            .getMiniQrCodeUrl(380, 132)
            .compose(RxHelper.io_main())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    cashbackLiveData.postValue("");
                }

                @Override
                public void onNext(BaseResultEntity<String> resultEntity) {
                    if (resultEntity.isSuccess()) {
                        cashbackLiveData.postValue(resultEntity.getData());
                    } else {
                        cashbackLiveData.postValue("");
                    }
                }
            }));
    }

    /**
     * True only when the model, its configuration and a non-empty exam URL all exist; a null at
     * any level, or a "" URL, gives false.
     */
    public boolean hasExamUrl(@Nullable LessonModel lessonModel) {
        boolean result = false;
        if (lessonModel != null && lessonModel.getConfiguration() != null) {
            result = !TextUtils.isEmpty(lessonModel.getConfiguration().getExamUrl());
        }
        return result;
    }

    public boolean isReviewLesson(@Nullable LessonModel lessonModel) {
        if (lessonModel == null) {
            return false;
        }
        return lessonModel.isReviewLesson();
    }

    /**
     * Not the plain negation of isReviewLesson: for a null model both methods return false.
     */
    public boolean isNotReviewLesson(@Nullable LessonModel lessonModel) {
        if (lessonModel == null) {
            return false;
        }
        return !lessonModel.isReviewLesson();
    }

    /**
     * This method and hasReviewBriefBlocks split lessons by the review flag. Both require
     * non-empty brief blocks, so a lesson with no blocks returns false from each.
     */
    public boolean hasNormalBriefBlocks(@Nullable LessonModel lessonModel) {
        if (lessonModel == null) {
            return false;
        }
        return !lessonModel.isReviewLesson() && !CollectionUtil.collectionIsEmpty(lessonModel.getBriefBlocks());
    }

    public boolean hasReviewBriefBlocks(@Nullable LessonModel lessonModel) {
        if (lessonModel == null) {
            return false;
        }
        return lessonModel.isReviewLesson() && !CollectionUtil.collectionIsEmpty(lessonModel.getBriefBlocks());
    }

}
