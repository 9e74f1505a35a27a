/*
 * Loads the menu of the course whose id was set with setCourseId, flattens its lesson entries into
 * one list, and publishes the course name, the list or an error message through three LiveData
 * fields. loadCourseMenu sends the request for the stored courseId, composed with
 * RxHelper.io_main. A response goes to handleCourseMenu, and a failure posts a message to the
 * error LiveData. setCourseId should be called before loadCourseMenu, or the request uses the
 * default id 0.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.gallelia.android.R;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.model.bean.CourseMenu;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.android.model.bean.UnitCatalogues;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class LessonCatalogueViewModel extends AndroidViewModel {
    private MutableLiveData<List<LessonCatalogues>> lessonCataloguesLiveData = new MutableLiveData<>();
    private MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    private MutableLiveData<String> courseNameLiveData = new MutableLiveData<>();
    /**
     * Starts at 0. loadCourseMenu reads it when it builds the request, so changing it later does
     * not affect a request already sent.
     */
    private long courseId;

    public LessonCatalogueViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 处理课程目录中的信息
     *
     * @param baseResultEntity 原始数据
     */
    private void handleCourseMenu(BaseResultEntity<CourseMenu> baseResultEntity) {
        // A null response or null data is treated as an error: the common error string is posted,
        // and neither the name nor the list LiveData receives a value.
        if (baseResultEntity == null || baseResultEntity.getData() == null) {
            errorLiveData.postValue(getApplication().getString(R.string.common_error_msg));
            return;
        }
        courseNameLiveData.postValue(baseResultEntity.getData().getCourseName());
        // Lessons of the plan-given units come first, then those of the regular units, each unit's
        // order kept. For example, plan units [A:[l1]] and units [B:[l2,l3]] give [l1,l2,l3]. Null
        // units and units without lessons are skipped, and lessons appearing in both groups are
        // not deduplicated.
        List<LessonCatalogues> lessonCataloguesList = new ArrayList<>();
        if (!CollectionUtil.collectionIsEmpty(baseResultEntity.getData().getPlanGiveUnitCatalogues())) {
            for (UnitCatalogues item : baseResultEntity.getData().getPlanGiveUnitCatalogues()) {
                if (item != null && !CollectionUtil.collectionIsEmpty(item.getLessonCatalogues())) {
                    lessonCataloguesList.addAll(item.getLessonCatalogues());
                }
            }
        }
        if (!CollectionUtil.collectionIsEmpty(baseResultEntity.getData().getUnitCatalogues())) {
            for (UnitCatalogues item : baseResultEntity.getData().getUnitCatalogues()) {
                if (item != null && !CollectionUtil.collectionIsEmpty(item.getLessonCatalogues())) {
                    lessonCataloguesList.addAll(item.getLessonCatalogues());
                }
            }
        }
        // Posted even when empty, so observers get an empty list rather than no update when
        // neither group has lessons.
        lessonCataloguesLiveData.postValue(lessonCataloguesList);
    }

    public long getCourseId() {
        return courseId;
    }

    public MutableLiveData<String> getCourseNameLiveData() {
        return courseNameLiveData;
    }

    /**
     * 课程目录的详细信息， 进行了处理
     *
     * @return 课程目录的详细信息
     */
    public MutableLiveData<List<LessonCatalogues>> getLessonCataloguesLiveData() {
        return lessonCataloguesLiveData;
    }

    /**
     * 错误信息
     *
     * @return 课程目录的错误信息
     */
    public MutableLiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * 加载课程目录
     */
    @SuppressLint("CheckResult")
    public void loadCourseMenu() {
        CourseRepository.getInstance()
            .fetchTopicCatalogue(courseId)
            .compose(RxHelper.io_main())
            .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<CourseMenu>>() {
                @Override
                public void onError(Throwable e) {
                    // After the base handling, an APIException contributes its getMsg text and any
                    // other failure posts an empty string, so observers must treat "" as an error
                    // with no text.
                    super.onError(e);
                    e.printStackTrace();
                    if (e instanceof APIException) {
                        errorLiveData.postValue(((APIException) e).getMsg());
                    } else {
                        errorLiveData.postValue("");
                    }
                }

                @Override
                public void onNext(BaseResultEntity<CourseMenu> baseResultEntity) {
                    // Null responses and null data are handled inside handleCourseMenu.
                    handleCourseMenu(baseResultEntity);
                }
            }));
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }
}
