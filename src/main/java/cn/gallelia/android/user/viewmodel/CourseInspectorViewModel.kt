/*
 * Requests the course tree on each loadCourseTree call and posts it as one flat list, with errors
 * posted separately. A response that fails, or that succeeds with no data, posts nothing.
 */
package cn.gallelia.android.user.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.gallelia.android.model.bean.CourseInspectorBean
import cn.gallelia.android.user.model.UserGrowthRepo
import cn.gallelia.android.utils.net.HttpOnNextListener
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.subscribers.RxSubscriber

class CourseInspectorViewModel : ViewModel() {
    //可展开课程树
    val itemsLiveData = MutableLiveData<List<Any>>()
    //获取失败
    val mRequestError = MutableLiveData<Throwable>()

    /**
     * 把课程树的所有block及其item展开成一个列表返回
     *
     * @param courseTree 课程树
     */
    private fun flattenBlocks(courseTree: CourseInspectorBean): MutableList<Any> {
        // Each block is followed by its own items: block A with a1, a2 and block B with b1 give
        // [A, a1, a2, B, b1]; a block with no items still appears.
        val arrayList = mutableListOf<Any>()
        for (courseBlock in courseTree.blocks) {
            arrayList.add(courseBlock)
            for (courseLessonDirectory in courseBlock.items) {
                arrayList.add(courseLessonDirectory)
            }
        }
        return arrayList
    }

    @SuppressLint("CheckResult")
    fun loadCourseTree() {
        UserGrowthRepo.instance.getCourseInspector()
                .subscribeWith(RxSubscriber<BaseResultEntity<CourseInspectorBean>>(object : HttpOnNextListener<BaseResultEntity<CourseInspectorBean>>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // postValue can be called from any thread; observers receive the value on
                        // the main thread.
                        mRequestError.postValue(e)
                    }

                    override fun onNext(t: BaseResultEntity<CourseInspectorBean>) {
                        if (!t.isSuccess || t.data == null) return
                        itemsLiveData.postValue(flattenBlocks(t.data!!))
                    }
                }))
    }
}
