/*
 * Shows one note with its comment list and lets the user like, comment, reply, share, report and
 * delete, all through NoteViewModel. The launcher puts the note id, an action code and a source
 * into the intent, and getBundleExtras reads them back. setUpView registers for EventBus and
 * builds the list with a skeleton placeholder. setUpData observes the view model's LiveData and
 * requests the note. Comment pages arrive through the adapter's load-more callback. User actions
 * come from the input view's listener, from NoteEvents posted by list rows, and from the action
 * dialog. Results return on eventLiveData, which patches counts on the cached note and re-posts it
 * as NoteEvent 8.
 */
package cn.gallelia.android.note.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.dortatro.utils.log.Logger

import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.model.bean.NoteCommentItem.NoteCommentBean
import cn.gallelia.android.model.pojo.NoteEvent
import cn.gallelia.android.note.NoteShareHelper
import cn.gallelia.android.note.R
import cn.gallelia.android.note.binding.NoteInputBinding
import cn.gallelia.android.note.stats.NoteStats
import cn.gallelia.android.note.upload.NoteViewModel
import cn.gallelia.android.note.view.adapter.NoteCommentAdapter as NoteDetailAdapter
import cn.gallelia.android.note.view.widget.NoteInputView
import cn.gallelia.android.note.view.widget.NoteLoadMoreView
import cn.gallelia.common.utils.keyboard.SoftKeyBroadManager
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll
import cn.gallelia.common.view.dialog.BWAction
import cn.gallelia.common.view.dialog.BWDialog
import cn.gallelia.framework.utils.UserInfoHolder
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.skeleton.SkeletonScreen
import cn.gallelia.skeleton.SkeletonFactory
import cn.gallelia.utils.CollectionUtil

