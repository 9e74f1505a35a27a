/*
 * Response handler for a study-record submission: when the server answers with error code 1001 it
 * stores the submitted requests locally, and after a success it removes those same requests from
 * local storage.
 */
package cn.gallelia.android.lesson.view.listener;

import android.content.Context;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.model.pojo.StudyRequest;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.utils.CollectionUtil;

import app.net.ApiErrorMapper;

import java.util.List;

public class AddRecordListener<T> extends HttpOnNextListener<BaseResultEntity<String>> {
    private static final String TAG = "AddRecordListener";
    private List<StudyRequest> mFailedRequests;

    public AddRecordListener(Context context, List<StudyRequest> failedRequests) {
        super(context, false,false);
        // The list is kept by reference, not copied, so later changes by the caller are seen here.
        this.mFailedRequests = failedRequests;
    }

    @Override
    public void onError(Throwable e) {
        // Any other code, a non-API exception, or a null or empty list leaves local storage
        // unchanged.
        Throwable throwable = ApiErrorMapper.convertException(e);
        if (throwable != null && throwable instanceof APIException) {
            int code = ((APIException) throwable).getCode();
            if (code == 1001) {
                //保存未成功提交的学习记录
                if (!CollectionUtil.collectionIsEmpty(mFailedRequests)) {
                    LessonUtils.saveStudyRequests(BwApplication.getAppContext(),mFailedRequests);
                }
            }
        }
    }

    @Override
    public void onNext(BaseResultEntity<String> baseResultEntity) {
        //请求成功后将本地保存的数据都删除掉
        LessonUtils.removeStudyRequests(BwApplication.getAppContext(),mFailedRequests);
    }
}
