/*
 * Renders one train camp lesson progress entry per cell of a multitype RecyclerView list. Each
 * bind writes the lesson index as text, chooses the index colour and a state icon from the
 * isComplete and isAvailable flags, and fixes the cell width to the itemWidth given at
 * construction.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.model.pojo.TrainCampHomePage

class TrainCampLessonBinder(private val itemWidth: Int) : me.drakeet.multitype.ItemViewBinder<TrainCampHomePage.TrainCampProgresses, TrainCampLessonBinder.LessonHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LessonHolder {
        return LessonHolder(inflater.inflate(R.layout.bw_item_discovery_traincamp_lesson, parent, false))
    }

    override fun onBindViewHolder(holder: LessonHolder, item: TrainCampHomePage.TrainCampProgresses) {
        holder.itemView.findViewById<TextView>(R.id.index).text = item.index.toString()
        // Available lessons get the darker grey and unavailable ones the lighter grey, whether or
        // not they are complete.
        holder.itemView.findViewById<TextView>(R.id.index).setTextColor(Color.parseColor(
                if (item.isAvailable) "#666666" else "#D9D9D9"))

        holder.itemView.findViewById<ImageView>(R.id.state).setImageResource(
                when {
                    item.isComplete -> R.drawable.ic_traincamp_right
                    item.isAvailable -> R.drawable.ic_traincamp_dot
                    else -> 0
                }
        )
        holder.itemView.findViewById<LinearLayout>(R.id.root).layoutParams.width = itemWidth
    }

    inner class LessonHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView)
}
