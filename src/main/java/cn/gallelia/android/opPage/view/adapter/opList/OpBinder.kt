/*
 * Registers OpBean items with a multitype adapter by giving each one a bare View built from the
 * parent's context as its holder; binding leaves that view unchanged.
 */
package cn.gallelia.android.opPage.view.adapter.opList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.model.bean.OpBean

import me.drakeet.multitype.ItemViewBinder

class OpBinder : ItemViewBinder<OpBean, OpBinder.OpHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OpHolder {
        return OpHolder(View(parent.context))
    }

    override fun onBindViewHolder(holder: OpHolder, item: OpBean) {
    }

    inner class OpHolder(rootView: View) : RecyclerView.ViewHolder(rootView)
}
