/*
 * Plain holder for a quick course row view, with no state of its own.
 */
package cn.gallelia.android.opPage.view.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class QuickCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
