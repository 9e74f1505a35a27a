/*
 * Binds an OpBean to a banner row that shows its columnName and loads its imgURL into a
 * DiffuseShadowImageView. Only the image is clickable. It carries the bean under bw_item_tag and
 * gets a new NewsLinkClickListener on every bind, built from the row's context, which must be an
 * Activity for the cast to hold.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.android.opPage.view.widget.DiffuseShadowImageView

import me.drakeet.multitype.ItemViewBinder

class DiscoveryBannerBinder : ItemViewBinder<OpBean, DiscoveryBannerBinder.BannerViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerViewHolder {
        val view = inflater.inflate(R.layout.bw_item_discovery_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, item: OpBean) {
        val context = holder.itemView.context
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.columnName
        holder.itemView.findViewById<DiffuseShadowImageView>(R.id.diffuseImageView).setImage(item.imgURL)
        // Binding changes the model itself: the bean's statisticTitle is overwritten with
        // columnName before the bean is tagged onto the image.
        item.statisticTitle = item.columnName
        holder.itemView.findViewById<DiffuseShadowImageView>(R.id.diffuseImageView).setTag(R.id.bw_item_tag, item)
        holder.itemView.findViewById<DiffuseShadowImageView>(R.id.diffuseImageView).setOnClickListener(NewsLinkClickListener(context as Activity))
    }

    inner class BannerViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView)
}
