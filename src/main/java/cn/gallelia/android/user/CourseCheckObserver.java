/*
 * Receives the course list response from the HTTP layer and reduces it to one boolean for the
 * caller's UserCallback. A response ends in one onSuccess call, and an error ends in one onError
 * call after the base class has handled it.
 */
package cn.gallelia.android.user;

import android.content.Context;

import cn.gallelia.android.model.bean.CourseListModel;
import cn.gallelia.android.model.bean.MyLessonMultiple;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.http.Api.BaseResultEntity;

/**
 * Answers AppUserInfo.hasCourse: whether the user's course list holds the course with the given id.
 */
class CourseCheckObserver extends HttpOnNextListener<BaseResultEntity<CourseListModel>> {
    private final int courseId;
    private final UserModel.UserCallback<Boolean> callback;

    CourseCheckObserver(AppUserInfo userInfo, Context context, boolean forceLogin, int courseId,
                        UserModel.UserCallback<Boolean> callback) {
        super(context, forceLogin);
        this.courseId = courseId;
        this.callback = callback;
    }

    @Override
    public void onNext(BaseResultEntity<CourseListModel> entity) {
        boolean hasCourse = false;
        // A null entity, data or item list counts as not owning the course, not as an error.
        if (entity != null && entity.getData() != null && entity.getData().getItems() != null) {
            // Stops at the first matching course id, e.g. looking for 42 in [7, 42, 9] stops at
            // the second item.
            for (MyLessonMultiple course : entity.getData().getItems()) {
                if (course.getCourseId() == courseId) {
                    hasCourse = true;
                    break;
                }
            }
        }
        callback.onSuccess(hasCourse);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        callback.onError(e);
    }
}
