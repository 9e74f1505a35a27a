/*
 * Tracks teacher comments shown on a page, reports them as read, and loads pages of comments into
 * LiveData. appendCommentID collects IDs, and audioCommentRead sends the non-HTML ones as one
 * comma-joined string. teacherComments posts (pageIndex, items) pairs, or signals error 1001
 * through mError.
 */
package cn.gallelia.android.course3.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.net.convertException
import cn.gallelia.android.utils.net.HttpOnNextListener
import cn.gallelia.android.course3.model.Repo
import cn.gallelia.android.course3.model.bean.TeacherComment
import cn.gallelia.framework.model.DataList
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.exception.APIException
import cn.gallelia.http.subscribers.RxSubscriber

@SuppressLint("CheckResult")
class TeacherCommentVM : AndroidViewModel(FrameworkApplication.getAppContext() as Application) {

    //存放页面上出现过的老师评论的ID
    private val mPendingCommentIds = mutableSetOf<Long>()

    /**
     * Holds the subset of IDs flagged as HTML; as a list it can hold the same ID more than once.
     */
    private val mHtmlPendingCommentIds = mutableListOf<Long>()

    //老师评论列表
    var teacherComments = MutableLiveData<Pair<Int, List<TeacherComment>>>()

    /**
     * Posted with an empty string, and only for API error code 1001.
     */
    var mError = MutableLiveData<String>()
    //记录待上报已读的老师评论
    fun appendCommentID(commendId: Long, isHtmlText: Boolean) {
        mPendingCommentIds.add(commendId)
        if (isHtmlText) {
            mHtmlPendingCommentIds.add(commendId)
        }
    }

    /**
     * HTML IDs are removed from the pending set before the string is built. The remaining IDs stay
     * in the set after the report, so isCommendReaded keeps returning true for them.
     */
    fun audioCommentRead() {
        if (mPendingCommentIds.isEmpty()) return
        val sb = StringBuilder()
        mHtmlPendingCommentIds.forEach {
            mPendingCommentIds.remove(it)
        }
        // For pending IDs {7, 9}, the loop builds ",7,9", and deleteCharAt(0) then yields "7,9".
        mPendingCommentIds.forEach {
            sb.append(",").append(it.toString())
        }
        if (!TextUtils.isEmpty(sb)) {
            sb.deleteCharAt(0)
        }
        // If every pending ID was HTML, the method returns here and sends no request.
        if (TextUtils.isEmpty(sb)) return


        Repo.getInstance()
            .commentRead(sb.toString())
            .subscribeWith(RxSubscriber(audioCommentReadObserver()))
        // The unread count drops right after subscribing, not on success, and only by the number
        // of non-HTML IDs.
        TeacherComment.decreaseUnReadCount(mPendingCommentIds.size)
    }

    //上报文字评论已读
    fun textCommentRead() {
        // No IDs are passed here, unlike the audio report.
        Repo.getInstance()
            .commentRead()
            .subscribeWith(RxSubscriber(textCommentReadObserver()))

    }

    //已读上报的结果不需要处理
    private fun audioCommentReadObserver() = object : HttpOnNextListener<BaseResultEntity<String>>() {
        override fun onNext(t: BaseResultEntity<String>) {
        }
    }

    private fun textCommentReadObserver() = object : HttpOnNextListener<BaseResultEntity<String>>() {
        override fun onNext(t: BaseResultEntity<String>) {
        }
    }

    /**
     * True for any ID that has been appended and not yet removed as HTML by audioCommentRead.
     */
    fun isCommendReaded(commentId: Long): Boolean {
        return mPendingCommentIds.contains(commentId)
    }


    /**
     * Both branches request 20 items per page, but the non-HTML call takes its arguments in a
     * different order.
     */
    fun teacherComments(context: Context, pageIndex: Int, includeHtmlComment: Boolean) {
        val obs =
            if(includeHtmlComment){
                Repo.getInstance().getTeacherComments(pageIndex, 20)
            }else{
                Repo.getInstance().getTeacherComments(false, 20, pageIndex)
            }
        obs.subscribeWith(RxSubscriber(object :
            HttpOnNextListener<BaseResultEntity<DataList<TeacherComment>>>(
                context,
                true
            ) {
            // Any error other than 1001 posts an empty list with the page index, so observers
            // still get a result for that page.
            override fun onError(e: Throwable?) {
                val exception = e.convertException()
                if (exception is APIException
                    && exception.code == 1001
                ) {
                    //错误码 1001 通过 mError 通知页面
                    mError.postValue("")
                    return
                }
                teacherComments.postValue(Pair(pageIndex, arrayListOf()))
            }

            override fun onNext(t: BaseResultEntity<DataList<TeacherComment>>) {
                // Null data becomes an empty list.
                teacherComments.postValue(Pair(pageIndex, t.data?.items ?: arrayListOf()))
            }
        }))
    }


}
