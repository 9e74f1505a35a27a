/*
 * Sends study-time records as one batch when run. It loads the saved requests, adds one for this
 * course and lesson if the duration is non-zero, serialises the list to JSON and pushes it with a
 * network retry. The activity is held softly, and the run does nothing once it has been cleared.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.app.Activity;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.lesson.api.LessonRepository;
import cn.gallelia.android.lesson.view.listener.AddRecordListener;
import cn.gallelia.android.model.pojo.StudyRequest;
import cn.gallelia.http.exception.RetryWhenNetworkException;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;

import com.alibaba.fastjson.JSON;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class StudyRecordUploader implements Runnable {


    private long courseId;
    private long lessonId;
    private long duration;
    private SoftReference<Activity> activityRef;

    public StudyRecordUploader(Activity activity, long courseId, long lessonId, long duration) {
        this.duration = duration;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    public void run() {
        if (activityRef == null ||
                activityRef.get() == null) {
            return;
        }
        // Stored requests are merged with the new one so that they are all sent together.
        List<StudyRequest> list = LessonUtils.loadStudyRequests(BwApplication.getAppContext());
        if (CollectionUtil.collectionIsEmpty(list)) {
            list = new ArrayList<>();
        }
        // A zero duration adds nothing, and if nothing was stored either, no request is made.
        if (duration != 0) {
            list.add(new StudyRequest(courseId, lessonId, duration));
        }
        if (CollectionUtil.collectionIsEmpty(list)) {
            return;
        }
        //学习记录是批量推送的
        String methodParams = JSON.toJSONString(list);
        LessonRepository.getInstance()
                .pushProgressBlocks(methodParams)
                .retryWhen(new RetryWhenNetworkException(1, 2000L))
                .subscribeWith(new RxSubscriber<>(new AddRecordListener<>(activityRef.get(), list)));
    }
}
