/*
 * RecyclerView adapter that shows each Category as a row with its name, item count and
 * centre-cropped cover loaded by Glide. Each holder finds its three views once, when it is
 * created. Taps go to the callback with the holder's current adapter position, so the receiver can
 * index the same categories list.
 */
package cn.gallelia.photopicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class MediaCategoryAdapter(private val context: Context, private val categories: List<Category>, private val callback: CategoryCallback) : RecyclerView.Adapter<MediaCategoryAdapter.CategoryHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount() = categories.size


    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.title.text = categories[position].name
        holder.count.text = categories[position].count.toString()
        // Loading into the holder's ImageView replaces any earlier Glide request for that recycled
        // view, so an old cover does not land on a reused row.
        Glide.with(context).load(categories[position].coverPath).apply(RequestOptions().centerCrop()).into(holder.image)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryHolder(mInflater.inflate(R.layout.adapter_image_path, parent, false))

    inner class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById<ImageView>(R.id.image)!!
        val title: TextView = itemView.findViewById<TextView>(R.id.title)!!
        val count: TextView = itemView.findViewById<TextView>(R.id.count)!!

        init {
            itemView.setOnClickListener {

                // adapterPosition is NO_POSITION while the holder is not bound to a valid item,
                // for example during a pending layout or after removal. Taps in that state are
                // ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    callback.onCategoryItemSelected(position)
                }
            }
        }
    }

}
