/*
 * Holder for an image cell in FeedBackImageAdapter that caches its thumbnail view and its delete
 * button, looked up once when the holder is created.
 */
package cn.gallelia.android.home.view

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView = itemView.findViewById(R.id.fd_img)
    val deleteButton: View = itemView.findViewById(R.id.fd_img_del)
}
