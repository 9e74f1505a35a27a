/*
 * Binds OpBean items as fixed-size word tiles, showing at most four of them. Each bind resizes the
 * row to itemWidth by itemHeight and gives it a background drawn at random from a pool of four
 * drawables. It then loads a center-cropped cover. The pool lives in the adapter across binds, so
 * a drawable is not reused until all four have been taken, and every row gets the item tag and the
 * shared clickListener.
 */
package cn.gallelia.android.opPage.view.adapter

import android.view.View
import android.widget.ImageView

import cn.gallelia.android.R
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.image.ImageUtils2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DiscoveryWordsAdapter(opBeans: List<OpBean>,
                            private val itemWidth: Int,//每一个item的宽度
                            private val itemHeight: Int//每一个item的高度
) : BaseQuickAdapter<OpBean, BaseViewHolder>(R.layout.bw_item_discovery_words_b, opBeans) {
    private var clickListener: View.OnClickListener? = null
    /**
     * 背景资源: 随机取出且不重复, 取完后重新填充
     */
    private val backgroundList = ArrayList<Int>()

    override fun convert(helper: BaseViewHolder, item: OpBean?) {
        val itemView = helper.itemView
        // The width and height are assigned only when the row already has layout params.
        val params = itemView.layoutParams
        if (params != null) {
            params.width = itemWidth
        }
        if (params != null) {
            params.height = itemHeight
        }
        // Assigning the params back makes the view request a new layout with the fixed size.
        itemView.layoutParams = params

        // The pool is refilled only once it is empty, so four binds in a row get four different
        // backgrounds and the fifth starts a new round.
        if (backgroundList.isEmpty()) {
            backgroundList.add(R.drawable.home_word_background)
            backgroundList.add(R.drawable.home_word_background2)
            backgroundList.add(R.drawable.home_word_background3)
            backgroundList.add(R.drawable.home_word_background4)
        }
        // removeAt takes the chosen drawable out of the pool: with 4 left nextInt(4) picks index 0
        // to 3, then nextInt(3), and so on down to nextInt(1).
        helper.itemView.setBackgroundResource(backgroundList.removeAt(kotlin.random.Random.nextInt(backgroundList.size)))

        val placeholder = ImageUtils2.createDefaultPlaceholder()// 设置占位图与错误图
        GlideHelper.with(mContext)
                .load(ImageUtils2.toThumbnailUrl(item?.imgURL))
                .placeholder(placeholder)
                .error(placeholder)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.iv_cover)!!)

        helper.itemView.setTag(R.id.bw_item_tag, item)
        helper.itemView.setOnClickListener(clickListener)
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * 最多显示4个
     */
    override fun getItemCount(): Int {
        // With more than four data entries the count is capped at 4, ignoring whatever the base
        // class would add. Otherwise the base count is used.
        return if (data.size > 4) 4 else super.getItemCount()
    }
}