import com.chad.library.adapter.base.BaseQuickAdapter

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.bw_ac_note_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NoteDetailActivity : BaseNoteActivity<NoteInputBinding>(), BaseQuickAdapter.RequestLoadMoreListener, SoftKeyBroadManager.KeyBoardListener {
    /**
     * startWithAction builds an explicit intent with three extras, under the same keys
     * getBundleExtras reads. An action of 1 makes setUpData open the text input once the screen is
     * set up.
     */
    companion object Launcher {
        fun startWithAction(context: Context, noteId: Long, action: Int, source: String) {
            val intent = Intent().apply {
                setClass(context, NoteDetailActivity::class.java)
                putExtra("NOTE_ID", noteId)
                putExtra("action", action)
                putExtra("source", source)
            }
            context.startActivity(intent)
        }

        /**
         * Passes action 0, so the input panel is not opened on arrival.
         */
        fun start(context: Context, noteId: Long, source: String) {
            startWithAction(context, noteId, 0, source)
        }

        /**
         * Forwards input-view callbacks to the activity through a weak reference, so the listener
         * never keeps the activity alive. canLike returns null once the activity is gone.
         */
        class NoteInputListener(private val weakRef: WeakReference<NoteDetailActivity>) : NoteInputView.ActionListener {
            override fun canLike(bean: NoteBean?): Boolean? {
                return weakRef.get()?.likeNote(bean)
            }

            override fun onShare(type: Int, bean: NoteBean?) {
                if (null == bean) return
                weakRef.get()?.showActionDialog(type, bean)
            }

            override fun onSend() {
                weakRef.get()?.sendComment()
            }
        }

        /**
         * dialog.tag holds the NoteBean or NoteCommentBean that showActionDialog attached, and
         * each handler branches on that type to decide which item the action targets.
         */
        class NoteActionListener(private val weakRef: WeakReference<NoteDetailActivity>) : NoteActionDialog.ActionListener() {
            override fun onDelete(dialog: NoteActionDialog) {
                // confirmDelete opens its own confirmation dialog, so this one is closed straight
                // away.
                weakRef.get()?.confirmDelete(dialog.tag)
                dialog.dismissDialog()
            }

            override fun onReport(dialog: NoteActionDialog) {
                // The report screen gets the tagged item's id together with 1 for a note or 2 for
                // a comment.
                if (dialog.tag is NoteBean) {
                    val clazz = dialog.tag as NoteBean
                    val noteId = clazz.note.id
                    weakRef.get()?.run {
                        NoteReportActivity.start(this, noteId, 1)
                    }
                }
                if (dialog.tag is NoteCommentBean) {
                    val clazz = dialog.tag as NoteCommentBean
                    val commentId = clazz.id
                    weakRef.get()?.run {
                        NoteReportActivity.start(this, commentId, 2)
                    }
                }
                dialog.dismissDialog()
            }

            override fun onWxCircle(dialog: NoteActionDialog) {
                // Only notes can be shared; for any other tag the handler returns without
                // dismissing the dialog.
                if (dialog.tag !is NoteBean) {
                    return
                }
                weakRef.get()?.run {
                    // onWxCircle and onWx differ only in the type argument passed to shareNote: 2
                    // here and 1 below.
                    NoteShareHelper.shareNote(this, dialog.tag as NoteBean, 2, "学习圈笔记")
                }
                dialog.dismissDialog()
            }

            override fun onWx(dialog: NoteActionDialog) {
                if (dialog.tag !is NoteBean) {
                    return
                }
                weakRef.get()?.run {
                    NoteShareHelper.shareNote(this, dialog.tag as NoteBean, 1, "学习圈笔记")
                }
                dialog.dismissDialog()
            }
        }
    }

    /**
     * Assigned in setUpData; being lateinit, any use before that throws.
     */
    private lateinit var mNoteDetailsVM: NoteViewModel
    private var skeletonScreen: SkeletonScreen? = null
    private var keyBoardManager: SoftKeyBroadManager? = null
    private var noteId: Long? = 0L
    /**
     * 1 means "open the input after setup"; setUpData resets it to 0 after acting on it.
     */
    private var actionType = 0
    private var source: String? = ""
    /**
     * Adapter position of the comment being replied to. It is set by NoteEvent 1 and read when
     * reply event 9 arrives, to place the new reply.
     */
    private var position = -1
    /**
     * -1 means there is no reply target. sendComment only sends a reply while this is set, then
     * clears it.
     */
    private var replyCommentId = -1L


    /**
     * Shared by cancel buttons: it only closes the dialog.
     */
    private object DismissListener : BWAction.ActionListener {
        override fun onClick(dialog: BWDialog, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * The row leaves the list at once, before the view model request. When event 10 later reports
     * success, setUpData decrements the note's comment count.
     */
    private fun deleteComment(noteCommentBean: NoteCommentBean) {
        val adapter = recyclerView.adapter as NoteDetailAdapter
        adapter.removeComment(noteCommentBean)
        mNoteDetailsVM.deleteComment(noteCommentBean.id)
    }

    /**
     * Nothing changes on screen here; the activity closes only when the view model reports event 2
     * as successful.
     */
    private fun removeNote(noteBean: NoteBean) {
        mNoteDetailsVM.deleteNote(noteBean.note.id)
    }

    /**
     * Does nothing if the skeleton was never built or is already hidden.
     */
    private fun dismissSkeleton() {
        val screen = skeletonScreen ?: return
        if (screen.isShowing) {
            screen.hide()
        }
    }

    private fun initListeners() {
        keyBoardManager = SoftKeyBroadManager(this)
        keyBoardManager!!.setKeyBoardListener(this)
        inputView.mActionListener = NoteInputListener(WeakReference(this))
        // Any touch on the list hides the input. Returning false leaves the event to the
        // RecyclerView, so scrolling and row clicks still work.
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                inputView.hideInput()
            }
            false
        }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = GridLayoutManagerWithoutScroll(this, 1)
        // Starts empty. showNote inserts the note at position 0, and showComments appends comment
        // pages after it.
        val commentAdapter = NoteDetailAdapter(arrayListOf())
        commentAdapter.apply {
            setEnableLoadMore(true)
            // Reaching the end of the list calls onLoadMoreRequested, which fetches the next
            // comment page.
            setOnLoadMoreListener(this@NoteDetailActivity, recyclerView)
            setLoadMoreView(NoteLoadMoreView())
        }

        // The skeleton wraps the real adapter and shows one shimmering placeholder row until
        // dismissSkeleton. The built screen is kept in skeletonScreen so it can be hidden later.
        SkeletonFactory.builderFor(recyclerView).apply {
            setAdapter(commentAdapter)
            setCount(1)
            setShimmer(true)
            setLayoutRes(R.layout.item_note_skeleton)
            skeletonScreen = build()
        }

    }

    private fun showComments(comments: List<NoteCommentBean>?) {
        dismissSkeleton()
        // Returns early when the recycler's adapter is not the comment adapter, so the cast below
        // cannot fail.
        if (recyclerView.adapter !is NoteDetailAdapter) return
        val adapter = recyclerView.adapter as NoteDetailAdapter
        // A null or empty page ends load-more; a non-empty page is appended and the loading footer
        // is reset for the next request.
        if (CollectionUtil.collectionIsEmpty(comments)) {
            adapter.loadMoreEnd(false)
            return
        }
        comments?.let { adapter.addComments(it) }
        adapter.loadMoreComplete()
    }


    private fun showNote(note: NoteBean?) {
        // A null note means loading failed. The error view's tap calls onRetryLoad, which asks for
        // the note again.
        if (null == note) {
            val errorView = View.inflate(this, R.layout.layout_note_detail_error, null)
            errorView.setOnClickListener { onRetryLoad() }
            showError(errorView)
            return
        }
        dismissSkeleton()
        showContentView()
        val adapter = recyclerView.adapter as NoteDetailAdapter
        // The note becomes item 0, ahead of the comments; a bean without an inner note adds no
        // header.
        if (note.note != null) {
            adapter.addData(0, note)
        }
    }

    /**
     * Undoes the EventBus registration made in setUpView.
     */
    override fun DestroyViewAndThing() {
        super.DestroyViewAndThing()
        EventBus.getDefault().unregister(this)
    }


    fun sendComment() {
        val provider = UserInfoHolder.provider()
        // Sending requires login; otherwise the login flow starts and nothing is sent.
        if (!provider.isLogin) {
            provider.doLogin(this)
            return
        }
        val editText = inputView.findViewById<EditText>(R.id.editText)
        val inputText = editText.text.toString()
        // mType 0 posts a new comment on the note, and mType 1 posts a reply to replyCommentId.
        // The text is cleared in both cases.
        if (inputView.mType == 0) {
            noteId?.let { mNoteDetailsVM.addComment(it, inputText) }
            inputView.findViewById<EditText>(R.id.editText).setText("")
        }

        if (inputView.mType == 1) {
            noteId?.let {
                if (replyCommentId != -1L) {
                    mNoteDetailsVM.replyToComment(it, replyCommentId, inputText)
                    replyCommentId = -1
                }
            }
            inputView.findViewById<EditText>(R.id.editText).setText("")
        }
        inputView.hideInput()
    }

    /**
     * Returns false only when login is required; otherwise it returns true, even if the bean or
     * its note is null. The like result is applied later, by event 1 in setUpData.
     */
    fun likeNote(bean: NoteBean?): Boolean? {
        val provider = UserInfoHolder.provider()
        if (!provider.isLogin) {
            provider.doLogin(this)
            return false
        }
        bean?.let {
            it.note?.let { note ->
                mNoteDetailsVM.likeNote(note.id)
            }
        }
        return true
    }

    /**
     * Requires login. The item travels as the dialog's tag to NoteActionListener, and type picks
     * which actions are shown.
     */
    fun showActionDialog(type: Int, any: Any?) {
        val provider = UserInfoHolder.provider()
        if (!provider.isLogin) {
            provider.doLogin(this)
            return
        }
        any?.let {
            val noteActionDialog = NoteActionDialog(this)
            noteActionDialog.tag = any
            noteActionDialog.setListener(NoteActionListener(WeakReference(this)))
            noteActionDialog.showActions(type)
        }
    }


    fun confirmDelete(it: Any?) {
        val provider = UserInfoHolder.provider()
        if (!provider.isLogin) {
            provider.doLogin(this)
            return
        }
        // Stays null for an item that is neither a note nor a comment.
        var msg: String? = null
        if (it is NoteBean) {
            msg = "确认要删除笔记吗"
        } else if (it is NoteCommentBean) {
            msg = "确认要删除评论吗"
        }
        // The builder is first made non-cancelable, but the chained call after adding the cancel
        // action sets it cancelable again.
        val dialog = BWDialog.MessageDialogBuilder(this)
                .setMessage(msg)
                .setTitle("温馨提示")
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setCancelableOnOutSide(false)
        (dialog.addAction(BWAction(this@NoteDetailActivity, R.string.bw_cancel, 2, DismissListener)) as BWDialog.MessageDialogBuilder).setCancelable(true)
        // The delete button closes the dialog, then removes the note or the comment depending on
        // the type of the item passed in.
        dialog.addAction(BWAction(this@NoteDetailActivity, R.string.bw_delete, 0, object : BWAction.ActionListener {
            override fun onClick(dialog: BWDialog, which: Int) {
                dialog.dismiss()
                when (it) {
                    is NoteBean -> {
                        removeNote(it)
                    }
                    is NoteCommentBean -> {
                        deleteComment(it)
                    }
                }
            }
        }))
        dialog.show()
    }

    /**
     * The values come from the activity's own intent extras, which is where the launcher put them.
     */
    override fun getBundleExtras(extras: Bundle) {
        super.getBundleExtras(extras)
        val intentExtras = intent.extras
        intentExtras?.let {
            noteId = it.getLong("NOTE_ID")
            actionType = it.getInt("action")
            source = it.getString("source")
        }
    }


    override fun getContentViewLayoutID(): Int {
        return R.layout.bw_ac_note_details
    }

    /**
     * When the keyboard hides, the input view falls back to its default panel.
     */
    override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
        Logger.log("NoteDetailActivity", "$isShow")
        if (!isShow) {
            inputView.showDefaultPanel()
        }
    }


    /**
     * Loads the next comment page for this note; it throws if noteId is null.
     */
    override fun onLoadMoreRequested() {
        mNoteDetailsVM.loadComments(noteId!!)
    }

    /**
     * Events posted by list rows. They are delivered on the main thread because the handlers touch
     * views and start activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoteEvent(event: NoteEvent) {
        when (event.event) {
            // a comment was chosen as the reply target
            1 -> {
                val reply = event.data as Bundle
                position = reply.getInt("pos")
                // position is stored before this check, so a payload that is not a comment leaves
                // position changed but the reply target untouched.
                if (reply.getSerializable("comment") !is NoteCommentBean) return
                val noteCommentBean = reply.getSerializable("comment") as NoteCommentBean
                replyCommentId = noteCommentBean.id
                inputView.replyTo(noteCommentBean)
            }
            // open the action dialog for a note or comment
            2 -> {
                val bundle = event.data as Bundle
                showActionDialog(bundle.getInt("type"), bundle.getSerializable("data"))
            }
            // open the notes of the clicked author
            3 -> {
                val bundle = event.data as Bundle
                // The author id comes from userInfo for a note and from fromUserInfo for a
                // comment.
                val data = bundle["data"]
                if (data is NoteBean) {
                    NoteListActivity.startForUser(this, data.userInfo.id)
                } else if (data is NoteCommentBean) {
                    NoteListActivity.startForUser(this, data.fromUserInfo.id)
                }
            }

        }
    }

    override fun onRetryLoad() {
        super.onRetryLoad()
        mNoteDetailsVM.getNote(noteId!!)
    }

    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        // Without a note id there is nothing to show, so the screen closes before the view model
        // is created.
        if (null == noteId) {
            finish()
            return
        }
        // ViewModelProviders returns the same view model across configuration changes while this
        // activity lives.
        mNoteDetailsVM = ViewModelProviders.of(this).get(NoteViewModel::class.java)
        // Each note value is both rendered in the list and handed to the input view.
        mNoteDetailsVM.noteLiveData.observe(this, Observer<NoteBean> { it ->
            showNote(it)
            inputView.setData(it)
        })

        mNoteDetailsVM.commentsLiveData.observe(this, Observer<List<NoteCommentBean>> {
            showComments(it)
        })

        mNoteDetailsVM.eventLiveData.observe(this, Observer<NoteEvent> {
            when (it.event) {
                // a reply was added to the comment at the stored position
                9 -> {
                    if (it.success) {
                        val adapter = recyclerView.adapter as NoteDetailAdapter
                        // The server result is wrapped in BaseResultEntity; its data is the new
                        // reply, added under the row at position.
                        val value = (it.data as BaseResultEntity<*>).data as NoteCommentBean
                        adapter.addReply(position, value)
                    }

                }

                // a new comment was added
                4 -> {
                    if (it.success) {
                        val adapter = recyclerView.adapter as NoteDetailAdapter
                        val value = (it.data as BaseResultEntity<*>).data as NoteCommentBean
                        adapter.addComment(value)
                        // Position 1 is the row right after the note header at 0.
                        recyclerView.scrollToPosition(1)
                        // The count is changed in place on the view model's current note without
                        // re-emitting the LiveData. NoteEvent 8 carries the updated bean to other
                        // subscribers.
                        mNoteDetailsVM.noteLiveData.value?.let { it ->
                            it.totalComments += 1
                            val bundle = Bundle().apply {
                                putSerializable("note", it)
                            }
                            NoteEvent(8, bundle).post()
                        }

                    }

                }

                // the note was deleted
                2 -> {
                    if (it.success) {
                        // finish only schedules closing, so the note is still available to post as
                        // NoteEvent 2 for other screens.
                        finish()
                        mNoteDetailsVM.noteLiveData.value?.let { it ->
                            val bundle = Bundle().apply {
                                putSerializable("note", it)
                            }
                            NoteEvent(2, bundle).post()
                        }
                    }
                }

                // the note was liked
                1 -> {
                    if (it.success) {
                        mNoteDetailsVM.noteLiveData.value?.let { it ->
                            if (!it.liked) {
                                it.liked = true
                                it.totalLikes += 1
                            }
                            val bundle = Bundle().apply {
                                putSerializable("note", it)
                            }
                            NoteEvent(8, bundle).post()
                        }
                    }
                }
                // a comment was deleted
                10 -> {
                    if (it.success) {
                        mNoteDetailsVM.noteLiveData.value?.let { it ->
                            it.totalComments -= 1
                            val bundle = Bundle().apply {
                                putSerializable("note", it)
                            }
                            NoteEvent(8, bundle).post()
                        }
                    }
                }
            }
        })
        // Only the note is requested here; comments arrive through load-more.
        mNoteDetailsVM.getNote(noteId!!)
        // Action 1 opens the text input once; the reset stops later calls from reopening it.
        if (actionType == 1) {
            inputView.showNormalInput()
            actionType = 0
        }

    }

    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        title = "笔记详情"
        // Registered here and unregistered in DestroyViewAndThing.
        EventBus.getDefault().register(this)
        initRecyclerView()
        initListeners()
        // Reports the screen's source and note id, using an empty string and 0 when they are null.
        NoteStats.reportCommentEvent(source ?: "", noteId ?: 0L)

    }

    override fun isShowToolBar(): Boolean {
        return true
    }

    override fun isShowUnderLine(): Boolean {
        return true
    }
}
