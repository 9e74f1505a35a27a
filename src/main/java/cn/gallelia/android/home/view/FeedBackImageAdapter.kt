/*
 * Shows locally picked image paths for a feedback form in at most six cells, with one trailing add
 * cell while fewer than six images are present. View type 0 is an image cell and type 1 is the add
 * cell. Every change to the list refreshes all rows and calls the shared click listener with a
 * null view.
 */
package cn.gallelia.android.home.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class FeedBackImageAdapter(private val clickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val imagePaths = ArrayList<String>()

    private val imageCount: Int
        get() = imagePaths.size

    val data: List<String>
        get() = imagePaths

    override fun getItemCount(): Int {
        val len = imageCount
        // For example, two images give three cells, the last being the add cell, while six images
        // give six cells and no add cell.
        return if (len < 6) len + 1 else 6
    }

    override fun getItemViewType(position: Int): Int {
        val len = imageCount
        // Only position len is type 1 while len is below six, for example position 0 when empty or
        // position 3 with three images.
        return if (len >= 6 || len != 0 && position != len) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            Glide.with(holder.imageView)
                    .load(imagePaths[position])
                    .apply(RequestOptions().centerCrop())
                    .into(holder.imageView)
            // The captured position stays correct because every removal refreshes all rows, which
            // rebinds them with new positions.
            holder.deleteButton.setOnClickListener { remove(position) }
        } else if (holder is ImageAddViewHolder) {
            holder.itemView.setOnClickListener(clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType != 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_img, parent, false)
            viewHolder = ImageViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_img_add, parent, false)
            viewHolder = ImageAddViewHolder(view)
        }
        return viewHolder
    }

    private fun remove(position: Int) {
        val lastIndex = imageCount - 1
        // Out-of-range positions are ignored.
        if (position < 0 || lastIndex < position) {
            return
        }
        imagePaths.removeAt(position)
        notifyDataSetChanged()
        // The null view tells the owner that the list changed, whereas a tap on the add cell
        // passes that cell's view.
        clickListener?.onClick(null)
    }

    fun addImage(path: String) {
        imagePaths.add(path)
        notifyDataSetChanged()
        clickListener?.onClick(null)
    }
}
