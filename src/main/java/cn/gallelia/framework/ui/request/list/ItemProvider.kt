/*
 * Interface that ItemAdapter delegates to: one call builds a view holder, and the other binds one
 * data item to it.
 */
package cn.gallelia.framework.ui.request.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 为ItemAdapter创建并绑定viewholder
 */
interface ItemProvider<T> {

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: T)
}
