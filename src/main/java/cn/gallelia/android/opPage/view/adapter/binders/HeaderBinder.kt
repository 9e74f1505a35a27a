/*
 * Renders a MultiTypeHeader as a DiscoveryToolBar built in code rather than inflated. Each bind
 * ignores the item and asks the toolbar to reload its user state and visibility, so rebinding the
 * header row refreshes it.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.model.pojo.MultiTypeHeader
import cn.gallelia.android.opPage.view.widget.DiscoveryToolBar

import me.drakeet.multitype.ItemViewBinder

class HeaderBinder : ItemViewBinder<MultiTypeHeader, HeaderBinder.HeaderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HeaderViewHolder {
        val toolBar = DiscoveryToolBar(parent.context)
        // A view made in code has no layout params, so full width and content height are set here
        // before RecyclerView measures it.
        toolBar.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return HeaderViewHolder(toolBar)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, item: MultiTypeHeader) {
        // The cast holds because onCreateViewHolder only ever builds a DiscoveryToolBar.
        val toolBar = holder.itemView as DiscoveryToolBar
        toolBar.refreshUser()
        toolBar.updateVisibility()
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
