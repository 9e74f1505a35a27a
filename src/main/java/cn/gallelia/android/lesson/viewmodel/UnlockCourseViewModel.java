/*
 * Loads the unlocked courses for a source and groups them by tag into a map ordered like the
 * server's tag list, then publishes the map through LiveData. Failures and unsuccessful results
 * publish a message on the error LiveData. TagOrderComparator supplies the TreeMap's key order, so
 * groups follow the tag list rather than alphabetical order.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.model.bean.UnLockCourseListBean;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UnlockCourseViewModel extends AndroidViewModel {
    private MutableLiveData<Map<String, List<UnLockCourseListBean.CoursesBean>>> courseListLiveData = new MutableLiveData<>();
    private MutableLiveData<String> errorLiveData = new MutableLiveData<>();

    public UnlockCourseViewModel(@NonNull Application application) {
        super(application);
    }

    private void groupCoursesByTag(UnLockCourseListBean bean) {
        // When either courses or tags are empty, null is posted instead of an empty map, so
        // observers must handle null.
        if (CollectionUtil.collectionIsEmpty(bean.getCourses()) || CollectionUtil.collectionIsEmpty(bean.getTags())) {
            courseListLiveData.postValue(null);
            return;
        }
        // Keys sort by their position in the tag list; with tags ["B","A"], group "B" comes before
        // "A".
        Map<String, List<UnLockCourseListBean.CoursesBean>> map = new TreeMap<>(new TagOrderComparator(bean.getTags()));

        // Each course goes into the first tag equal to its own. Courses whose tag is not in the
        // list are dropped, and tags with no courses get no entry. With tags ["x","y"] and courses
        // with tags x, z, x, the map is {x:[c1,c3]}.
        for (UnLockCourseListBean.CoursesBean item : bean.getCourses()) {
            for (String tag : bean.getTags()) {
                if (tag.equals(item.getTag())) {
                    if (map.get(tag) == null) {
                        map.put(tag, new ArrayList<>());
                    }
                    map.get(tag).add(item);
                    // Stopping at the first match means a tag listed twice still produces one
                    // group, and a course is never added twice.
                    break;
                }
            }
        }
        courseListLiveData.postValue(map);
    }

    /**
     * 错误信息
     *
     * @return 错误信息
     */
    public MutableLiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * 获取已解锁课程
     */
    @SuppressLint("CheckResult")
    public void loadUnlockCourses(int source) {
        CourseRepository.getInstance()
            .fetchUnlockCourseList(source)
            .compose(RxHelper.io_main())
            .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<UnLockCourseListBean>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // An APIException contributes its getMsg text; any other failure posts an
                    // empty string.
                    if (e instanceof APIException) {
                        errorLiveData.postValue(((APIException) e).getMsg());
                    } else {
                        errorLiveData.postValue("");
                    }
                    e.printStackTrace();
                }

                @Override
                public void onNext(BaseResultEntity<UnLockCourseListBean> unLockCourseListBeanBaseResultEntity) {
                    // A successful result is expected to carry non-null data, because
                    // groupCoursesByTag reads it directly. A failed result posts the server's
                    // message.
                    if (unLockCourseListBeanBaseResultEntity.isSuccess()) {
                        groupCoursesByTag(unLockCourseListBeanBaseResultEntity.getData());
                    } else {
                        errorLiveData.postValue(unLockCourseListBeanBaseResultEntity.getMsg());
                    }
                }
            }));
    }

    /**
     * 以分组的方式提供课程
     *
     * @return 已解锁的课程
     */
    public MutableLiveData<Map<String, List<UnLockCourseListBean.CoursesBean>>> getCourseList() {
        return courseListLiveData;
    }

    /**
     * Orders strings by their index in the given tag list. A string not in the list gets index -1
     * and sorts before every listed tag, and two unlisted strings compare as equal. With tags
     * ["math","art"], compare("art","math") compares 1 with 0 and returns a positive value.
     */
    public static class TagOrderComparator implements Comparator<String> {
        List<String> tags;

        public TagOrderComparator(List<String> tags) {
            this.tags = tags;
        }

        @Override
        public int compare(String o1, String o2) {
            // indexOf uses the first occurrence and a linear scan, so each comparison costs time
            // proportional to the number of tags.
            return Integer.compare(tags.indexOf(o1), tags.indexOf(o2));
        }
    }
}
