/*
 * Holder for FeedBackImageAdapter's add-image cell, which keeps no view references.
 */
package cn.gallelia.android.home.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ImageAddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
