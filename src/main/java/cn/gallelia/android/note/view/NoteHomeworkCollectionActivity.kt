/*
 * Shows the homework notes of one lesson topic in a two-column paged grid under a topic card, and
 * lets the user create a homework note and upload it. HomeworkViewModel loads pages, and one
 * observer on its result fills the shared items list, tracks currentPage and totalPage, and drives
 * the load-more footer through setLoadMoreState. Swipe-to-refresh and a successful upload both
 * reload page 1. A note returned from the create screen goes through startUpload. Its progress map
 * and final result come back from NoteUploadViewModel to handleUploadProgress and
 * handleHomeworkResult, and the note is published once every upload reaches 100.
 */
package cn.gallelia.android.note.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.util.Pair
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.gallelia.android.model.bean.HomeworkResult
import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.model.bean.NoteTopic
import cn.gallelia.android.model.bean.UploadNote
import cn.gallelia.android.note.NoteDrawableRes
import cn.gallelia.android.note.R
import cn.gallelia.android.note.binding.NoteSendBinding
import cn.gallelia.android.note.stats.NoteStats
import cn.gallelia.android.note.upload.HomeworkViewModel
import cn.gallelia.android.note.upload.NoteUploadViewModel
import cn.gallelia.utils.CollectionUtil

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide

import kotlin.jvm.JvmField

import cn.dortatro.utils.log.Logger

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 作业合集
 */
@Route(path = "/note/homework")
class NoteHomeworkCollectionActivity : BaseNoteActivity<NoteSendBinding>(), View.OnClickListener {

    /**
     * 组件id
     */
    @JvmField
    @Autowired(name = "param_component_id")
    var componentId: Long = 0

    /**
     * 课程id
     */
    @JvmField
    @Autowired(name = "param_course_id")
    var courseId: Long = 0

    /**
     * 课时id
     */
    @JvmField
    @Autowired(name = "param_lesson_id")
    var lessonId: Long = 0

    /**
     * 主题id
     */
    @JvmField
    @Autowired(name = "param_topic_id")
    var topicId: Long = 0

    /**
     * Passed to the upload view model through setHomeworkMode in setUpView.
     */
    @JvmField
    @Autowired(name = "param_homework")
    var homework: Boolean = false

    /**
     * Picks the right toolbar button in onCreate: the offline product collection when true, the
     * create-note entry otherwise.
     */
    @JvmField
    @Autowired(name = "param_from_protocol", required = false)
    var fromProtocol: Boolean = false

    /**
     * Set in onCreate and subtracted from the clock in DestroyViewAndThing to report how long the
     * screen was open, in milliseconds.
     */
    private var startTime: Long = 0

    private lateinit var viewModel: HomeworkViewModel
    /**
     * Taken from the first result that arrives while it is still null and never replaced
     * afterwards; it is handed to the create screen.
     */
    private var topic: NoteTopic? = null

    /**
     * Backing list given to the adapter; a page-1 result replaces its contents and later pages are
     * appended to it.
     */
    private lateinit var items: MutableList<Any>
    private lateinit var adapter: MultiTypeAdapter

    private var uploadViewModel: NoteUploadViewModel? = null
    /**
     * Set only in onActivityResult; startUpload and the final publishNote call read it.
     */
    private var uploadNote: UploadNote? = null

    /**
     * One-based page index; it is incremented before a next-page request and rolled back when the
     * result is null.
     */
    private var currentPage: Int = 1
    private var totalPage: Int = 0
    /**
     * Blocks a second page request while one is pending; the result observer resets it on every
     * emission.
     */
    private var loadingMore: Boolean = false

    override fun getContentViewLayoutID(): Int {
        return R.layout.ac_note_homework_collection
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the id and flag fields hold the intent extras
        // before the base class setup runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        title = "交作业"
        if (fromProtocol) {
            setRightImage(NoteDrawableRes.ic_note_offline_product_collection, View.OnClickListener {
                // Uses the course id from the loaded result, not the injected field, so the tap
                // does nothing until a result has arrived.
                val courseId = viewModel.result.value?.courseId
                if (courseId != null) {
                    ARouter.getInstance().build("/course/OfflineProductCollectionActivity")
                            .withLong("param_course_id", courseId)
                            .navigation()
                }
            }, false)
        } else {
            setRightImage(NoteDrawableRes.ic_note_create, View.OnClickListener {
                // 上传中时不再进入创建页
                val currentStatus = uploadViewModel?.currentStatus
                // Navigation is allowed when there is no upload status or the status is anything
                // but 1, the value the comment above treats as uploading.
                if (currentStatus == null || currentStatus != 1) {
                    CreateNoteActivity.startFromActivity(this@NoteHomeworkCollectionActivity, topic, false)
                }
            }, false)
        }
        startTime = System.currentTimeMillis()
        NoteStats.reporter.reportComponentEnter(courseId.toString(), lessonId.toString(), componentId.toString())
    }

