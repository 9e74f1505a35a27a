/*
 * Renders a MultiTypeFooter as a fixed row inflated from item_discovery_footer. onBindViewHolder
 * reads nothing from the item, so every footer row looks the same.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.model.pojo.MultiTypeFooter

import me.drakeet.multitype.ItemViewBinder

class FooterBinder : ItemViewBinder<MultiTypeFooter, FooterBinder.FooterViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FooterViewHolder {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // attaching it.
        val view = inflater.inflate(R.layout.item_discovery_footer, parent, false)
        return FooterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FooterViewHolder, item: MultiTypeFooter) {}

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
