/*
 * Binds a SlideBean section to a row that has a title, a subtitle, an optional "more" button and a
 * nested RecyclerView. The item type and the isPlanB flag together decide the layout manager, the
 * item decorations, the side margins and the adapter. Item sizes come from the shorter screen
 * side, which is measured once when the binder is built. One NewsLinkClickListener is created on
 * the first bind and shared by the more button and every adapter. The layout manager is always set
 * before the adapter is replaced.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.opPage.utils.BottomSpacingDecoration
import cn.gallelia.android.opPage.utils.OrientationSpacingDecoration
import cn.gallelia.android.opPage.view.adapter.DiscoveryMusicAdapter
import cn.gallelia.android.opPage.view.adapter.DiscoveryWordsAdapter
import cn.gallelia.android.opPage.view.adapter.DubbingAdapter
import cn.gallelia.android.opPage.view.adapter.OpCardAdapter
import cn.gallelia.android.opPage.view.adapter.OpImageAdapter
import cn.gallelia.android.opPage.view.adapter.OpMultiItemAdapter
import cn.gallelia.android.opPage.view.adapter.SlideAdapter
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.utils.PhoneUtils

import me.drakeet.multitype.ItemViewBinder

class DiscoverySlideBinder : ItemViewBinder<SlideBean, DiscoverySlideBinder.SlideViewHolder>() {
    // 屏幕短边
    private val minWindowLength = Math.min(PhoneUtils.getWindowHight(BwApplication.getAppContext()), PhoneUtils.getWindowWidth(BwApplication.getAppContext()))
    /**
     * Gap between items. It is also the unit for the horizontal insets subtracted below.
     */
    private val itemSpacing = PhoneUtils.dip2px(BwApplication.getAppContext(), 10.0f)
    /**
     * Removes two spacings per side. For example, with a short side of 1080px and a spacing of
     * 30px, contentWidth is 1080 - 120 = 960.
     */
    private val contentWidth = minWindowLength - itemSpacing * 2 * 2
    /**
     * Removes one spacing per side, so the same example gives 1020. The PlanB cartoon card uses
     * this as its full row width.
     */
    private val contentSize = minWindowLength - itemSpacing * 2
    // 图片高宽比
    private var imageRatio = 0.74766356f
    /**
     * Created from the first bound view's context and then reused by every later bind of this
     * binder instance.
     */
    private var clickListener: NewsLinkClickListener? = null

    /**
     * Holds no view references, so each bind looks up its views by id.
     */
    inner class SlideViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SlideViewHolder {
        val root = inflater.inflate(R.layout.bw_item_discovery_slidecols, parent, false)
        return SlideViewHolder(root)
    }

    /**
     * Fills in the texts and the more button, sets up the layout for the type and variant, then
     * attaches a new adapter. Each rebind of a recycled holder does all of this again.
     */
    override fun onBindViewHolder(holder: SlideViewHolder, slideBean: SlideBean) {
        holder.itemView.run {
            val context = context
            // The cast needs the item view's context to be an Activity.
            if (clickListener == null) {
                clickListener = NewsLinkClickListener(context as Activity)
            }
            val rcy: RecyclerView = findViewById(R.id.bw_rcy)
            val title: TextView = findViewById(R.id.tv_title)
            title.text = slideBean.title ?: ""
            (findViewById(R.id.tv_subtitle) as TextView).text = slideBean.subTitle ?: ""
            // 更多按钮
            val tvMore: TextView = if (slideBean.isPlanB && slideBean.itemType == ITEM_TYPE_CARTOON) {
                findViewById(R.id.bw_item_discover_slidecols_more_b)
            } else {
                findViewById(R.id.bw_item_discover_slidecols_more)
            }
            // The more button is shown only for a non-null, non-empty link. Its tag is an OpBean
            // built from the section link and title, with index -1. In every other case the button
            // is hidden.
            slideBean.link?.takeIf { !TextUtils.isEmpty(it) }?.let {
                tvMore.visibility = View.VISIBLE
                tvMore.setTag(R.id.bw_item_tag, OpBean().apply {
                    link = it
                    statisticTitle = slideBean.title
                    index = -1
                })
                tvMore.setOnClickListener(clickListener)
            } ?: run {
                tvMore.visibility = View.GONE
            }

            // The alternate button is only ever chosen for cartoons, so every other type hides it
            // here.
            if (slideBean.itemType != ITEM_TYPE_CARTOON) {
                (findViewById(R.id.bw_item_discover_slidecols_more_b) as TextView).visibility = View.GONE
            }

            // 使用2列网格
            if ((slideBean.itemType == ITEM_TYPE_MUSIC || slideBean.itemType == ITEM_TYPE_WORDS) && slideBean.isPlanB) {
                // PlanB music and words sections show a two-column vertical grid.
                rcy.layoutManager = GridLayoutManagerWithoutScroll(context, 2, RecyclerView.VERTICAL, false)
                // Clears earlier decorations, then adds the bottom spacing, so rebinding a
                // recycled holder doesn't stack or keep stale spacing.
                removeAllItemDecorations(rcy)
                rcy.addItemDecoration(BottomSpacingDecoration(PhoneUtils.dip2px(context, 20f), 2))
            } else if (slideBean.itemType == ITEM_TYPE_DUBBING && slideBean.isPlanB) {
                // PlanB dubbing is horizontal and gets no spacing decoration, so decorations left
                // from an earlier use of this recycled view are cleared.
                removeAllItemDecorations(rcy)
                rcy.layoutManager = LinearLayoutManagerWithoutScroll(context, RecyclerView.HORIZONTAL, false, false)
            } else {
                // All other type and variant pairs go through the shared orientation logic.
                setupLayoutManager(context, rcy, slideBean)
            }

            // PlanB music, cartoon and dubbing sections get 10dp side margins. Every other case
            // gets 20dp. The cast needs the list's parent to be a LinearLayout.
            if (slideBean.itemType == ITEM_TYPE_MUSIC || slideBean.itemType == ITEM_TYPE_CARTOON || slideBean.itemType == ITEM_TYPE_DUBBING) {
                if (slideBean.isPlanB) {
                    // 左右边距为10
                    (rcy.layoutParams as LinearLayout.LayoutParams).setMargins(PhoneUtils.dip2px(context, 10f), 0, PhoneUtils.dip2px(context, 10f), 0)
                } else {
                    // 左右边距为20
                    (rcy.layoutParams as LinearLayout.LayoutParams).setMargins(PhoneUtils.dip2px(context, 20f), 0, PhoneUtils.dip2px(context, 20f), 0)
                }
            } else {
                (rcy.layoutParams as LinearLayout.LayoutParams).setMargins(PhoneUtils.dip2px(context, 20f), 0, PhoneUtils.dip2px(context, 20f), 0)
            }
            // A new adapter is built on every bind, after the layout manager above is in place.
            rcy.adapter = createAdapter(context, slideBean)
            // This exposure event fires on every bind of a song section, rebinds included.
            if (slideBean.itemType == ITEM_TYPE_SONG) {
                AppStatistics.exposeHomeSongElement()
            }
        }
    }


    /**
     * Picks the adapter class and item size from the item type and isPlanB. It then wires the
     * shared clickListener using the setter that matches that adapter class.
     */
    private fun createAdapter(context: Context, bean: SlideBean): RecyclerView.Adapter<*> {
        val adapter = when (bean.itemType) {
            // 歌曲
            ITEM_TYPE_SONG ->
                bean.run {
                    // Three columns with two gaps between them. For example, with contentWidth 960
                    // and spacing 30, (960 - 60) / 3 = 300, and the song item is 300x300.
                    val itemWidth = ((contentWidth - itemSpacing * 2) / 3f).toInt()
                    if (isPlanB) {
                        OpImageAdapter(ArrayList(opBeans), context, R.layout.bw_item_discovery_material_song_b, itemWidth, itemWidth)
                    } else {
                        OpMultiItemAdapter(
                                ArrayList(opBeans),
                                context,
                                R.layout.bw_item_discovery_material,
                                itemWidth,
                                itemWidth,
                                R.mipmap.ic_discovery_play_num,
                                itemType
                        )
                    }
                }


            // 动画
            ITEM_TYPE_CARTOON ->
                bean.run {
                    if (isPlanB) {
                        // The PlanB cartoon card spans contentSize, and its height is scaled from
                        // it. For example, 1020 * 0.44179106 = 450.6, which truncates to 450.
                        OpCardAdapter(
                                ArrayList(opBeans),
                                context,
                                R.layout.bw_item_discovery_material_cartoon_b,
                                contentSize,
                                (contentSize * 0.44179106f).toInt(),
                                R.mipmap.ic_discovery_play_num,
                                itemType
                        )
                    } else {
                        val itemWidth = ((contentWidth - itemSpacing * 2) / 3f).toInt()
                        // The height follows imageRatio. For example, 300 * 0.74766356 = 224.3,
                        // which truncates to 224.
                        val itemHeight = (itemWidth * imageRatio).toInt()
                        OpMultiItemAdapter(
                                ArrayList(opBeans),
                                context,
                                R.layout.bw_item_discovery_material,
                                itemWidth,
                                itemHeight,
                                R.mipmap.ic_discovery_play_num,
                                itemType
                        )
                    }
                }
            ITEM_TYPE_MUSIC ->
                bean.run {
                    if (isPlanB) {
                        // The PlanB music adapter gets opBeans directly, while the other branches
                        // pass an ArrayList copy.
                        DiscoveryMusicAdapter(opBeans)
                    } else {
                        val itemWidth = ((contentWidth - itemSpacing * 2) / 3f).toInt()
                        val itemHeight = (itemWidth * imageRatio).toInt()
                        OpMultiItemAdapter(
                                ArrayList(opBeans),
                                context,
                                R.layout.bw_item_discovery_material,
                                itemWidth,
                                itemHeight,
                                R.mipmap.ic_discovery_play_num,
                                itemType
                        )
                    }
                }
            ITEM_TYPE_DUBBING ->
                bean.run {
                    if (isPlanB) {
                        DubbingAdapter(opBeans)
                    } else {
                        val itemWidth = ((contentWidth - itemSpacing * 2) / 3f).toInt()
                        val itemHeight = (itemWidth * imageRatio).toInt()
                        OpMultiItemAdapter(
                                ArrayList(opBeans),
                                context,
                                R.layout.bw_item_discovery_material,
                                itemWidth,
                                itemHeight,
                                R.mipmap.ic_discovery_play_num,
                                itemType
                        )
                    }
                }

            // 歌词
            ITEM_TYPE_WORDS ->
                bean.run {
                    if (isPlanB) {
                        // Two columns with a further 9dp taken out. For example, if 9dp is 27px,
                        // (960 - 60 - 27) / 2 = 436.5, which truncates to 436 for both width and
                        // height.
                        val itemWidth = ((contentWidth - itemSpacing * 2 - PhoneUtils.dip2px(context, 9f)) / 2f).toInt()
                        DiscoveryWordsAdapter(opBeans, itemWidth, itemWidth)
                    } else {
                        val itemWidth = ((contentWidth - itemSpacing * 2) / 3f).toInt()
                        OpMultiItemAdapter(
                                ArrayList(opBeans),
                                context,
                                R.layout.bw_item_discovery_material,
                                itemWidth,
                                itemWidth,
                                R.mipmap.ic_discovery_play_num,
                                bean.itemType
                        )
                    }
                }

            else -> SlideAdapter(ArrayList(bean.opBeans), context, R.layout.bw_item_discovery_slide).apply { setCornerRadius(PhoneUtils.dip2px(context, 6f)) }
        }

        // Every adapter class built above matches one of these branches, so every adapter receives
        // the shared listener.
        when (adapter) {
            is OpImageAdapter -> adapter.setClickListener(clickListener)
            is OpCardAdapter -> adapter.setClickListener(clickListener)
            is OpMultiItemAdapter -> adapter.setClickListener(clickListener)
            is SlideAdapter -> adapter.setOnItemClickListener(clickListener)
            is DiscoveryMusicAdapter -> adapter.setClickListener(clickListener)
            is DubbingAdapter -> adapter.setClickListener(clickListener)
            is DiscoveryWordsAdapter -> adapter.setClickListener(clickListener)
        }
        return adapter
    }

    /**
     * Only PlanB cartoon runs vertically. Everything else scrolls horizontally and gets
     * itemSpacing between items, with earlier decorations cleared first.
     */
    private fun setupLayoutManager(context: Context, rcy: RecyclerView, bean: SlideBean) {
        val orientation = when {
            bean.itemType == ITEM_TYPE_CARTOON && bean.isPlanB -> {
                // 纵向排列
                LinearLayout.VERTICAL
            }
            else -> {
                // 横向滑动，间隔10
                LinearLayout.HORIZONTAL
            }
        }
        // The last argument comes from isLinearLayout, so it is true only for types that fall
        // through to SlideAdapter.
        rcy.layoutManager = LinearLayoutManagerWithoutScroll(context, orientation, false, isLinearLayout(bean))
        if (orientation == LinearLayout.HORIZONTAL) {
            removeAllItemDecorations(rcy)
            rcy.addItemDecoration(OrientationSpacingDecoration(0, itemSpacing))
        }
    }

    /**
     * Returns false for the five known section types and true for any other itemType.
     */
    private fun isLinearLayout(bean: SlideBean): Boolean {
        return when (bean.itemType) {
            ITEM_TYPE_CARTOON, ITEM_TYPE_MUSIC, ITEM_TYPE_DUBBING, ITEM_TYPE_WORDS, ITEM_TYPE_SONG -> false
            else -> true
        }
    }

    private fun removeAllItemDecorations(rcy: RecyclerView) {

        for (i in 0 until rcy.itemDecorationCount) {
            rcy.removeItemDecorationAt(i)
        }
    }

    /**
     * These codes are compared against SlideBean.itemType. Any code not listed here gets a
     * SlideAdapter and a horizontal layout.
     */
    companion object {
        const val ITEM_TYPE_CARTOON = 33
        // 歌曲
        const val ITEM_TYPE_SONG = 32
        // 配音
        const val ITEM_TYPE_DUBBING = 35
        const val ITEM_TYPE_WORDS = 36
        const val ITEM_TYPE_MUSIC = 34
    }
}
