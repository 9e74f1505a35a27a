/*
 * Binds one goods row: the name, a struck-through original price, the current price with a resized
 * currency sign, a learner count and a square image. convert runs for each bound row and turns
 * stored prices into display amounts by dividing by 100. getLearnedCounter shortens large learner
 * counts.
 */
package cn.gallelia.android.lesson.view

import android.app.Activity
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseViewHolder
import cn.gallelia.android.model.bean.Goods
import cn.gallelia.image.ImageLoader
import cn.gallelia.utils.PhoneUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import java.text.DecimalFormat

class GoodsListAdapter(layoutId: Int, private val mActivity: Activity) : BaseQuickAdapter<Goods, BwBaseViewHolder>(layoutId) {


    private fun getLearnedCounter(learnedCounter: Int): String {
        // Counts above 9999 are shown in units of ten thousand with one decimal, so 12345 becomes
        // 1.2345, formatted as "1.2" plus the unit character. Counts of 9999 or less are printed
        // as they are.
        return if (learnedCounter > 9999) {
            val df = DecimalFormat("#.0")
            val newCounter = learnedCounter / 10000.00f
            df.format(newCounter) + "万"
        } else {
            learnedCounter.toString()
        }
    }

    override fun convert(helper: BwBaseViewHolder, item: Goods) {
        helper.setText(R.id.tv_goods_name, item.name)
        //划线价格及价格
        try {
            // A failure while binding the prices is printed and skipped, so the learner count and
            // image are still bound.
            val originPrice = helper.getView<TextView>(R.id.tv_goods_lineprice)
            // The amount divided by 100 as a float: 1990 gives "¥ 19.9" and 1900 gives "¥ 19.0".
            originPrice.text = "¥ " + item.linePrice / (100.00f)
            // Assigning flags replaces the paint's existing flags with strike-through plus
            // anti-alias.
            originPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            val presentPrice = helper.getView<TextView>(R.id.tv_goods_price)
            val content = "¥ " + item.price / (100.00f)
            val sp = SpannableString(content)
            val absoluteSpan = AbsoluteSizeSpan(PhoneUtils.dip2px(mActivity, 13f))
            // Range 0 to 1 covers only the currency sign, which is sized at 13dp converted to
            // pixels.
            sp.setSpan(absoluteSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            presentPrice.text = sp
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //学习人数
        helper.setText(R.id.states_number, getLearnedCounter(item.learnedCounter) + "人学习")
        ImageLoader.loadImage(mActivity, helper.getView(R.id.iv_goods_image), item.squareUrl, PhoneUtils.dip2px(mActivity, 80f))
    }
}
