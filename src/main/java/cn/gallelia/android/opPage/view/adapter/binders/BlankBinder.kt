/*
 * Renders a SlideBean as an empty placeholder row. onCreateViewHolder builds a bare View from the
 * parent's context instead of inflating a layout, and onBindViewHolder reads nothing from the
 * item, so every bound row looks the same.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.model.bean.SlideBean

import me.drakeet.multitype.ItemViewBinder

class BlankBinder : ItemViewBinder<SlideBean, BlankBinder.BlankViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BlankViewHolder {
        return BlankViewHolder(View(parent.context))
    }

    override fun onBindViewHolder(holder: BlankViewHolder, item: SlideBean) {

    }

    inner class BlankViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
