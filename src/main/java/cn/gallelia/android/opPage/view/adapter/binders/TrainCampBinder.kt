/*
 * Binds a discovery-page item whose ext data parses into a TrainCampHomePage, showing a title, a
 * cover chosen by course state, a lesson-progress strip and a slot for the fragment's shared video
 * player. The three-argument onBindViewHolder runs first: it parses the page into binder fields,
 * then calls super, which in the multitype library dispatches to the two-argument bind that reads
 * those fields. For items without a primer, the binder publishes a (position, sign-up video URL)
 * pair as the fragment's scroll target. It moves the player view into the item on attach, and
 * clears the target and stops playback on detach. Link views keep their target scheme in their
 * tag, so onClick reads it at click time.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.course3.ui.widget.RoundFrameLayout
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.model.pojo.TrainCampHomePage
import cn.gallelia.android.opPage.utils.OrientationSpacingDecoration
import cn.gallelia.android.opPage.view.DiscoveryFragment
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.utils.PhoneUtils
import app.net.ApiConfig
import com.bumptech.glide.Glide
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class TrainCampBinder(mFragment: DiscoveryFragment) : ItemViewBinder<OpBean, TrainCampBinder.TrainCampViewHolder>(), View.OnClickListener {
    /**
     * Host fragment that supplies the player view, scroll target, mute control and the
     * forceRefresh flag.
     */
    private val fragment: DiscoveryFragment = mFragment

    /**
     * Resolved once, on first use in attachVideoView; later changes to fragment.mPlayerView are
     * not seen.
     */
    private val videoView by lazy {
        fragment.mPlayerView
    }

    /**
     * One binder serves every holder, so these fields describe the most recently bound item, not
     * necessarily the holder being attached, detached or clicked.
     */
    private var trainCampPage: TrainCampHomePage? = null
    private var tag: String? = null

    private var currentItem: OpBean? = null
    private var adapterPosition: Int = 0
    /**
     * Set only on a payload-free bind of an item without primer; attachVideoView republishes it as
     * the scroll target.
     */
    private var videoPair: Pair<Int, String>? = null

    inner class TrainCampViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Reads the binder-level flag, so it reflects the last bound item rather than this
         * holder's own item.
         */
        val isPrimerEnabled: Boolean
            get() = isHavePrimer

        /**
         * Inside this inner class, adapterPosition resolves to the ViewHolder's own property, not
         * the binder field of the same name.
         */
        fun playSignUpVideo() {
            if (!isPrimerEnabled) {
                fragment.requestScroll(
                    adapterPosition,
                    trainCampPage?.getSignUpVideoURL()
                )
            }
        }

    }

    /**
     * A view can have only one parent, so the shared player is removed from its current parent
     * before being added. Index 0 places it first in the frame's drawing order. The "video" tag
     * check skips the move when this frame already holds a tagged view.
     */
    private fun attachVideoView(holder: TrainCampViewHolder) {
        val content = holder.view.findViewById<RoundFrameLayout>(R.id.content) as FrameLayout
        val findViewByTag = content.findViewWithTag<View>("video")
        if (findViewByTag == null) {
            videoView?.tag = "video"
            val videoParent = videoView?.parent
            if (videoParent is ViewGroup) {
                videoParent.removeView(videoView)
            }
            content.addView(videoView, 0)
        }
        videoPair?.let {
            fragment.scrollTarget = it
        }
    }

    /**
     * Returns a drawable resource Int, a URL String, or null, and requires trainCampPage to be
     * set. For a primer item, any state other than 1 or 2 gets the overdate drawable. State 1
     * falls back to a drawable when the study URL is null or empty.
     */
    private val coverImage: Any?
        get() {
            if (trainCampPage!!.isHavePrimer()) {
                when (trainCampPage!!.getCourseState()) {
                    //学习中
                    1 -> {
                        val studyImageURL = trainCampPage?.getStudyImageURL()
                        return if (TextUtils.isEmpty(studyImageURL)) {
                            R.drawable.ic_traincamp_learning
                        } else {
                            studyImageURL
                        }
                    }
                    //已完课
                    2 -> return R.drawable.ic_traincamp_finish
                    else -> return R.drawable.ic_traincamp_overdate
                }
            } else {
                return trainCampPage?.getSignUpImageURL()
            }
        }

    private val jumpLink: String
        get() {
            if (isHavePrimer) {
                return when (trainCampPage!!.getCourseState()) {
                    //学习中
                    1 -> "gallelia://course_detail?course_id=" + trainCampPage!!.getCourseId()
                    //已完课
                    2 -> "gallelia://course_detail?course_id=" + trainCampPage!!.getCourseId()
                    else -> "gallelia://traincamp_signup"
                }

            } else {
                return trainCampPage!!.getSignUpLink()
            }
        }

    private val isHavePrimer: Boolean
        get() = trainCampPage?.isHavePrimer() == true

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: TrainCampViewHolder, item: OpBean) {
        val itemView = holder.itemView
        val title = itemView.findViewById<TextView>(R.id.title)
        title.text = item.getTitle()

        // Drawable ids stay Int so Glide loads a resource; any other value is passed as a string.
        var coverImage = coverImage
        if (coverImage !is Int) {
            coverImage = coverImage.toString()
        }
        Glide.with(holder.view.context)
            .load(coverImage)
            .centerCrop()
            .into(itemView.findViewById<ImageView>(R.id.cover))

        val content = itemView.findViewById<RoundFrameLayout>(R.id.content)
        // onClick reads the link from these tags, so they must be refreshed on every bind.
        content.tag = tag
        val progressClickView = itemView.findViewById<View>(R.id.progressClickView)
        progressClickView.tag = tag

        // This bind runs inside super before the payload bind clears forceRefresh, so exposure is
        // counted once per forced refresh.
        if (fragment.forceRefresh == true) {
            AppStatistics.exposeHomeElement(tag)
        }

        trainCampPage?.let {
            val courseList = itemView.findViewById<RecyclerView>(R.id.courseList)
            courseList.visibility = if (it.showProgress()) View.VISIBLE else View.GONE
            val openDay = itemView.findViewById<TextView>(R.id.openDay)
            openDay.visibility = if (it.showPreDay()) View.VISIBLE else View.GONE
            //未报名或已开始学习时显示0
            val openDayCount = if (it.isHavePrimer() && !it.isStartLearn()) {
                it.getOpenDayCount().toString()
            } else {
                "0"
            }
            // The string resource is parsed as HTML, so markup inside it is rendered.
            itemView.findViewById<TextView>(R.id.openDay).text = HtmlCompat.fromHtml(fragment.resources.getString(R.string.course_begin_left, openDayCount), HtmlCompat.FROM_HTML_MODE_COMPACT)
            val moreLink = itemView.findViewById<ImageView>(R.id.moreLink)
            // The ranking URL is used whenever the icon is visible; the item-link branch only tags
            // a hidden view.
            moreLink.tag = if (it.isShowTrainCampRank()) ApiConfig.spaRankingUrl else item.getLink()
            val moreLink1 = itemView.findViewById<ImageView>(R.id.moreLink)
            moreLink1.visibility = if (it.isShowTrainCampRank()) View.VISIBLE else View.GONE
            // TextUtils.isEmpty also treats a null link as empty. The OpBean stored under
            // bw_item_tag carries the link and the button text for NewsLinkClickListener.
            if (!TextUtils.isEmpty(item.getLink())) {
                val bean = OpBean()
                bean.setLink(item.getLink())
                bean.setStatisticTitle(itemView.findViewById<TextView>(R.id.tvMyCourse).text.toString())
                itemView.findViewById<TextView>(R.id.tvMyCourse).setTag(R.id.bw_item_tag, bean)
                itemView.findViewById<TextView>(R.id.tvMyCourse).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvMyCourse).setOnClickListener(NewsLinkClickListener(fragment.context as Activity))
            } else {
                itemView.findViewById<TextView>(R.id.tvMyCourse).visibility = View.GONE
            }
            // Every bind resets the volume toggle to unselected and mutes the player, so a
            // recycled view starts silent.
            itemView.findViewById<ImageView>(R.id.vol).isSelected = false
            fragment.setMuted(true)
            if (it.showProgress()) {
                val list = itemView.findViewById<RecyclerView>(R.id.courseList)
                val newList = mutableListOf<Any>()
                val progresses = it.getProgress()
                //取前八个，加上最后Certificate那个共9个
                val newProgresses = if (progresses.size > 8) {
                    progresses.subList(0, 8)
                } else {
                    progresses
                }
                newList.addAll(newProgresses)
                newList.add("Certificate")
                // The adapter and decoration are created only once per list view. Rebinding a
                // recycled view refills the existing items, so the decoration is not added twice.
                if (list.adapter == null) {
                    val adapter = MultiTypeAdapter()
                    // Each cell is 13.7% of the outer list width; a 1000 px list gives 137 px
                    // cells.
                    val itemViewWidth = (fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).width * 0.137f).toInt()
                    adapter.register(TrainCampHomePage.TrainCampProgresses::class.java, TrainCampLessonBinder(itemViewWidth))
                    adapter.register(String::class.java, TrainCampCertificateBinder(itemViewWidth))
                    adapter.items = newList
                    val courseListlayoutParams = list.layoutParams
                    courseListlayoutParams.width = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).width
                    list.layoutManager = LinearLayoutManagerWithoutScroll(itemView.context, RecyclerView.HORIZONTAL, false)
                            .setScrollEnabled(false)
                    // Nine 137 px cells need 1233 px, which is 233 px over a 1000 px width. Adding
                    // 24dp (72 px at density 3) gives 305, and spreading that over the 8 gaps
                    // between nine cells gives 38.125. That value is passed negated, as -38, to
                    // the decoration.
                    val spacing = itemViewWidth * 9 - fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).width
                    val courseListSpacing = (spacing + PhoneUtils.dip2px(itemView.context, 12f) * 2) / 8f
                    list.addItemDecoration(OrientationSpacingDecoration(0, -courseListSpacing.toInt()))
                    list.adapter = adapter
                } else {
                    (list.adapter as MultiTypeAdapter).let {
                        // items is the list built by mutableListOf at creation, an ArrayList, so
                        // the cast holds and the list is refilled in place.
                        val items = it.items as ArrayList<Any>
                        items.clear()
                        items.addAll(newList)
                        it.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Fields are set before super because the two-argument bind and the getters read them. If ext
     * does not parse, the method returns before anything is bound, leaving the view's previous
     * content.
     */
    override fun onBindViewHolder(holder: TrainCampViewHolder, item: OpBean, payloads: List<Any>) {
        currentItem = item
        trainCampPage = TrainCampHomePage.newTrainCampHomePage(item.getExt()) ?: return
        adapterPosition = holder.adapterPosition
        tag = jumpLink
        super.onBindViewHolder(holder, item, payloads)
        // Primer items get no cover toggling, scroll target or autoplay request.
        if (isHavePrimer) {
            return
        }

        val itemView = holder.itemView
        // A "playing" payload hides the cover so the player beneath shows; "end" restores it.
        // Other payloads change nothing. A payload-free bind shows the cover and publishes the
        // video pair.
        if (payloads.isNotEmpty()) {
            when (payloads[0]) {
                "playing" -> {
                    itemView.findViewById<ImageView>(R.id.cover).visibility = View.GONE
                }
                "end" -> {
                    itemView.findViewById<ImageView>(R.id.cover).visibility = View.VISIBLE
                }
            }
        } else {
            itemView.findViewById<ImageView>(R.id.cover).visibility = View.VISIBLE
            videoPair = Pair(holder.adapterPosition, trainCampPage!!.getSignUpVideoURL())
            fragment.scrollTarget = videoPair
        }

        // Clearing the flag first means only one scroll request is made per forced refresh.
        if (fragment.forceRefresh == true) {
            fragment.forceRefresh = false
            fragment.requestScroll(adapterPosition, trainCampPage?.getSignUpVideoURL())
        }

    }

    /**
     * The binder itself listens on these four views; which link to open is decided from view tags
     * at click time.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TrainCampViewHolder {
        val itemView = inflater.inflate(R.layout.bw_item_discovery_traincamp, parent, false)
        itemView.findViewById<ImageView>(R.id.moreLink).setOnClickListener(this)
        itemView.findViewById<ImageView>(R.id.vol).setOnClickListener(this)
        itemView.findViewById<RoundFrameLayout>(R.id.content).setOnClickListener(this)
        itemView.findViewById<View>(R.id.progressClickView).setOnClickListener(this)
        return TrainCampViewHolder(itemView)
    }

    /**
     * Runs for primer items too, so the player view is moved into them as well. The scroll target
     * uses the binder field, i.e. the last bound position.
     */
    override fun onViewAttachedToWindow(holder: TrainCampViewHolder) {
        super.onViewAttachedToWindow(holder)
        attachVideoView(holder)
        if (!isHavePrimer) {
            fragment.scrollTarget = Pair(adapterPosition, trainCampPage!!.getSignUpVideoURL())
        }
    }

    /**
     * Playback is not stopped during a forced refresh, since views detach and reattach then.
     */
    override fun onViewDetachedFromWindow(holder: TrainCampViewHolder) {
        super.onViewDetachedFromWindow(holder)

        val cover = holder.view.findViewById<ImageView>(R.id.cover)
        cover.visibility = View.VISIBLE
        fragment.scrollTarget = null
        if (fragment.forceRefresh != true) {
            fragment.stopPlayer()
        }

    }

    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            R.id.moreLink, R.id.content, R.id.progressClickView -> {
                // Link views share one path: the tag string goes to LinkAnalyzeVM as a web link,
                // and the click is logged against the last bound item.
                LinkAnalyzeVM.schemeAnalyze(v.context, v.tag as String?, LinkAnalysisType.WEB)
                currentItem?.apply {
                    AppStatistics.onHomeElementClick(this.getTitle(), this.getIndex(), v.tag as String, this.getTag())
                }

            }
            // setMuted receives the state before the flip. From unselected, a tap unmutes and
            // selects; the next tap mutes and deselects. Selected therefore means sound on.
            R.id.vol -> {
                v as ImageView
                fragment.setMuted(v.isSelected)
                v.isSelected = !v.isSelected
            }
        }
    }
}
