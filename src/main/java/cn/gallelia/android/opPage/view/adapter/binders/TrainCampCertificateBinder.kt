/*
 * Supplies certificate cells to a multitype RecyclerView adapter: onCreateViewHolder inflates the
 * certificate item layout without attaching it to the parent, and onBindViewHolder sets the
 * certificate image's width to the itemWidth given at construction.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R

class TrainCampCertificateBinder(private val itemWidth: Int) : me.drakeet.multitype.ItemViewBinder<String, TrainCampCertificateBinder.CertificateHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CertificateHolder {
        return CertificateHolder(inflater.inflate(R.layout.bw_item_discovery_traincamp_certificate, parent, false))
    }

    override fun onBindViewHolder(holder: CertificateHolder, item: String) {
        // Only the width is overridden and the height stays as the layout defines it, so every
        // certificate cell ends up the same width.
        holder.itemView.findViewById<ImageView>(R.id.certificate).layoutParams.width = itemWidth
    }

    inner class CertificateHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView)
}
