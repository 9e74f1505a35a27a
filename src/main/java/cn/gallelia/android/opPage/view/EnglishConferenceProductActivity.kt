/*
 * Shows the user's contest entries and a vote leaderboard on one screen, with data loaded through
 * a shared view model. setUpData turns on the refresh spinner and asks the view model to load. The
 * view model's conferenceData stream feeds showData. Its error stream shows a message view, and
 * tapping that view hides it and loads again. showData builds a two-column product grid, an
 * optional horizontal rank strip, a banner sized to the screen width and, the first time only, a
 * countdown view. With no products it shows an empty layout instead, whose button opens note
 * publishing for a preset topic and closes this screen.
 */
package cn.gallelia.android.opPage.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.databinding.EnglishConferenceBinding
import cn.gallelia.android.model.bean.EnglishConferenceProduct
import cn.gallelia.android.model.bean.NoteTopic
import cn.gallelia.android.model.bean.VoteRank
import cn.gallelia.android.note.view.NoteDetailActivity
import cn.gallelia.android.note.view.NoteListActivity
import cn.gallelia.android.opPage.utils.OrientationSpacingDecoration
import cn.gallelia.android.opPage.view.widget.EnglishConferenceTitleView
import cn.gallelia.android.opPage.viewmodel.ConferenceViewModel
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.image.ImageLoader
import cn.gallelia.utils.Countdown
import cn.gallelia.utils.PhoneUtils

class EnglishConferenceProductActivity : BwBaseToolBarActivity<EnglishConferenceBinding>(), View.OnClickListener {

    /**
     * Runs the base teardown first, then releases the countdown; the countdown stays null if
     * showData never ran with products, so the safe call skips it.
     */
    override fun DestroyViewAndThing() {
        super.DestroyViewAndThing()
        countdown?.release()
    }

    /**
     * Lazy, so the observers are attached on first access, which is setUpData or a pull to
     * refresh, and only once per activity instance. The class-name key returns the same view model
     * for this activity each time it is fetched.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(ConferenceViewModel::class.java.name,ConferenceViewModel::class.java).apply {
            conferenceData.observe(this@EnglishConferenceProductActivity, Observer { showData(it) })
            // On a load error the spinner stops and the message view becomes a tap-to-retry target
            // handled by onClick.
            error.observe(this@EnglishConferenceProductActivity, Observer {
                findViewById<View>(R.id.message).visibility = View.VISIBLE
                findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                findViewById<View>(R.id.message).setOnClickListener(this@EnglishConferenceProductActivity)
            })
        }
    }

    private var countdown: Countdown? = null

    /**
     * Only the message view is given this listener, so every click here is a retry: the message is
     * hidden and loading runs down the same path as the first load.
     */
    override fun onClick(view: View?) {
        findViewById<View>(R.id.message).visibility = View.GONE
        setUpData(null)
    }

