/*
 * Binds a SlideBean into a song card that shows the first OpBean's image in a
 * DiffuseShadowImageView, plus the slide title and subtitle. A "more" view appears only when the
 * slide has a non-empty link. It is then tagged with a new OpBean that carries that link, the
 * slide title as statisticTitle and index -1, and it gets the shared lazy listener. The image view
 * gets a separate listener, built on each bind, and is tagged with the raw first opBeans element.
 * The holder caches no views, so every lookup happens again on each bind.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener as OnDiscoveryItemClickListener
import cn.gallelia.android.opPage.view.widget.DiffuseShadowImageView
import cn.gallelia.utils.PhoneUtils
import me.drakeet.multitype.ItemViewBinder

class SongViewBinder(val activity: Activity) : ItemViewBinder<SlideBean, SongViewBinder.SongViewHolder>() {

    /**
     * This one instance serves only the "more" view across all binds.
     */
    private val mClickListener by lazy {
        OnDiscoveryItemClickListener(activity)
    }

    // The results of these calls are not kept.
    init {
        Math.min(PhoneUtils.getWindowHight(BwApplication.getAppContext()),
                PhoneUtils.getWindowWidth(BwApplication.getAppContext()))
        PhoneUtils.dip2px(BwApplication.getAppContext(), 20f)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SongViewHolder {
        val rootView = inflater.inflate(R.layout.bw_item_discovery_song, parent, false)
        return SongViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: SongViewHolder, item: SlideBean) {
        val context = holder.itemView.context
        // The cast requires the item view's context to be an Activity, and a new listener is made
        // for every bind.
        val clickListener1 = OnDiscoveryItemClickListener(context as Activity)
        val link = item.link
        if (!TextUtils.isEmpty(link)) {
            val moreView = holder.itemView.findViewById<TextView>(R.id.moreView)
            moreView.visibility = View.VISIBLE
            val op = OpBean()
            op.run {
                this.link = link
                this.statisticTitle = item.title
                this.index = -1
            }
            holder.itemView.findViewById<TextView>(R.id.moreView)
                    .setTag(R.id.bw_item_tag, op)
            holder.itemView.findViewById<TextView>(R.id.moreView).setOnClickListener(mClickListener)
        } else {
            val moreView = holder.itemView.findViewById<TextView>(R.id.moreView)
            moreView.visibility = View.GONE
        }
        val diffuseImageView = holder.itemView.findViewById<DiffuseShadowImageView>(R.id.diffuseImageView)
        // opBeans must be non-empty. The fourth argument is 20dp converted to pixels for this
        // view's context.
        diffuseImageView.setImage((item.opBeans[0] as OpBean).imgURL, "", 0.28938906752411575f, PhoneUtils.dip2px(context, 20f).toFloat(), ImageView.ScaleType.CENTER_INSIDE)
        holder.itemView.findViewById<DiffuseShadowImageView>(R.id.diffuseImageView).setOnClickListener(clickListener1)
        holder.itemView.findViewById<DiffuseShadowImageView>(R.id.diffuseImageView).setTag(R.id.bw_item_tag, item.opBeans[0])
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_subtitle).text = item.subTitle
    }

    /**
     * This holds no view references, which is why onBindViewHolder calls findViewById each time.
     */
    inner class SongViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView)
}
