/*
 * RecyclerView adapter that holds its own copy of the data and hands view-holder creation and
 * per-item binding to an ItemProvider.
 */
package cn.gallelia.framework.ui.request.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 由ItemProvider创建和绑定item的adapter
 */
class ItemAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemProvider: ItemProvider<T>? = null
    private val data = ArrayList<T>()

    fun setItemProvider(provider: ItemProvider<T>) {
        itemProvider = provider
    }

    fun setData(list: List<T>) {
        // The list is copied, so later changes to the caller's list do not show until setData is
        // called again.
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // setItemProvider must be called before holders are requested, or the !! throws; viewType
        // is always 0 here because getItemViewType is not overridden.
        return itemProvider!!.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        itemProvider!!.onBindViewHolder(holder, data[position])
    }

    override fun getItemCount(): Int = data.size
}
