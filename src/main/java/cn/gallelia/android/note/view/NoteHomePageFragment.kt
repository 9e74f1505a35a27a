/*
 * Shows the note home page: a horizontal topic strip above a three-tab pager of note lists, and a
 * status area that tracks publishing a note made in CreateNoteActivity. A note comes back through
 * onActivityResult and is stored. startPublish then either compresses its media or publishes it at
 * once. progressObserver sums the per-item upload progress and publishes once every item reaches
 * 100. createResultObserver animates the outcome and reloads the "my" and grade lists four seconds
 * after a success. An EventBus subscription, registered in setUpView and dropped in
 * DestroyViewAndThing, lets message 2026 reload the topics.
 */
package cn.gallelia.android.note.view

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.gallelia.android.model.bean.NoteCreateResult
import cn.gallelia.android.model.bean.NoteTopic
import cn.gallelia.android.model.bean.UploadNote
import cn.gallelia.android.note.R
import cn.gallelia.android.note.binding.NoteListBindingBase
import cn.gallelia.android.note.upload.NoteListViewModel
import cn.gallelia.android.note.upload.NoteUploadViewModel
import cn.gallelia.android.note.view.adapter.TopicAdapter as NoteHomePageTopicAdapter
import cn.gallelia.android.note.view.adapter.NoteHomeTabAdapter
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.framework.utils.UserInfoHolder
import cn.gallelia.skeleton.SkeletonScreen
import cn.gallelia.utils.CollectionUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.fg_note_recommend.*
import cn.dortatro.utils.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.res.playback.PlaybackHelper

/**
 * Also acts as load-more listener and click listener for the status views.
 */
