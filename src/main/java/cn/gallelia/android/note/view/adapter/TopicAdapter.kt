/*
 * Lists note topics from a nullable, mutable list, where a null list gives zero rows. Each row
 * loads the topic icon through Glide with center crop and rounded corners. Tapping a row opens
 * NoteListActivity for that topic and reports the topic name with the reporter's list title.
 */
package cn.gallelia.android.note.view.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.model.bean.NoteTopic
import cn.gallelia.android.note.R
import cn.gallelia.android.note.stats.NoteStats
import cn.gallelia.android.note.view.NoteListActivity
import cn.gallelia.image.ImageUtils2 as ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class TopicAdapter(val topics: MutableList<NoteTopic>?) : RecyclerView.Adapter<TopicAdapter.TopicViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        // The row is inflated without a parent, so the root layout params are not resolved against
        // the RecyclerView.
        val view = View.inflate(parent.context, R.layout.item_notehomepage_topic, null)
        return TopicViewHolder(view)
    }

    override fun onBindViewHolder(holder: TopicAdapter.TopicViewHolder, position: Int) {
        // When topics is null, getItemCount returns 0, so this null path is not reached through
        // normal binding.
        val topic = if (topics != null) topics!![position] else null
        holder.bindTopic(topic)
        // The listener is set on each bind and captures this position's topic.
        holder.itemView.setOnClickListener {
            if (topic != null) {
                NoteListActivity.startForTopic(holder.itemView.context, topic)
                NoteStats.reporter.reportSubjectPage(topic.name,
                        NoteStats.reporter.listTitle)
            }
        }
    }

    override fun getItemCount(): Int {
        return topics?.size ?: 0
    }

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("CheckResult")
        fun bindTopic(topic: NoteTopic?) {
            // appendImageParams receives the possibly null icon URL. The radius comes from the
            // bw_note_corners dimension and is truncated to an Int, and the same circle
            // placeholder covers both loading and failure.
            Glide.with(itemView.context).load(ImageUtils.appendImageParams(topic?.appIcon, 0))
                    .transforms(CenterCrop(), RoundedCorners(itemView.context.resources.getDimension(R.dimen.bw_note_corners).toInt()))
                    .placeholder(R.drawable.ic_note_placeholder_circle)
                    .error(R.drawable.ic_note_placeholder_circle)
                    .into(itemView.findViewById<ImageView>(R.id.ivCover))
        }
    }
}
