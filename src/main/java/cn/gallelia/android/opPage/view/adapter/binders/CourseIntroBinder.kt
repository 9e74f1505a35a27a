/*
 * Binds an OpBean into a course introduction card showing a title, a learner-count line and a
 * shadowed image that opens the item's link. onCreateViewHolder inflates the card once per holder,
 * and onBindViewHolder refills it on every bind. Each view state is set on both branches so a
 * recycled row keeps nothing from its previous item. The image is tagged with the OpBean and given
 * a NewsLinkClickListener, and every bind reports the item's link to
 * AppStatistics.exposeHomeElement.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.android.opPage.view.widget.DiffuseShadowImageView
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.StringUtils
import me.drakeet.multitype.ItemViewBinder

class CourseIntroBinder : ItemViewBinder<OpBean, CourseIntroBinder.CourseIntroViewHolder>() {
    /**
     * The smaller of the window height and width, read once when the binder is built.
     */
    private var screenMinSize = Math.min(PhoneUtils.getWindowHight(BwApplication.getAppContext()), PhoneUtils.getWindowWidth(BwApplication.getAppContext()))

    init {
        PhoneUtils.dip2px(BwApplication.getAppContext(), 20f)
    }

    override fun onBindViewHolder(holder: CourseIntroViewHolder, item: OpBean) {

        val contentView = holder.rootView
        val context = contentView.context

        // The view's context is cast to Activity?, so the row must be inflated with an Activity
        // context or this cast throws.
        val slideClickListener = NewsLinkClickListener(context as Activity?)
        contentView.findViewById<TextView>(R.id.tv_title).run {
            visibility = if (TextUtils.isEmpty(item.title)) View.GONE else View.VISIBLE
            text = item.title
        }
        holder.rootView.findViewById<TextView>(R.id.tv_user).run {
            // The count is shown by default. Only an ext entry with key "showNumbers" and value
            // "0" hides it, so a value of "1" keeps it shown.
            var showNumbers = true
            if (item.ext.isNotEmpty()) {
                for (e in item.ext) {
                    if ("showNumbers" == e.key) {
                        showNumbers = "0" != e.value
                        // The loop stops at the first "0", so if the key appears more than once,
                        // any "0" among the entries wins.
                        if (!showNumbers) break
                    }
                }
            }
            if (showNumbers && !TextUtils.isEmpty(item.content)) {
                var number = 0.0
                // Content that does not parse, such as "abc", leaves number at 0.0, so the line
                // stays blank and the exception is only logged.
                try {
                    number = item.content.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Zero leaves the text empty. For example,
                // content "12345" becomes "12,345".
                val learner = if (number != 0.0) StringUtils.parseNumber("###,###,###", number) else ""
                text = if (number != 0.0) String.format("今日已有 %s 人体验学习", learner) else ""
            } else {
                // Cleared explicitly so a recycled view does not keep an old count.
                text = ""
            }
        }
        contentView.findViewById<DiffuseShadowImageView>(R.id.diffuseImageView).run {
            // Passes the image URL and the shadow colour parsed from the item.
            setImage(item.imgURL, item.parseShadowColor(), 0.8f, 20.0f)
        }

        // statisticTitle is overwritten with columnName before the item is attached as the tag, so
        // whatever reads the tag sees the column name.
        item.statisticTitle = item.columnName
        contentView.findViewById<DiffuseShadowImageView>(R.id.diffuseImageView).apply {
            setTag(R.id.bw_item_tag, item)
        }
        contentView.findViewById<DiffuseShadowImageView>(R.id.diffuseImageView).run {
            setOnClickListener(slideClickListener)

        }
        // Runs on every bind, so a row scrolled back into view reports its link again.
        AppStatistics.exposeHomeElement(item.link)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CourseIntroViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself, and parent is passed so
        // the layout params resolve.
        val itemView = inflater.inflate(R.layout.bw_item_discovery_course_introductory, parent, false)
        return CourseIntroViewHolder(itemView)
    }

    inner class CourseIntroViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
}
