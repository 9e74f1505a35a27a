/*
 * Shows a vertical feed built from a view model shared with the host activity, with skeleton
 * placeholders while loading, pull-to-refresh, a one-off big ad dialog, a floating image, and an
 * ExoPlayer video inside the train camp item. Each load is started with
 * mDiscoveryVM.loadOperations(). Results arrive through the contentList and opMap LiveData and are
 * handled by updateContent and showOperations. The pendingLoad and startup flags decide when loads
 * run and when the big dialog may appear. The player is created and released in onStart/onStop on
 * API above 23 and in onResume/onPause otherwise. When scrolling settles, requestScroll fetches a
 * cached URL and playUrl plays it.
 */
package cn.gallelia.android.opPage.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.res.playback.PlaybackHelper
import cn.gallelia.android.R
import cn.gallelia.android.base.BaseAppFragment
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.course3.model.bean.QuickCourse
import cn.gallelia.android.databinding.DiscoveryBinding
import cn.gallelia.android.home.view.MainActivity
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.model.pojo.CourseSelectEvent
import cn.gallelia.android.model.pojo.FragmentShowHiddenEvent
import cn.gallelia.android.model.pojo.MultiTypeFooter
import cn.gallelia.android.model.pojo.MultiTypeHeader
import cn.gallelia.android.opPage.utils.OpItemDecoration
import cn.gallelia.android.opPage.view.adapter.binders.BlankBinder
import cn.gallelia.android.opPage.view.adapter.binders.ChildReadingBinder
import cn.gallelia.android.opPage.view.adapter.binders.CourseIntroBinder
import cn.gallelia.android.opPage.view.adapter.binders.DiscoveryBannerBinder
import cn.gallelia.android.opPage.view.adapter.binders.DiscoverySlideBinder
import cn.gallelia.android.opPage.view.adapter.binders.EnglishConferenceBinder
import cn.gallelia.android.opPage.view.adapter.binders.FooterBinder
import cn.gallelia.android.opPage.view.adapter.binders.HeaderBinder
import cn.gallelia.android.opPage.view.adapter.binders.HobbyCourseViewBinder
import cn.gallelia.android.opPage.view.adapter.binders.LabelsBinder
import cn.gallelia.android.opPage.view.adapter.binders.MallBinder
import cn.gallelia.android.opPage.view.adapter.binders.NoteViewBinder
import cn.gallelia.android.opPage.view.adapter.binders.RaisingViewBinder
import cn.gallelia.android.opPage.view.adapter.binders.RecommendBinder
import cn.gallelia.android.opPage.view.adapter.binders.ShadowImageBinder
import cn.gallelia.android.opPage.view.adapter.binders.SlideBinder
import cn.gallelia.android.opPage.view.adapter.binders.SlideCarouselBinder
import cn.gallelia.android.opPage.view.adapter.binders.SlideColsBinder
import cn.gallelia.android.opPage.view.adapter.binders.SongViewBinder
import cn.gallelia.android.opPage.view.adapter.binders.TodayTaskBinder
import cn.gallelia.android.opPage.view.adapter.binders.TrainCampBinder
import cn.gallelia.android.opPage.view.adapter.opList.OpBinder
import cn.gallelia.android.opPage.view.widget.OpBigAdDialog
import cn.gallelia.android.opPage.viewmodel.OperationViewModel as DiscoveryVM
import cn.gallelia.android.user.AccountType
import cn.gallelia.android.user.model.UserModel
import cn.gallelia.android.web.client.AccountTypeListener
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.framework.constants.AppPreferences
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.framework.model.BwBaseMultple
import cn.gallelia.framework.service.MusicPlayer
import cn.gallelia.player.util.PlayerUtils
import cn.gallelia.skeleton.SkeletonFactory
import cn.gallelia.skeleton.SkeletonScreen
import cn.gallelia.skeleton.builder.SkeletonBuilder
import cn.gallelia.utils.CollectionUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Util
import java.io.File
import kotlinx.android.synthetic.main.bw_fg_discovery.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.withKClassLinker
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class DiscoveryFragment : BaseAppFragment<DiscoveryBinding>(), SwipeRefreshLayout.OnRefreshListener,
    AccountTypeListener {
    /**
     * The view model comes from the host activity, so it outlives this fragment. The observers are
     * attached the first time the lazy is read, with the fragment itself as lifecycle owner, which
     * is why DestroyViewAndThing removes them explicitly.
     */
    private val mDiscoveryVM: DiscoveryVM by lazy {
        MainActivity.getDiscoveryVM(getHostActivity()).apply {
            contentList.observe(this@DiscoveryFragment, listObserver)
            opMap.observe(this@DiscoveryFragment, opObserver)
        }
    }

    companion object {
        fun newInstance(): BaseAppFragment<*> {
            return DiscoveryFragment()
        }
    }

    private var skeleton: SkeletonScreen? = null
    private var dialog: Dialog? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Adapter position that analyticsListener notifies with the "playing" and "end" payloads; it
     * is set by requestScroll before playback starts.
     */
    private var playingPosition: Int = 0
    /**
     * Last URL handed to the player. onResume replays it, and playUrl clears it when the train
     * camp holder has its primer enabled.
     */
    private var pendingUrl: String? = null
    /**
     * Position and URL to play once scrolling goes idle; playUrl clears it after preparing a
     * source, so the idle callback stops re-requesting.
     */
    var scrollTarget: Pair<Int, String>? = null
    /**
     * Set to true each time setUpData or onRefresh starts a load.
     */
    var forceRefresh: Boolean? = null
    /**
     * True while no load has been issued for the current state. onResume and fragmentShowHidden
     * load only when it is set. onSubTypeChanged and onDismiss set it back to true after their own
     * load, so a later visible resume loads again.
     */
    private var pendingLoad = true

    /**
     * The cast does not copy, so the header and footer that updateContent inserts go into the same
     * list instance the view model emitted.
     */
    private val listObserver = Observer<List<BwBaseMultple>> {
        updateContent(it as MutableList<BwBaseMultple>?)
    }
    private val opObserver = Observer<Map<String, OpBean>> {
        showOperations(it)
    }

    /**
     * Lets only the first opMap after a startup open the big ad dialog. It is saved in the
     * instance state, and onSubTypeChanged re-arms it.
     */
    private var startup = true

    /**
     * Acts only when the list settles to idle, so a pending scrollTarget is requested once per
     * fling rather than on every frame.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            scrollTarget?.let { requestScroll(it.first, it.second) }
        }
    }

    /**
     * Built on first use from the attached activity; the !! throws if the fragment is detached at
     * that moment. The built-in controller is turned off, so playback is driven only from code.
     */
    val mPlayerView: PlayerView by lazy {
        PlayerView(getAttachedActivity()!!).apply {
            this.setUseController(false)
        }
    }

    /**
     * On API 23 and below, the player is created here because onStart skips it. On newer APIs this
     * branch only runs if the player is null. The analytics listener is removed before it is
     * added, so repeated resumes never register it twice on the same player.
     */
    override fun onResume() {
        super.onResume()
        notifyHeaderChanged()
        if (pendingLoad && userVisibleHint) {
            setUpData()
        }
        if (Util.SDK_INT <= 23 || player == null) {
            initPlayer()
            mPlayerView.onResume()
        }
        player?.removeAnalyticsListener(analyticsListener)
        player?.addAnalyticsListener(analyticsListener)
        pendingUrl?.run(::playUrl)
        // The true payload lets the carousel item resume auto-scrolling; onPause sends false.
        notifySlideChanged(true)
    }

    /**
     * Once updateContent has run, position 0 is always the MultiTypeHeader.
     */
    private fun notifyHeaderChanged() {
        recyclerView.adapter?.notifyItemChanged(0)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // A null bundle yields false, so a fragment restored without saved state skips the big ad
        // dialog.
        startup = savedInstanceState?.getBoolean("startup") ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("startup", startup)
    }

    /**
     * On API above 23, the player follows onStart/onStop, so it survives pause while still
     * visible; older APIs use onResume/onPause instead.
     */
    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            initPlayer()
            mPlayerView.onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            mPlayerView.onPause()
            releasePlayer()
        }
    }

    /**
     * Detaches both LiveData observers and closes any open big ad dialog.
     */
    override fun DestroyViewAndThing() {
        mDiscoveryVM.contentList.removeObserver(listObserver)
        mDiscoveryVM.opMap.removeObserver(opObserver)
        dialog?.dismiss()
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.bw_fg_discovery
    }

    /**
     * The skeleton is shown, or reused if it already exists, before the load, and stays up until
     * updateContent hides it. updateContent dereferences skeleton with !!, so this must run before
     * the first emission.
     */
    override fun setUpData() {
        notifyHeaderChanged()
        skeleton = showSkeleton(recyclerView, skeleton, R.layout.item_discovery_skeleton)
        mDiscoveryVM.loadOperations()
        pendingLoad = false
        forceRefresh = true
    }

    override fun setUpView(view: View) {
        PlaybackHelper.fitStatusBar(bindingView.root, getContext(), 1)
        bindingView.setFragment(this)
        bindingView.bwOpSr.setOnRefreshListener(this)
        initRecyclerView()
    }

    /**
     * Can be called before the view exists, hence the null check on bindingView. Becoming visible
     * restarts the train camp video, and becoming hidden stops the player.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (bindingView == null) {
            return
        }
        if (isVisibleToUser) {
            notifyHeaderChanged()
            recyclerView.findTrainCampViewHolder()?.playSignUpVideo()
        } else {
            stopPlayer()
        }
    }

    private var muted = true

    /**
     * The flag is stored so that playUrl can re-apply it to each new source; volume is either 0 or
     * 1 with nothing in between.
     */
    fun setMuted(muted: Boolean) {
        this.muted = muted
        player?.volume = if (muted) {
            0f
        } else {
            1f
        }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManagerWithoutScroll(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )

        recyclerView.addItemDecoration(OpItemDecoration())

        recyclerView.let {
            val adapter = MultiTypeAdapter()
            // SlideBean rows pick a binder by itemType. For example, 10 maps to SlideColsBinder,
            // 33 to DiscoverySlideBinder, and an unlisted value such as 99 to BlankBinder. Every
            // binder passed to to() must also be a possible result here.
            adapter.register(SlideBean::class.java)
                .to(
                    TodayTaskBinder(),
                    SlideCarouselBinder(), SlideBinder(),
                    SlideColsBinder(), DiscoverySlideBinder(), LabelsBinder(), MallBinder(),
                    NoteViewBinder(),
                    EnglishConferenceBinder(), BlankBinder(), RaisingViewBinder(context),
                    HobbyCourseViewBinder(context), ChildReadingBinder(), SongViewBinder(context)
                ).withKClassLinker { _: Int, bw: SlideBean ->
                    when (bw.itemType) {
                        38 -> TodayTaskBinder::class
                        1 -> SlideCarouselBinder::class
                        2 -> SlideBinder::class
                        in setOf(8, 9, 10, 11, 12, 13, 14) -> SlideColsBinder::class
                        in setOf(32, 33, 34, 35, 36) -> DiscoverySlideBinder::class
                        15 -> LabelsBinder::class
                        18 -> MallBinder::class
                        31 -> NoteViewBinder::class
                        37 -> EnglishConferenceBinder::class
                        40 -> RaisingViewBinder::class
                        41 -> HobbyCourseViewBinder::class
                        42 -> ChildReadingBinder::class
                        43 -> SongViewBinder::class
                        else -> BlankBinder::class
                    }
                }

            // OpBean rows follow the same pattern: 3 gives the banner, 39 gives the train camp
            // item that receives this fragment, and any other value falls back to OpBinder.
            adapter.register(OpBean::class.java)
                .to(
                    RecommendBinder(),
                    DiscoveryBannerBinder(),
                    CourseIntroBinder(),
                    ShadowImageBinder(),
                    TrainCampBinder(this@DiscoveryFragment),
                    OpBinder()
                )
                .withKClassLinker { _: Int, bean: OpBean ->
                    when (bean.itemType) {
                        3 -> DiscoveryBannerBinder::class
                        7 -> RecommendBinder::class
                        17 -> CourseIntroBinder::class
                        30 -> ShadowImageBinder::class
                        39 -> TrainCampBinder::class
                        else -> OpBinder::class
                    }
                }

            // These types match the header and footer that updateContent wraps around each content
            // list.
            adapter.register(MultiTypeHeader::class.java, HeaderBinder())
            adapter.register(MultiTypeFooter::class.java, FooterBinder())

            it.adapter = adapter
        }
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Null or empty URLs are ignored. playingPosition is set before the asynchronous lookup, so
     * the later "playing"/"end" notifications target this item. The cached path is played on the
     * main thread through recyclerView.post, and lookup errors are dropped silently.
     */
    fun requestScroll(position: Int, url: String?) {
        if (TextUtils.isEmpty(url)) return
        playingPosition = position
        mDiscoveryVM.getCachedFile(url, object : UserModel.UserCallback<String> {
            override fun onSuccess(t: String?) {
                t ?: return
                recyclerView?.post {
                    playUrl(
                        t
                    )
                }
            }

            override fun onError(e: Throwable?) = Unit
        })
    }

    /**
     * Delivered on the main thread by EventBus. Only events whose msg equals this class name
     * count, and a load starts only if one is still pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fragmentShowHidden(event: FragmentShowHiddenEvent) {
        if (DiscoveryFragment::class.java.name != event.msg) {
            return
        }
        if (pendingLoad) {
            notifyHeaderChanged()
            mDiscoveryVM.loadOperations()
            pendingLoad = false
        }
    }

    /**
     * Ignored while detached or without a view. Otherwise it re-arms the big ad dialog, counts a
     * new startup, reloads, and marks a load as pending again.
     */
    override fun onSubTypeChanged(subType: AccountType.SubType) {
        if (getAttachedActivity() == null || recyclerView == null) return
        startup = true
        AppPreferences.incrementStartUpCount()
        mDiscoveryVM.loadOperations()
        notifyHeaderChanged()
        pendingLoad = true
    }

    /**
     * Registration spans attach to detach, so bus events can arrive while the view is being
     * rebuilt.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCourseSelect(event: CourseSelectEvent) {
        mDiscoveryVM.loadOperations()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            mPlayerView.onPause()
            releasePlayer()
        }
        notifySlideChanged(false)
    }

    /**
     * Refreshes only the first itemType 38 row; because forEachIndexed is inline, the return exits
     * the whole method at that match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuickCourseChange(qc: QuickCourse) {
        val adapter = recyclerView.adapter as? MultiTypeAdapter ?: return
        adapter.items.forEachIndexed { index, item ->
            if (item is SlideBean && item.itemType == 38) {
                adapter.notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * Does nothing while detached; otherwise it reloads and leaves a load pending for the next
     * visible resume.
     */
    override fun onDismiss() {
        if (getAttachedActivity() == null) return
        mDiscoveryVM.loadOperations()
        pendingLoad = true
    }

    override fun onRefresh() {
        forceRefresh = true
        notifyHeaderChanged()
        mDiscoveryVM.loadOperations()
        pendingLoad = false
    }

    /**
     * The skeleton returned here is discarded, so the skeleton field only changes if setUpData
     * builds a new one.
     */
    override fun onRetryLoad() {
        showSkeleton(recyclerView, skeleton, R.layout.item_note_skeleton)
        showContentView()
        setUpData()
    }

    /**
     * When the adapter is still empty, null content shows the error view and an empty list shows
     * the empty view. When it already has items, null or empty content keeps the current rows; for
     * example, 5 shown rows stay put on an empty emission. Otherwise n items become n+2 rows, with
     * the header at 0 and the footer last.
     */
    private fun updateContent(contents: MutableList<BwBaseMultple>?) {
        hideLoading(bindingView.bwOpSr, skeleton!!)
        stopPlayer()
        val adapter = recyclerView.adapter as? MultiTypeAdapter
        adapter ?: return
        if (CollectionUtil.collectionIsEmpty(adapter.items)) {
            when {
                contents == null -> {
                    showError("")
                    return
                }
                contents.isEmpty() -> {
                    showEmpty("")
                    return
                }
            }
        }
        if (contents.isNullOrEmpty()) {
            return
        }
        showContentView()
        contents.add(0, MultiTypeHeader())
        contents.add(MultiTypeFooter())
        adapter.items = contents
        adapter.notifyDataSetChanged()
    }

    /**
     * Sends the Boolean payload to the first itemType 1 row only; the inline return stops the scan
     * there.
     */
    private fun notifySlideChanged(enableAuto: Boolean) {
        val adapter = recyclerView.adapter as? MultiTypeAdapter ?: return
        adapter.items.forEachIndexed { index, item ->
            if (item is SlideBean && item.itemType == 1) {
                adapter.notifyItemChanged(index, enableAuto)
                return
            }
        }
    }

    /**
     * The floating image is refreshed on every emission. The big ad appears only on the first
     * emission after a startup, only if shouldShowOp allows it, and never while a dialog already
     * exists. The dialog is built in Glide's callback, only if an activity is still attached, and
     * its exposure is recorded.
     */
    private fun showOperations(opMap: Map<String, OpBean>?) {
        opMap ?: return
        val bigOp = opMap["opBig"]
        tryShowFloatOperationView(opMap["opSmall"])
        if (!startup) return
        startup = false
        bigOp ?: return
        if (mDiscoveryVM.shouldShowOp(getAttachedActivity(), bigOp)) {
            if (dialog != null) {
                return
            }
            Glide.with(this).load(bigOp.imgURL).fitCenter()
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        getAttachedActivity()?.let {
                            dialog = OpBigAdDialog(it, bigOp, resource)
                            dialog?.show()
                            AppStatistics.exposeHomeElement(bigOp.link)
                        }
                    }
                })
        }
    }

    /**
     * Builds a skeleton when none exists, which may return null if the list has no adapter yet;
     * otherwise it re-shows the existing one.
     */
    private fun showSkeleton(
        recyclerView: RecyclerView,
        skeleton: SkeletonScreen?,
        @LayoutRes layoutId: Int
    ): SkeletonScreen? {
        if (skeleton == null) {
            return buildSkeleton(recyclerView, layoutId)?.build()
        } else {
            if (!skeleton.isShowing()) {
                skeleton.show()
            }
            return skeleton
        }
    }

    /**
     * Wraps the list's current adapter and shows four rows of the given layout with shimmer turned
     * off. It returns null without a list or adapter.
     */
    private fun buildSkeleton(
        recyclerView: RecyclerView?,
        @LayoutRes layoutId: Int
    ): SkeletonBuilder? {
        recyclerView ?: return null
        val adapter = recyclerView.adapter ?: return null
        return SkeletonFactory.SkeletonFactoryHolder
            .skeletonFor(recyclerView).apply {
                setAdapter(adapter)
                setShimmerCount(4)
                setShimmerEnabled(false)
                setLayoutId(layoutId)
            }
    }

    /**
     * Ends the pull-to-refresh spinner and hides the skeleton if it is showing.
     */
    private fun hideLoading(refreshLayout: SwipeRefreshLayout, skeleton: SkeletonScreen) {
        refreshLayout.isRefreshing = false
        if (skeleton.isShowing()) {
            skeleton.hide()
        }
    }

    // Plays the sign-up video only while a visible train camp item allows it and nothing else is playing
    private fun playUrl(url: String) {
        var canPlay = false
        (recyclerView?.layoutManager as? LinearLayoutManager)?.let { manager ->
            val start = manager.findFirstVisibleItemPosition()
            val end = manager.findLastVisibleItemPosition()
            // Both positions being 0 is treated as a layout that is not ready yet, so the call
            // retries every 200 ms until that changes.
            if (start == 0 && end == 0) {
                recyclerView.postDelayed({ playUrl(url) }, 200L)
                return
            }
            (start..end).forEach { i ->
                val holder = recyclerView?.findViewHolderForAdapterPosition(i)
                // When several train camp holders are visible, the last one in the range decides
                // canPlay.
                if (holder is TrainCampBinder.TrainCampViewHolder) {
                    canPlay = !holder.isPrimerEnabled
                    if (!canPlay) pendingUrl = null
                }
            }
        }
        if (!canPlay) return
        if (player == null) return
        // Does not restart a source that is already ready and playing.
        if (player!!.playbackState == Player.STATE_READY && player!!.playWhenReady) {
            return
        }
        // Yields to the music player so the two never play at once.
        if (MusicPlayer.isPlaying()) {
            return
        }
        // Remembered so that onResume can replay it after the player is rebuilt.
        pendingUrl = url
        setMuted(muted)
        val source = PlayerUtils.createFactory(
            getAttachedActivity(),
            OkHttpClient()
        ).createSource(Uri.parse(url), handler)
        player!!.prepare(source)
        scrollTarget = null
    }

    fun stopPlayer() {
        player?.stop()
    }

    /**
     * Tied to the looper of the thread that constructs the fragment, and passed to the media
     * source for its event callbacks.
     */
    private val handler = Handler()

    /**
     * Maps the ready state to a "playing" payload and the ended state to an "end" payload on
     * playingPosition, skipping both unless isLayoutReady passes.
     */
    private val analyticsListener = object : AnalyticsListener {
        override fun onPlayerStateChanged(
            eventTime: AnalyticsListener.EventTime,
            playWhenReady: Boolean,
            playbackState: Int
        ) {
            if (playbackState == Player.STATE_READY) {
                if (!isLayoutReady(recyclerView)) {
                    return
                }
                recyclerView.adapter?.apply {
                    notifyItemChanged(playingPosition, "playing")
                }
            } else if (playbackState == Player.STATE_ENDED) {
                if (!isLayoutReady(recyclerView)) {
                    return
                }
                recyclerView.adapter?.apply {
                    notifyItemChanged(playingPosition, "end")
                }
            }
        }
    }

    /**
     * Does nothing if a player exists. Because playWhenReady is true, playback starts as soon as
     * playUrl prepares a source.
     */
    private fun initPlayer() {
        if (player == null) {
            val builder = SimpleExoPlayer.Builder(getAttachedActivity()!!)
            player = builder.build()
            player?.playWhenReady = true
            mPlayerView.player = player
        }
    }

    /**
     * Clearing the reference makes the next initPlayer build a fresh player.
     */
    private fun releasePlayer() {
        player?.release()
        player = null
    }

    /**
     * The image is downloaded through loadResource while the view lifecycle is resumed, and
     * transparent drawables cover the loading and error states. The click handler is set
     * immediately, before the image arrives; it records the click and routes the link as WEB.
     */
    private fun tryShowFloatOperationView(opBean: OpBean?) {
        if (opBean == null) return
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            val file = loadResource(opBean.imgURL)
            if (file != null && file.exists()) {
                Glide.with(this@DiscoveryFragment).load(file)
                    .placeholder(ColorDrawable(Color.TRANSPARENT))
                    .error(ColorDrawable(Color.TRANSPARENT))
                    .into(bindingView.backgroundImage)
            }
        }
        bindingView.backgroundImage.setOnClickListener {
            AppStatistics.onHomeElementClick(opBean.statisticTitle, opBean.index, opBean.link, "")
            LinkAnalyzeVM.schemeAnalyze(
                getAttachedActivity(),
                opBean.link,
                LinkAnalysisType.WEB
            )
        }
    }

    /**
     * Glide's blocking get() runs on the IO dispatcher. Any exception is caught, so failure never
     * reaches the coroutine; the caller still checks exists() before loading the file.
     */
    internal suspend fun loadResource(imgURL: String): File? {
        return withContext(Dispatchers.IO) {
            try {
                Glide.with(this@DiscoveryFragment).downloadOnly().load(imgURL).submit().get()
            } catch (e: Exception) {
                File("")
            }
        }
    }
}
