/*
 * Shows teacher comments in a RecyclerView, asking TeacherCommentVM for pages and rendering what
 * its LiveData emits as (page index, items) pairs. Page 1 replaces the list, later pages are
 * appended, and a short page ends load-more. Every row bind hands the comment's id to the view
 * model. When the screen is finishing and was opened with read, the view model is asked to report
 * the comments read.
 */
package cn.gallelia.android.course3.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.course3.model.bean.TeacherComment
import cn.gallelia.android.course3.viewmodel.TeacherCommentVM
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stand-in for the course module's teacher-comment list (the course module is not in this tree): TeacherCommentVM's
 * comments, 20 a page, loaded as the list scrolls. Opened with "read" (the Me tab, the `teacher_comment` link):
 * the comments shown are reported read when the page finishes, before the screen below comes back.
 */
@Route(path = "/course/TeacherCommentActivity")
class TeacherCommentActivity : AppCompatActivity() {

    private val commentVM by lazy {
        // NewInstanceFactory builds the view model through its no-argument constructor. lazy
        // defers the lookup to its first use, in onCreate or the first row bind.
        ViewModelProviders.of(this, ViewModelProvider.NewInstanceFactory()).get(TeacherCommentVM::class.java)
    }
    /**
     * The page index last received from the view model, starting at 1; load-more asks for the one
     * after it.
     */
    private var pageIndex = 1
    private val adapter = object : BaseQuickAdapter<TeacherComment, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        override fun convert(helper: BaseViewHolder, item: TeacherComment) {
            helper.setText(android.R.id.text1, item.content)
            // createTime is treated as epoch milliseconds, and a new SimpleDateFormat is built on
            // every bind.
            helper.setText(android.R.id.text2, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(item.createTime)))
            // This runs on every bind, so scrolling back over a row passes its id again. The flag
            // is true for comments that have an html page.
            commentVM.appendCommentID(item.id, !item.htmlUrl.isNullOrEmpty())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
        // pageIndex is read when load-more fires, so the request is for the page after the last
        // one observed.
        adapter.setOnLoadMoreListener({ commentVM.teacherComments(this, pageIndex + 1, true) }, list)
        commentVM.teacherComments.observe(this, Observer {
            pageIndex = it.first
            // Example: items at index 2 are appended. A full page of 20 leaves load-more open,
            // while a page of 7 at index 3 ends it.
            if (it.first == 1) adapter.setNewData(it.second) else adapter.addData(it.second)
            if (it.second.size < 20) adapter.loadMoreEnd() else adapter.loadMoreComplete()
        })
        commentVM.teacherComments(this, pageIndex, true)
    }

    override fun onPause() {
        super.onPause()
        // isFinishing tells leaving apart from a plain pause. The read reports therefore go out
        // once, as the page closes, and only when the read extra was true.
        if (isFinishing && intent.getBooleanExtra("read", false)) {
            commentVM.audioCommentRead()
            commentVM.textCommentRead()
        }
    }

    companion object {
        fun enter(activity: Activity, read: Boolean) {
            activity.startActivity(Intent(activity, TeacherCommentActivity::class.java).putExtra("read", read))
        }
    }
}