    override fun setUpData(savedInstanceState: Bundle?) {
        super.setUpData(savedInstanceState)

    }

    override fun setUpView(viewId: Int) {
        super.setUpView(viewId)
        //multiType
        adapter = MultiTypeAdapter()
        // Only NoteBean is registered, so the list is expected to hold only notes.
        adapter.register(NoteBean::class.java, HomeworkBinder(this))

        //recyclerView
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // When scrolling stops at the bottom, this either requests the next page or shows the end
        // footer. Example: page 2 of 3 shows the loading footer and requests page 3, while page 3
        // of 3 shows state 3.
        findViewById<RecyclerView>(R.id.recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager: GridLayoutManager? = recyclerView.layoutManager as GridLayoutManager?
                    layoutManager?.let {
                        // Bottom detection asks the NestedScrollView with id scrollView, not the
                        // RecyclerView, whether it can still scroll down.
                        if (!loadingMore && !findViewById<NestedScrollView>(R.id.scrollView).canScrollVertically(1)) {
                            loadingMore = true
                            if (currentPage < totalPage) {
                                setLoadMoreState(2)
                                currentPage++
                                viewModel.loadHomework(lessonId, topicId, currentPage)
                            } else {
                                setLoadMoreState(3)
                            }
                        }
                    }
                }


            }

        })
        viewModel = ViewModelProviders.of(this).get(HomeworkViewModel::class.java)
        // The first page is requested as soon as the view model exists; the observer below
        // receives it.
        viewModel.loadHomework(lessonId, topicId, currentPage)
        items = ArrayList()
        viewModel.result.observe(this, androidx.lifecycle.Observer {
            // Every emission, including null, stops the refresh spinner and clears the pending
            // flag.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            loadingMore = false
            it?.let {
                totalPage = it.notes.totalPage
                if (topic == null) {
                    topic = it.noteSubType
                    bindTopicCard(topic)
                }
                // An empty or missing item list shows the failure footer (state 4), not the end
                // footer.
                if (it.notes?.items != null && it.notes.items.isNotEmpty()) {
                    // A page-1 result replaces the whole list, which is how refresh and the reload
                    // after an upload discard stale notes.
                    if (it.notes.page == 1) {
                        items.clear()
                        items.addAll(it.notes.items)

                        adapter.items = items
                        adapter.notifyDataSetChanged()
                    } else {

                        // New rows are inserted after the old ones. Example: 20 existing items
                        // plus 10 new gives notifyItemRangeInserted(20, 10).
                        val positionStart = items.size
                        val itemCount = it.notes.items.size
                        items.addAll(it.notes.items)
                        adapter.notifyItemRangeInserted(positionStart, itemCount)
                        setLoadMoreState(1)
                    }
                } else {
                    setLoadMoreState(4)
                }
            } ?: run {
                // A null result rolls the page back so the next scroll retries it. Example: page 3
                // fails, currentPage drops to 2, and the next scroll asks for 3 again.
                if (currentPage > 1) {
                    currentPage--
                }
                setLoadMoreState(4)
            }
        })
        findViewById<TextView>(R.id.submit_homework).setOnClickListener {
            CreateNoteActivity.startFromActivity(this@NoteHomeworkCollectionActivity, topic, false)
        }

        // The progress and result observers are attached before the lesson id and homework mode
        // are passed in.
        uploadViewModel = ViewModelProviders.of(this).get(NoteUploadViewModel::class.java).apply {
            uploadProgressLiveData?.observe(this@NoteHomeworkCollectionActivity, progressObserver)
            homeworkResultLiveData?.observe(this@NoteHomeworkCollectionActivity, resultObserver)
            setLessonId(lessonId)
            setHomeworkMode(homework)
        }
        (bindingView as NoteSendBinding).ivErrorClose.setOnClickListener(this)
        (bindingView as NoteSendBinding).ivSendClose.setOnClickListener(this)
        (bindingView as NoteSendBinding).tvSendAgain.setOnClickListener(this)
        (bindingView as NoteSendBinding).clSendError.setOnClickListener(this)
        (bindingView as NoteSendBinding).dtvSendSuccess.setOnClickListener(this)
        (bindingView as NoteSendBinding).clNoteSend.setOnClickListener(this)
        // Resetting to page 1 makes the next result clear and refill the list.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            currentPage = 1
            viewModel.loadHomework(lessonId, topicId, currentPage)
        }
        setLoadMoreState(1)
    }

    /**
     * Called only once, when the first topic arrives, so the click and pre-draw listeners are
     * attached once.
     */
    private fun bindTopicCard(topic: NoteTopic?) {
        val topicIcon: ImageView = findViewById(R.id.topic_icon)
        val topicTitle: TextView = findViewById(R.id.topic_title)
        val topicDes: TextView = findViewById(R.id.topic_desc)
        val expand: TextView = findViewById(R.id.expand)
        topicTitle.text = topic?.name
        topicDes.text = topic?.summary
        Glide.with(this)
                .load(topic?.appIcon)
                .into(topicIcon)
        expand.setOnClickListener {
            // A missing tag counts as collapsed, so the first tap expands; a tag of true means
            // expanded.
            if (expand.tag is Boolean && expand.tag as Boolean) {
                expand.tag = false
                topicDes.maxLines = 2
                expand.text = "展开"
                expand.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, NoteDrawableRes.ic_note_homework_expand, 0)
            } else {
                // 100 lines is the limit used for the expanded state.
                topicDes.maxLines = 100
                expand.tag = true
                expand.text = "收起"
                expand.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, NoteDrawableRes.ic_note_homework_shrink, 0)
            }
        }
        // The listener removes itself on its first call, so the line count is measured once after
        // layout. The expand control is shown only when the summary exceeds two lines, and
        // returning false skips that frame so the new maxLines applies before drawing.
        topicDes.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                topicDes.viewTreeObserver.removeOnPreDrawListener(this)
                val lineCount: Int = topicDes.lineCount
                if (lineCount > 2) {
                    topicDes.maxLines = 2
                    expand.visibility = View.VISIBLE
                    expand.tag = false
                }
                return false
            }
        })
    }

    // 1: 正常, 2: 加载中, 3: 没有更多, 4: 加载失败
    fun setLoadMoreState(state: Int) {
        // Values outside 1 to 4 leave the footer views as they are.
        return when (state) {
            1 -> {
                findViewById<LinearLayout>(R.id.load_more_loading_view).visibility = View.GONE
                findViewById<FrameLayout>(R.id.load_more_load_fail_view).visibility = View.GONE
                findViewById<FrameLayout>(R.id.load_more_load_end_view).visibility = View.GONE

            }
            2 -> {
                findViewById<LinearLayout>(R.id.load_more_loading_view).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.load_more_load_fail_view).visibility = View.GONE
                findViewById<FrameLayout>(R.id.load_more_load_end_view).visibility = View.GONE
            }
            3 -> {
                findViewById<LinearLayout>(R.id.load_more_loading_view).visibility = View.GONE
                findViewById<FrameLayout>(R.id.load_more_load_fail_view).visibility = View.GONE
                findViewById<FrameLayout>(R.id.load_more_load_end_view).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<LinearLayout>(R.id.load_more_loading_view).visibility = View.GONE
                findViewById<FrameLayout>(R.id.load_more_load_fail_view).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.load_more_load_end_view).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101 with RESULT_OK and data is handled, and the returned note must
        // carry a topic before an upload starts.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            val note = data.getParcelableExtra<UploadNote>("create_note_bean")
            if (note != null && note.noteTopic != null) {
                uploadNote = note
                startUpload()
            }
        }
    }



    /**
     * Shared click handler for the upload panel views registered in setUpView.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.submit_homework -> {
                val currentStatus = uploadViewModel?.currentStatus
                if (currentStatus == null || currentStatus != 1) {
                    CreateNoteActivity.startFromActivity(this@NoteHomeworkCollectionActivity, topic, false)
                }
            }
            R.id.iv_send_close, R.id.iv_error_close -> {
                uploadViewModel?.animateItemState(bindingView as NoteSendBinding, 0)
            }
            R.id.tv_send_again -> {
                startUpload()
            }
            // These taps call setViewState, while the close icons above call animateItemState,
            // both with 0.
            R.id.dtv_send_success, R.id.cl_note_send, R.id.cl_send_error -> {
                uploadViewModel?.setViewState(bindingView as NoteSendBinding, 0)
            }
        }
    }

    /**
     * Created as properties during construction, so both observers exist before setUpView
     * registers them.
     */
    private val progressObserver = object : Observer<HashMap<String, Int>> {
        override fun onChanged(map: HashMap<String, Int>) {
            handleUploadProgress(map)
        }
    }

    private val resultObserver = object : Observer<Pair<Boolean, HomeworkResult>> {
        override fun onChanged(pair: Pair<Boolean, HomeworkResult>) {
            handleHomeworkResult(pair)
        }
    }

    private fun handleHomeworkResult(pair: Pair<Boolean, HomeworkResult>) {
        // The first value of the pair is unwrapped with !!, so a null flag throws.
        if (pair.first!!) {
            uploadViewModel?.animateItemState(bindingView as NoteSendBinding, 2)
            val result = pair.second
            result?.let {
                //获得积分
                if (result.points > 0) {
                    //展示积分，积分动画
                    PointsAnimator(findViewById<RelativeLayout>(R.id.root)).show(result.totalPoint, result.points)
                }
                // The grid reloads from page 1 only when the pair carries a result object.
                currentPage = 1
                viewModel.loadHomework(lessonId, topicId, currentPage)
            }
            (bindingView as NoteSendBinding).rootLayout.postDelayed({
                uploadViewModel?.animateItemState(bindingView as NoteSendBinding, 0)
            }, 4000)

        } else {
            uploadViewModel?.animateItemState(bindingView as NoteSendBinding, -1)
        }
    }

    private fun handleUploadProgress(map: HashMap<String, Int>) {
        if (map.size == 0) return
        // Each upload contributes up to 100. Example: uploadCount 2 with progress 50 and 100 gives
        // 150 / 201 * 100 ≈ 74.6, shown as 74.
        val maxProgress = uploadViewModel!!.uploadCount * 100 + 1
        var totalProgress = 0
        var isUploadFinish = true
        map.values.forEach {
            totalProgress += it
            // The flag ends up false if any upload entry is below 100.
            if (it != 100 && isUploadFinish) {
                isUploadFinish = false
            }
        }
        val percent: Float = totalProgress.toFloat() / maxProgress * 100
        Logger.log("HomeworkCollection", "maxProgress:$maxProgress   totalprogress:$totalProgress   " +
                "上传任务总进度：" +
                "$percent")
        (bindingView as NoteSendBinding).setProgress(Math.min(percent.toInt(), 100))
        // Publishing waits until every entry is at 100 and the map holds exactly uploadCount
        // entries; uploadNote is unwrapped with !!.
        if (isUploadFinish && map.size == uploadViewModel?.uploadCount) {
            // 所有任务都完成
            Logger.log("HomeworkCollection", "上传任务结束，开始创建note：" + map.size)
            //创建notes
            uploadViewModel!!.publishNote(uploadNote!!)
        }
    }

    /**
     * A note with a video or photos is compressed first, and progress then arrives through
     * progressObserver; a note without media is published directly. The retry button calls this
     * again with the same uploadNote.
     */
    private fun startUpload() {
        uploadNote?.run {
            uploadViewModel?.animateItemState(bindingView as NoteSendBinding, 1)
            (bindingView as NoteSendBinding).setProgress(0)
            if (video != null || !CollectionUtil.collectionIsEmpty(photos)) {
                uploadViewModel!!.compressPhotos(this@NoteHomeworkCollectionActivity, this)
            } else {
                uploadViewModel!!.publishNote(this)
            }
        }
    }

    override fun DestroyViewAndThing() {
        // Reports the exit with the stay time since startTime, passing null for the last two
        // arguments.
        NoteStats.reporter.reportComponentExit(courseId.toString(), lessonId.toString(), componentId.toString(),
                ((System.currentTimeMillis() - startTime)).toString(), null, null);
        super.DestroyViewAndThing()
    }
}