class NoteHomePageFragment : BaseNoteFragment<NoteListBindingBase>(),
        BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    companion object {
        private val LOG_TAG = NoteHomePageFragment::class.java.simpleName
    }

    private var skeleton: SkeletonScreen? = null
    private var uploadViewModel: NoteUploadViewModel? = null
    private var noteListViewModel: NoteListViewModel? = null
    /**
     * Kept so a retry through tv_send_again, and the publish that follows a finished upload, reuse
     * the same note.
     */
    private var uploadNote: UploadNote? = null


    /**
     * Only these two tabs are kept, so refreshLists, resetLists and the create result can reach
     * them; the recommend tab is not.
     */
    private var myNotesFragment: NoteListFragment? = null
    private var gradeNotesFragment: NoteListFragment? = null

    /**
     * 收到刷新消息时，骨架屏未显示则重新加载话题
     */
    private fun refreshIfIdle() {
        // The null check short-circuits before the !!, so a missing skeleton counts as idle.
        if (skeleton == null || !skeleton!!.isShowing) {
            loadTopics(true)
        }
    }

    /**
     * Undoes the EventBus registration made in setUpView.
     */
    override fun DestroyViewAndThing() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * A false argument does nothing, so onLoadMoreRequested never loads anything.
     */
    private fun loadTopics(refresh: Boolean) {
        if (refresh) {
            uploadViewModel!!.loadTopics()
        }
    }

    fun refreshLists() {
        myNotesFragment?.loadData(true)
        gradeNotesFragment?.loadData(true)
    }

    override fun getContentViewLayoutID(): Int {
        enableLazyLoad(true)
        return R.layout.fg_note_recommend
    }

    private fun initTabs() {
        // Titles are matched to fragments by index, so this order must match the order of adds
        // below.
        val title = arrayListOf("推荐", "我的", "同年级")
        val all = NoteListFragment.newInstanceByType(0)
        // Type 1 list is scoped to the current user's id from UserInfoHolder.
        myNotesFragment = NoteListFragment.newInstanceForUser(1, UserInfoHolder.instance.getUserInfo().userId.toLong())
        gradeNotesFragment = NoteListFragment.newInstanceByType(2)
        val fragments = ArrayList<Fragment>()
        fragments.add(all)
        fragments.add(myNotesFragment!!)
        fragments.add(gradeNotesFragment!!)
        val transaction = NoteHomeTabAdapter(childFragmentManager, fragments)
        noteListViewPager.adapter = transaction
        tabLayout.setSelectedTabIndicatorHeight(0)
        tabLayout.setupWithViewPager(noteListViewPager)
        // Custom tab views are set after setupWithViewPager, because that call rebuilds the tabs
        // from the pager adapter.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.customView = transaction.getTabView(title, i)
        }
    }

    override fun onResume() {
        super.onResume()
        // Setup runs only on the first resume of each view. Later resumes return here because the
        // topic adapter is already set.
        if (bindingView.topicRecyclerView.adapter != null) {
            return
        }
        bindingView.topicRecyclerView.layoutManager = LinearLayoutManagerWithoutScroll(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = NoteHomePageTopicAdapter(ArrayList())
        bindingView.topicRecyclerView.adapter = adapter
        initTabs()
        // The observers use the fragment, not the view, as lifecycle owner and so outlive a
        // recreated view. This guard stops a second resume after view recreation from creating the
        // view models and observers again and registering duplicates.
        if (uploadViewModel == null) {
            initViewModels()
            observeData()
        }
        loadTopics(true)
    }

    private fun observeData() {
        // Null emissions are ignored; otherwise the adapter's own list is replaced in place and
        // fully redrawn.
        uploadViewModel!!.getTopicsLiveData().observe(this@NoteHomePageFragment, object : Observer<List<NoteTopic>> {
            override fun onChanged(topics: List<NoteTopic>?) {
                if (topics != null) {
                    val adapter = bindingView.topicRecyclerView.adapter as NoteHomePageTopicAdapter
                    adapter.topics!!.clear()
                    adapter.topics.addAll(topics)
                    adapter.notifyDataSetChanged()
                }
            }
        })


        // Errors from the list view model are shown through showError; this fragment reads nothing
        // else from it.
        noteListViewModel!!.error.observe(this@NoteHomePageFragment, object : Observer<Throwable> {
            override fun onChanged(e: Throwable?) {
                showError(e)
            }
        })
    }

    private fun initViewModels() {
        uploadViewModel = ViewModelProviders.of(this).get(NoteUploadViewModel::class.java)
        uploadViewModel?.uploadProgressLiveData?.observe(this, progressObserver)
        uploadViewModel?.getCreateResultLiveData()?.observe(this@NoteHomePageFragment, createResultObserver)
        noteListViewModel = ViewModelProviders.of(this).get(NoteListViewModel::class.java)
    }

    /**
     * The pair's first value is the success flag and the second the server result, which may be
     * null.
     */
    private val createResultObserver = object : Observer<Pair<Boolean, NoteCreateResult?>> {
        override fun onChanged(result: Pair<Boolean, NoteCreateResult?>?) {
            onCreateResult(result!!)
        }
    }

    private fun onCreateResult(result: Pair<Boolean, NoteCreateResult?>) {
        // Success shows state 2 and, if carrots were earned with a non-empty reason, a reward
        // dialog. After 4000 ms it returns to state 0 and reloads the two kept lists. Failure
        // shows state -1, where tv_send_again can retry with the stored note.
        if (result.first!!) {
            uploadViewModel?.animateListItemState(bindingView, 2)
            if (result.second!!.carrot > 0 && !TextUtils.isEmpty(result.second?.carrotReason)) {
                val dialog = CarrotReceiveDialog.Builder.create(result.second!!.carrot,
                        result.second?.carrotReason!!)
                dialog.show(fragmentManager!!, NoteHomePageFragment::class.java.simpleName)
            }
            bindingView.root.postDelayed(object : Runnable {
                override fun run() {
                    uploadViewModel?.animateListItemState(bindingView, 0)
                    myNotesFragment?.loadData(true)
                    gradeNotesFragment?.loadData(true)
                }
            }, 4_000L)
        } else {
            uploadViewModel?.animateListItemState(bindingView, -1)
        }
    }

    private val progressObserver: Observer<HashMap<String, Int>> = object : Observer<HashMap<String, Int>> {
        override fun onChanged(map: HashMap<String, Int>?) {
            onUploadProgress(map!!)
        }
    }

    /**
     * Map values are treated as percentages per upload item; an empty map changes nothing.
     */
    private fun onUploadProgress(map: HashMap<String, Int>) {
        if (map.size == 0) {
            return
        }
        // The +1 keeps the ratio below 100 when all items are done. For example, 3 items at
        // 100,50,20 give 170/301 → 56%, and 3 items at 100 give 300/301 → 99%.
        val maxProgress: Int = uploadViewModel!!.getUploadCount() * 100 + 1
        var finished = true
        var totalProgress = 0
        for (progress in map.values) {
            totalProgress += progress
            // Once any item is below 100, finished stays false for the rest of the loop.
            if (progress != 100 && finished) {
                finished = false
            }
        }
        val per = totalProgress.toFloat() / maxProgress.toFloat() * 100
        Logger.log(LOG_TAG, "maxProgress:" + maxProgress + "   totalprogress:" + totalProgress + "   上传任务总进度：" + per)
        // Clamped in case the sum exceeds the maximum, for example when the map holds more entries
        // than getUploadCount.
        bindingView.setProgress(if (per > 100) 100 else per.toInt())
        // Publishing needs every item at 100 and exactly getUploadCount items, so a partial map
        // with all entries at 100 does not trigger it.
        if (finished && uploadViewModel != null && map.size == uploadViewModel!!.getUploadCount()) {
            //上传完毕，开始创建note
            Logger.log(LOG_TAG, "上传任务结束，开始创建note：" + map.size)
            uploadViewModel!!.publishNote(uploadNote!!)
            return
        }
    }

    override fun onRetryLoad() {
        loadTopics(true)
    }


    override fun onLoadMoreRequested() {
        loadTopics(false)
    }

    override fun onEmptyLoad() {
        loadTopics(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoteListRefresh(msg: Message) {
        // Other message codes posted on the bus are ignored.
        if (msg.what == 2026) {
            refreshIfIdle()
        }
    }

    override fun setUpView(view: View) {
        super.setUpView(view)
        EventBus.getDefault().register(this)
        PlaybackHelper.fitStatusBar(bindingView.root, context, 1)
        bindingView.rightIcon.setOnClickListener(this)
        bindingView.errorCloseIcon.setOnClickListener(this)
        bindingView.sendCloseIcon.setOnClickListener(this)
        bindingView.sendAgainText.setOnClickListener(this)
        bindingView.sendErrorLayout.setOnClickListener(this)
        bindingView.sendSuccessText.setOnClickListener(this)
        bindingView.noteSendLayout.setOnClickListener(this)
        bindingView.unreadMessageText.setOnClickListener(this)
    }

    fun resetLists() {
        myNotesFragment?.showEmptyView(1)
        gradeNotesFragment?.showEmptyView(2)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_right -> {
                // A new note can be started only when there is no view model yet or its status is
                // not 1.
                if (uploadViewModel == null || uploadViewModel!!.getCurrentStatus() != 1) {
                    CreateNoteActivity.startFromFragment(this@NoteHomePageFragment, null)
                }
            }
            R.id.iv_send_close, R.id.iv_error_close -> {
                uploadViewModel?.animateListItemState(bindingView, 0)
            }
            R.id.tv_send_again -> {
                startPublish()
            }
            // These taps reset the status area through setListItemViewState, not through the
            // animated call used by the close icons.
            R.id.dtv_send_success, R.id.cl_note_send, R.id.cl_send_error -> {
                uploadViewModel?.setListItemViewState(bindingView, 0)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code expected from CreateNoteActivity. Only an OK result carrying a
        // note that has a topic starts a publish.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val uploadNote = data.getParcelableExtra<UploadNote>("create_note_bean")
                if (uploadNote != null && uploadNote.noteTopic != null) {
                    this.uploadNote = uploadNote
                    startPublish()
                }
            }
        }
    }

    /**
     * A null note makes this a no-op, including for retries. The status is set to 1 and the
     * progress to 0 first. Notes with a video or photos go to compressPhotos; notes with neither
     * are published straight away.
     */
    private fun startPublish() {
        if (uploadNote != null) {
            uploadViewModel?.animateListItemState(bindingView, 1)
            bindingView.setProgress(0)
            if (uploadNote!!.video != null || !CollectionUtil.collectionIsEmpty(uploadNote!!.photos)) {
                uploadViewModel!!.compressPhotos(context, uploadNote!!)
            } else {
                uploadViewModel!!.publishNote(uploadNote!!)
            }
        }
    }

    /**
     * EventBus cleanup happens in DestroyViewAndThing, not here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
