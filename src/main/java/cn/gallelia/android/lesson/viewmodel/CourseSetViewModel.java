/*
 * Keeps the data for a course screen in LiveData fields and in plain fields filled by the loaders.
 * The loadCourseList method zips the user's custom info with the course list and picks the default
 * lesson. The loadCourse method sends a request to the 1.0/2.0 loader or to the 3.0 loader, based
 * on the course version number. The loaders hand their results to subscriber classes. The getters
 * read the current LiveData values and return empty strings, zero or empty lists when nothing is
 * loaded. Several getters branch on the version field, and the lesson catalogues are held
 * statically, so all instances share them.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.gallelia.android.lesson.CourseDataUtils;
import cn.gallelia.android.lesson.b.Course3Repository;
import cn.gallelia.android.lesson.b.CourseApiService;
import cn.gallelia.android.model.bean.CourseListModel;
import cn.gallelia.android.model.bean.CourseMenu;
import cn.gallelia.android.model.bean.MyLessonMultiple;
import cn.gallelia.android.model.bean.UserCustom;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.model.Course3Detail;
import cn.gallelia.framework.model.Course3Unit;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.android.model.bean.UnitCatalogues;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.FileUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseSetViewModel extends AndroidViewModel {
    public enum COURSE_VERSION {
        COURSE2,
        COURSE3,
    }

    /**
     * Selects which data the getters consult: COURSE2 reads courseMenuData, and COURSE3 reads
     * course3DetailData.
     */
    COURSE_VERSION version = COURSE_VERSION.COURSE2;
    public MutableLiveData<CourseListModel> courseListData = new MutableLiveData<>();
    public MutableLiveData<CourseMenu> courseMenuData = new MutableLiveData<>();

    public MutableLiveData<Course3Detail> course3DetailData = new MutableLiveData<>();
    public MutableLiveData<List<BwBaseMultple>> unitListData = new MutableLiveData<>();
    /**
     * Static, so it is shared by every instance and outlives any one ViewModel; reset() clears it
     * for all of them.
     */
    private static LessonCatalogues lessonCatalogues;

    private MyLessonMultiple myLesson;
    private long mainCourseId;
    /**
     * Set by loadCourseDetail from the first element of the pair that
     * CourseDataUtils.findLessonPosition returns.
     */
    private int loadedCount;
    /**
     * Pairs an error code with its cause; loadCourseDetail posts code 3 when the course menu
     * request fails.
     */
    public MutableLiveData<Pair<Integer, Throwable>> errorData = new MutableLiveData<>();

    public CourseSetViewModel(@NonNull Application application) {
        super(application);
    }


    public static LessonCatalogues getLessonCatalogues() {
        return lessonCatalogues;
    }

    /**
     * Called at the start of the loadCourseList combiner, so the lesson, main course id and count
     * from an earlier load are not carried into the new result.
     */
    private void reset() {
        lessonCatalogues = null;
        myLesson = null;
        mainCourseId = 0;
        loadedCount = 0;
    }


    public MutableLiveData<Course3Detail> getCourse3DetailData() {
        return course3DetailData;
    }

    public int getCourseId() {
        // Returns 0 when no course menu has been loaded yet.
        return courseMenuData.getValue() == null ? 0 : courseMenuData.getValue().getCourseId();
    }

    /**
     * For COURSE3 the name comes from the detail's English name; in every version, missing data
     * yields an empty string.
     */
    public String getCourseName() {
        if (COURSE_VERSION.COURSE2 == version) {
            if (null == courseMenuData.getValue()) {
                return "";
            }
            return courseMenuData.getValue().getCourseName();
        } else if (COURSE_VERSION.COURSE3 == version) {
            Course3Detail course3Detail = course3DetailData.getValue();
            if (null == course3Detail) {
                return "";
            }
            return course3Detail.getEnName();
        }
        return "";
    }

    public int getCourseType() {
        return courseMenuData.getValue() == null ? 0 : courseMenuData.getValue().getType();
    }

    /**
     * Plan-given units come first, then the regular units; the list is new on each call, but its
     * elements are the menu's own objects.
     */
    public ArrayList<UnitCatalogues> getAllUnitCatalogues() {
        ArrayList<UnitCatalogues> cataloguesList = new ArrayList<>();
        CourseMenu courseMenu = courseMenuData.getValue();
        if (null == courseMenu) {
            return cataloguesList;
        }
        if (null != courseMenu.getPlanGiveUnitCatalogues()) {
            cataloguesList.addAll(courseMenu.getPlanGiveUnitCatalogues());
        }
        if (null != courseMenu.getUnitCatalogues()) {
            cataloguesList.addAll(courseMenu.getUnitCatalogues());
        }
        return cataloguesList;
    }

    public ArrayList<Course3Unit> getCourse3Units() {
        ArrayList<Course3Unit> course3Units = new ArrayList<>();
        Course3Detail course3Detail = course3DetailData.getValue();
        if (null == course3Detail) {
            return course3Units;
        }
        if (null != course3Detail.getUnits()) {
            course3Units.addAll(course3Detail.getUnits());
        }
        return course3Units;
    }

    public long getMainCourseId() {
        return mainCourseId;
    }

    /**
     * COURSE2 always gets the fixed 合集 title. For COURSE3, list style 1 shows 家长任务 only when a
     * parent job collection exists, and any other style shows 玩教具 only when an offline homework
     * collection exists. All other cases give an empty string.
     */
    public String getListTitle() {
        if (COURSE_VERSION.COURSE2 == version) {
            return "合集";
        } else if (COURSE_VERSION.COURSE3 == version) {
            Course3Detail course3Detail = course3DetailData.getValue();
            if (null == course3Detail) {
                return "";
            }
            if (course3Detail.getListUIStyle() == 1) {
                if (course3Detail.isHasParentJobCollection()) {
                    return "家长任务";
                }
            } else {
                if (course3Detail.isHasOfflineHomeworkCollection()) {
                    return "玩教具";
                }
            }
        }
        return "";
    }

    public MutableLiveData<Pair<Integer, Throwable>> getErrorData() {
        return errorData;
    }

    public MyLessonMultiple getMyLesson() {
        return myLesson;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public boolean hasAudioReview() {
        return courseMenuData.getValue() != null && courseMenuData.getValue().isHasAudioReviewList();
    }

    public boolean hasExamReview() {
        return courseMenuData.getValue() != null && courseMenuData.getValue().isHasExamReviewList();
    }

    public boolean hasToolsVideoReview() {
        return courseMenuData.getValue() != null && courseMenuData.getValue().isHasToolsVideoReviewList();
    }

    public boolean hasVideoReview() {
        return courseMenuData.getValue() != null && courseMenuData.getValue().isHasVideoReviewList();
    }

    /**
     * Any version other than COURSE2 counts as having reviews without checking the menu; COURSE2
     * needs at least one of the four review flags.
     */
    public boolean hasAnyReview() {
        return version != COURSE_VERSION.COURSE2 || hasExamReview() || hasVideoReview() || hasAudioReview() || hasToolsVideoReview();
    }


    /**
     * 课程3.0的全部数据请求
     */
    @SuppressLint("CheckResult")
    private void loadCourse3Detail(FragmentActivity activity, long courseId) {
        // The activity is needed both to cache the file and to build the subscriber, so a null
        // activity means no request is made.
        if (null == activity) {
            return;
        }
        Course3Repository.getInstance().getCourse3Detail(courseId)
                .map(entity -> {
                    // 请求成功时缓存课程数据
                    if (entity.isSuccess()) {
                        // The cache is written inside map, before the subscriber sees the entity;
                        // the cast requires the detail data to be Serializable.
                        FileUtils.saveFileAsSerializable(activity, "course3", (Serializable) entity.getData());
                    }
                    return entity;
                })
                .compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(new Course3DetailSubscriber(CourseSetViewModel.this, activity, true)));
    }

    public MutableLiveData<CourseListModel> getCourseListData() {
        return courseListData;
    }

    @SuppressLint("CheckResult")
    public void loadCourseList(final RxAppCompatActivity activity) {
        // Zip emits only after both the user info and the course list arrive; the list request
        // uses the fixed arguments 1 and 20.
        Observable.zip(Course3Repository.getInstance().getUserCustom(), CourseApiService.getInstance().getCourseList(String.valueOf(1), "20"), (userInfo, courseList) -> {
            reset();
            UserCustom userCustom = userInfo.getData();
            CourseListModel list = courseList.getData();
            MyLessonMultiple defaultMyLesson = new MyLessonMultiple();
            // Without parsed user info, mainCourseId stays at the 0 set by reset().
            if (null != userCustom && null != userCustom.getParsed()) {
                mainCourseId = userCustom.getParsed().getMainCourse();
            }
            // Example: with items A (id 5) and B (id 9) and a mainCourseId of 9, B is chosen. If
            // mainCourseId is 0 or matches no item, A, the first item, is kept. An empty or null
            // list leaves a new empty MyLessonMultiple.
            if (null != list && !CollectionUtil.collectionIsEmpty(list.getItems())) {
                defaultMyLesson = list.getItems().get(0);
                for (MyLessonMultiple multiple : list.getItems()) {
                    if (multiple.getCourseId() == mainCourseId) {
                        defaultMyLesson = multiple;
                        break;
                    }
                }
            }
            myLesson = defaultMyLesson;
            return courseList;
        }).compose(RxHelper.io_main()).subscribeWith(new RxSubscriber<>(new CourseListSubscriber(CourseSetViewModel.this, activity)));
    }

    public void loadCourse(FragmentActivity activity, long courseId, int courseVersion) {
        // Versions 0 and 1 share the 1.0/2.0 loader, and 2 uses the 3.0 loader; any other value
        // starts no request.
        if (courseVersion == 1 || courseVersion == 0) {
            loadCourseDetail(activity, courseId);
        } else if (courseVersion == 2) {
            loadCourse3Detail(activity, courseId);
        }
    }

    /**
     * 课程1.0和2.0的全部数据请求
     */
    @SuppressLint("CheckResult")
    private void loadCourseDetail(FragmentActivity activity, long courseId) {
        if (null == activity) {
            return;
        }
        Observable<BaseResultEntity<CourseMenu>> course2Obs = CourseApiService.getInstance()
                .getCourseMenu(courseId).onErrorReturn(throwable -> {
                    BaseResultEntity<CourseMenu> result = new BaseResultEntity<>();
                    result.setData(null);
                    result.setCode(0);
                    errorData.postValue(Pair.create(3, throwable));
                    return result;
                });
        Observable.zip(Course3Repository.getInstance().getCourseProgress(courseId), course2Obs, (progressEntity, courseMenuEntity) -> {
                    // The merge result is carried in progressEntity, which is what flows on;
                    // courseMenuEntity may carry null data after the fallback above.
                    CourseDataUtils.mergeCourseData(progressEntity, courseMenuEntity);
                    return progressEntity;
                })
                .doOnNext(courseMenuBaseResultEntity -> loadedCount = (Integer) CourseDataUtils.findLessonPosition(courseMenuBaseResultEntity).first)
                .compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(
                        new CourseDetailSubscriber(CourseSetViewModel.this, activity, true)));
    }

    /**
     * Unlike the other loaders, this one has no null check, so the fragment must be non-null; its
     * context is passed to the subscriber.
     */
    public void loadCourseMenu(RxFragment fragment) {
        CourseApiService.getInstance()
                .getUserCourse()
                .compose(RxHelper.io_main(fragment))
                .subscribe(new RxSubscriber<>(new CourseMenuSubscriber(CourseSetViewModel.this, fragment.getContext(), false)));
    }

    public MutableLiveData<CourseMenu> getCourseMenuData() {
        return courseMenuData;
    }

    public void setMyLesson(MyLessonMultiple item) {
        this.myLesson = item;
    }

    public static void setLessonCatalogues(LessonCatalogues lessonCatalogues) {
        CourseSetViewModel.lessonCatalogues = lessonCatalogues;
    }

    /**
     * A courseId of 0 means no course and yields null. Otherwise the first entry with that id that
     * MyLessonFilter does not exclude is returned, and a null list or no match gives null.
     */
    public MyLessonMultiple findMyLesson(long courseId, List<MyLessonMultiple> myLessonList) {
        if (courseId == 0) {
            return null;
        }
        if (null != myLessonList) {
            for (MyLessonMultiple multiple : myLessonList) {
                if (courseId == multiple.getCourseId()
                        && !MyLessonFilter.isExcluded(multiple)) {
                    return multiple;
                }
            }
        }
        return null;
    }

    /**
     * For COURSE2 the unit name is preferred, falling back to the built index title when the name
     * is empty. For COURSE3 the unit's name is used. A null or mismatched object gives an empty
     * string.
     */
    public String getUnitTitle(@Nullable Object o) {
        if (COURSE_VERSION.COURSE2 == version) {
            if (o instanceof UnitCatalogues) {
                UnitCatalogues unit = (UnitCatalogues) o;
                String index = unit.buildUnitIndexTitle();
                String name = unit.getUnitName();
                return TextUtils.isEmpty(name) ? index : name;
            }
        } else if (COURSE_VERSION.COURSE3 == version) {
            if (o instanceof Course3Unit) {
                Course3Unit courses3Units = (Course3Unit) o;
                return courses3Units.getName();
            }
        }
        return "";
    }
}
