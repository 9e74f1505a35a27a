/*
 * Binds a SlideBean to an EnglishConferenceView banner whose size, drawables and touch areas
 * depend on the slide. onCreateViewHolder sets mClickListener from the inflated view's Activity
 * context. EnglishConferenceClickListener reaches that listener through its binder reference, so
 * taps rely on a holder having been created first. Each bind sizes the view from the width fixed
 * at construction and picks the right-hand drawable from the ext status flag. It then installs
 * either no-op or real touch handlers, depending on how many opBeans the slide has.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.android.opPage.view.widget.EnglishConferenceView
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.utils.PhoneUtils

import me.drakeet.multitype.ItemViewBinder

class EnglishConferenceBinder : ItemViewBinder<SlideBean, EnglishConferenceBinder.EnglishConferenceViewHolder>() {
    /**
     * Width-to-height ratio of the banner; the height is itemWidth divided by this value.
     */
    private var ratio = 2.376f
    /**
     * Computed once from the smaller window side minus 20dp on each side, so rotation does not
     * change it. Example: a 1080 x 2340 px window with 20dp as 60 px gives 960, and a height of
     * 960 / 2.376 = 404 after toInt.
     */
    private var itemWidth = Math.min(PhoneUtils.getWindowHight(BwApplication.getAppContext()), PhoneUtils.getWindowWidth(BwApplication.getAppContext())) - PhoneUtils.dip2px(BwApplication.getAppContext(), 20f) * 2
    private lateinit var mClickListener: NewsLinkClickListener
    /**
     * Overwritten on every bind and used only to choose the right-hand drawable of the banner
     * being bound.
     */
    private var statusEnabled = true

    override fun onBindViewHolder(holder: EnglishConferenceViewHolder, item: SlideBean) {
        val itemView = holder.itemView
        val conferenceView = itemView.findViewById<EnglishConferenceView>(R.id.englishconferenceview)
        conferenceView.layoutParams.width = itemWidth
        conferenceView.layoutParams.height = (itemWidth / ratio).toInt()

        statusEnabled = readStatus(item)

        itemView.findViewById<EnglishConferenceView>(R.id.englishconferenceview).loadDrawables(
                firstResId = R.mipmap.ic_english_conference_banner_left,
                secondResId = if (statusEnabled) R.mipmap.ic_english_conference_banner_right1 else R.mipmap.ic_english_conference_banner_right2)
        // The touch areas index opBeans[0] and opBeans[1], so with fewer beans taps do nothing.
        if (item.opBeans.size < 2) {
            conferenceView.setOnItemClickListener(object : EnglishConferenceView.TouchAreaListener {
                override fun onUpperClick() {}
                override fun onLowerClick() {}
                override fun onDefaultClick() {}
            })
            return
        }
        itemView.findViewById<EnglishConferenceView>(R.id.englishconferenceview).setOnItemClickListener(EnglishConferenceClickListener(itemView, this, item))
    }

    // The last "status" entry decides; "1" means enabled
    private fun readStatus(bean: SlideBean): Boolean {
        return try {
            // A null ext skips the loop and leaves the result false, and any exception during the
            // scan also yields false.
            var status = false
            bean.ext?.forEach {
                if ("status" == it.key) {
                    status = "1" == it.value
                }
            }
            status
        } catch (e: Exception) {
            false
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EnglishConferenceViewHolder {
        val view = inflater.inflate(R.layout.bw_item_discovery_english_conference, parent, false)
        mClickListener = NewsLinkClickListener(view.context as Activity)
        return EnglishConferenceViewHolder(view)
    }

    inner class EnglishConferenceViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Holds the row's view and slide so each touch area can tag the banner with its matching
     * OpBean just before handing the banner view to the binder's shared listener.
     */
    class EnglishConferenceClickListener(private val itemView: View, private val binder: EnglishConferenceBinder, private val item: SlideBean) : EnglishConferenceView.TouchAreaListener {

        override fun onUpperClick() {
            // The upper area opens opBeans[1] without any login check.
            itemView.findViewById<EnglishConferenceView>(R.id.englishconferenceview).setTag(R.id.bw_item_tag, item.opBeans[1])
            binder.mClickListener.onClick(itemView.findViewById<EnglishConferenceView>(R.id.englishconferenceview))
        }

        override fun onLowerClick() {
            // The lower area needs a logged-in user. Otherwise it starts login and returns without
            // opening opBeans[0].
            if (!AppUserInfo.getInstance().isLogin) {
                AppUserInfo.getInstance().doLogin(itemView.findViewById<EnglishConferenceView>(R.id.englishconferenceview).context)
                return
            }

            // An empty link makes a tap on the lower area do nothing.
            if (!TextUtils.isEmpty(item.opBeans[0].link)) {
                itemView.findViewById<EnglishConferenceView>(R.id.englishconferenceview).setTag(R.id.bw_item_tag, item.opBeans[0])
                binder.mClickListener.onClick(itemView.findViewById<EnglishConferenceView>(R.id.englishconferenceview))
            }
        }

        override fun onDefaultClick() {}
    }

}