    override fun setUpData(savedInstanceState: Bundle?) {
        // The spinner turned on here is turned off either in showData or in the error observer.
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = true
        viewModel.loadConferences(this)
    }

    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        setTitle("我的作品")
        // Pull to refresh calls the view model directly; SwipeRefreshLayout already shows its own
        // spinner for a pull.
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener { viewModel.loadConferences(this) }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.bw_act_english_conference_product
    }

    /**
     * The pair holds products first and ranks second; ranks are only shown when there is at least
     * one product.
     */
    private fun showData(dataPair: Pair<List<EnglishConferenceProduct>, List<VoteRank>>) {
        val products = dataPair.first
        val ranks = dataPair.second
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
        if (products.isNotEmpty()) {
            findViewById<TextView>(R.id.producttitle).visibility = View.VISIBLE
            // Each call installs a fresh adapter, replacing whatever the previous load showed.
            findViewById<RecyclerView>(R.id.productrecyclerview).layoutManager = GridLayoutManagerWithoutScroll(this, 2, RecyclerView.VERTICAL, false)
            val adapter = ProductAdapter()
            findViewById<RecyclerView>(R.id.productrecyclerview).adapter = adapter
            adapter.setProducts(products)
            if (ranks.isNotEmpty()) {
                findViewById<EnglishConferenceTitleView>(R.id.ranktitle).visibility = View.VISIBLE
                findViewById<EnglishConferenceTitleView>(R.id.ranktitle).text = "6"
                // Up to three ranks fit across the screen, so scrolling is turned off. With more,
                // the strip scrolls, and a negative 5dp spacing makes the items overlap. The
                // decoration count check stops a new decoration from being stacked on every
                // refresh.
                if (ranks.size <= 3) {
                    findViewById<RecyclerView>(R.id.rankrecyclerview).layoutManager = LinearLayoutManagerWithoutScroll(this, RecyclerView.HORIZONTAL, false).setScrollEnabled(false)
                } else {
                    findViewById<RecyclerView>(R.id.rankrecyclerview).layoutManager = LinearLayoutManagerWithoutScroll(this, RecyclerView.HORIZONTAL, false)
                    if (findViewById<RecyclerView>(R.id.rankrecyclerview).itemDecorationCount == 0) {
                        findViewById<RecyclerView>(R.id.rankrecyclerview).addItemDecoration(OrientationSpacingDecoration(RecyclerView.HORIZONTAL, -PhoneUtils.dip2px(this, 5F)))
                    }
                }
                val rankAdapter = RankAdapter()
                findViewById<RecyclerView>(R.id.rankrecyclerview).adapter = rankAdapter
                rankAdapter.setRanks(ranks)
            }
            // The banner keeps a 1340:564 ratio at the screen width minus 40dp; for a width of
            // 1000 px the height is 1000 * 564 / 1340 = 420.9, truncated to 420.
            var width = PhoneUtils.getScreenWidth(this) - PhoneUtils.dip2px(this, 40F)
            GlideHelper.with(this)
                    .load(R.mipmap.ic_english_conference_banner)
                    .override(width, (width * 564 / 1340F).toInt())
                    .into(findViewById<ImageView>(R.id.banner))
            // Created once and put at index 1 of the linear layout with 16dp side margins; later
            // refreshes reuse it rather than adding another view.
            if (countdown == null) {
                countdown = Countdown(this)
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.marginStart = PhoneUtils.dip2px(this, 16F)
                layoutParams.marginEnd = PhoneUtils.dip2px(this, 16F)
                findViewById<LinearLayout>(R.id.linearlayout).addView(countdown?.view, 1, layoutParams)
                countdown?.targetDate(2019, 0, 28)
                countdown?.bindCountDownView()
            }
        } else {
            // No products: the empty layout replaces the content through showEmpty.
            val emptyView = View.inflate(this, R.layout.layout_english_conference_product_empty, null)
            with(emptyView) {
                findViewById<ImageView>(R.id.notePublish).setOnClickListener {
                    // The topic is filled with fixed values here, not loaded, and is passed
                    // straight to the note list. finish() is called so that going back does not
                    // return to this empty screen.
                    with(NoteTopic()) {
                        setName("英语大会")
                        setAppIcon("http://images.example/op/233/4be18be3e3bc464897c130e3e7ff8846.png")
                        setId(8)
                        limitMaxVideoLength = 600
                        limitMinVideoLength = 90
                        limitRule = 1
                        setPlaceholder("发布视频作品参加比赛 分享至朋友圈拉票获取更多票数")
                        setPortalReadOnly(false)
                        setType(0)
                        NoteListActivity.startForTopic(this@EnglishConferenceProductActivity, this)
                        finish()
                    }
                }
            }
            showEmpty(emptyView)
        }
    }

    /**
     * Item widths depend on ranks.size at the time each holder is created. Item ids equal
     * positions, so an id identifies a slot, not a particular voter.
     */
    private inner class RankAdapter : RecyclerView.Adapter<RankAdapter.RankViewHolder>() {
        private val context = BwApplication.getAppContext()
        private val ranks = mutableListOf<VoteRank>()
        private val screenWidth = PhoneUtils.getScreenWidth(context)

        init {
            setHasStableIds(true)
        }

        override fun getItemId(position: Int) = position.toLong()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
            val itemView = View.inflate(this@EnglishConferenceProductActivity, R.layout.item_english_conference_rank, null)
            val viewHolder = RankViewHolder(itemView)
            with(viewHolder.itemView) {
                if (ranks.size <= 3) {
                    // Three equal columns across the screen minus 28dp; e.g. a 1080 px screen at
                    // density 3 gives (1080 - 84) / 3 = 332 px.
                    findViewById<LinearLayout>(R.id.rankitem).layoutParams.width = (screenWidth - PhoneUtils.dip2px(this@RankAdapter.context, 28F)) / 3
                } else {
                    findViewById<LinearLayout>(R.id.rankitem).layoutParams.width = PhoneUtils.dip2px(this@RankAdapter.context, 104F)
                }
            }
            return viewHolder
        }

        override fun getItemCount() = ranks.size

        override fun onBindViewHolder(viewHolder: RankViewHolder, position: Int) {
            val rank = ranks[position]
            with(viewHolder.itemView) {
                findViewById<TextView>(R.id.name).text = rank.noteUserInfo.name
                // Rank is stored zero-based, so a rank of 0 shows as "No.1".
                findViewById<TextView>(R.id.listrank).text = "No.${rank.rank + 1}"
                findViewById<TextView>(R.id.listballot).text = "${rank.score}票"
                GlideHelper.with(this@EnglishConferenceProductActivity)
                        .load(rank.noteUserInfo.photo)
                        .placeholder(R.mipmap.ic_english_conference_avatar_default)
                        .error(R.mipmap.ic_english_conference_avatar_default)
                        .circleCrop()
                        .into(findViewById<ImageView>(R.id.avatar))
                // Styling follows list position rather than the rank value; only the first three
                // slots get a crown, a ring and a special background.
                when (position) {
                    0 -> bindRankStyle(this, R.mipmap.ic_crown1, R.mipmap.ic_rank_ring1, R.drawable.bg_english_conference_rank1)
                    1 -> bindRankStyle(this, R.mipmap.ic_crown2, R.mipmap.ic_rank_ring2, R.drawable.bg_english_conference_rank2)
                    2 -> bindRankStyle(this, R.mipmap.ic_crown3, R.mipmap.ic_rank_ring3, R.drawable.bg_english_conference_rank3)
                    else -> bindRankStyle(this, 0, 0, R.drawable.bg_english_conference_rank)
                }
            }
        }

        /**
         * A resource of 0 means none. INVISIBLE rather than GONE keeps the space, so plain items
         * line up with the styled ones.
         */
        private fun bindRankStyle(view: View, crown: Int, ring: Int, bg: Int) {
            if (crown == 0) {
                view.findViewById<ImageView>(R.id.crown).visibility = View.INVISIBLE
            } else {
                view.findViewById<ImageView>(R.id.crown).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.crown).setImageResource(crown)
            }
            if (ring == 0) {
                view.findViewById<ImageView>(R.id.ring).visibility = View.INVISIBLE
            } else {
                view.findViewById<ImageView>(R.id.ring).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.ring).setImageResource(ring)
            }
            view.findViewById<TextView>(R.id.listrank).setBackgroundResource(bg)
        }

        /**
         * A null list is ignored and the current ranks stay shown.
         */
        fun setRanks(ranks: List<VoteRank>?) {
            ranks?.let {
                this.ranks.clear()
                this.ranks.addAll(it)
                notifyItemRangeChanged(0, this.ranks.size)
            }
        }

        inner class RankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    inner class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>(), View.OnClickListener {
        private val context = BwApplication.getAppContext()
        /**
         * Two square images per row after 4 × 8dp spacing and 28dp of padding; on a 1080 px screen
         * at density 3 this is (1080 - 96 - 84) / 2 = 450 px.
         */
        private val imageViewSize by lazy { (PhoneUtils.getScreenWidth(context) - PhoneUtils.dip2px(context, 8F) * 4 - PhoneUtils.dip2px(context, 28F)) / 2 }
        private val products = mutableListOf<EnglishConferenceProduct>()

        init {
            setHasStableIds(true)
        }

        override fun getItemId(position: Int) = position.toLong()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
            val itemView = View.inflate(this@EnglishConferenceProductActivity, R.layout.item_english_conference_product, null)
            val viewHolder = ProductViewHolder(itemView)
            with(viewHolder.itemView) {
                findViewById<ImageView>(R.id.iv).layoutParams.apply {
                    width = imageViewSize
                    height = imageViewSize
                }
            }
            return viewHolder
        }

        override fun getItemCount(): Int {
            return products.size
        }

        override fun onBindViewHolder(viewHolder: ProductViewHolder, position: Int) {
            val product = products[position]
            with(viewHolder.itemView) {
                ImageLoader.loadMultiCornerImageWithRes(this@EnglishConferenceProductActivity,
                        findViewById<ImageView>(R.id.iv),
                        product.thumbnailUrl,
                        imageViewSize,
                        imageViewSize,
                        10, 10, 0, 0, 0, 0)
                // Only a score above 20 shows a position; a score of exactly 20 still shows the
                // not-ranked label.
                findViewById<TextView>(R.id.rank).text = if (product.score > 20) "No.${product.rank + 1}" else "未上榜"
                findViewById<TextView>(R.id.ballot).text = "${product.score}票"
                // The product rides on the item view's tag so that the single adapter-wide onClick
                // can tell which item was tapped.
                tag = product
                setOnClickListener(this@ProductAdapter)
            }
        }

        /**
         * A null list is ignored and the grid keeps its current products.
         */
        fun setProducts(products: List<EnglishConferenceProduct>?) {
            products?.let {
                this.products.clear()
                this.products.addAll(it)
                notifyDataSetChanged()
                notifyItemRangeChanged(0, this.products.size)
            }
        }

        /**
         * Views without a product tag are ignored; tagged ones open the note detail for that
         * product's noteId.
         */
        override fun onClick(v: View?) {
            val tag = v?.tag
            if (tag is EnglishConferenceProduct) {
                NoteDetailActivity.start(this@EnglishConferenceProductActivity, tag.noteId, "首页")
            }
        }

        inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
