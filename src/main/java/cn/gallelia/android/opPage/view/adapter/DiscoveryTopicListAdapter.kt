/*
 * Shows a paged list of discovery topics, each row filled through a data-binding item. A tap on a
 * row opens the word list screen for that topic. The caller supplies the diff callback that the
 * paging adapter uses to compare topics. The click listener is set once per holder and reads back
 * whichever topic was last bound into it.
 */
package cn.gallelia.android.opPage.view.adapter

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.databinding.ItemDiscoverTopicListBinding
import cn.gallelia.android.model.bean.DiscoveryTopicBean
import cn.gallelia.android.opPage.view.WordListActivity
import cn.gallelia.image.ImageLoader
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.RouterUtils

class DiscoveryTopicListAdapter(private val mActivity: Activity, diffCallback: DiffUtil.ItemCallback<DiscoveryTopicBean>) :
    PagedListAdapter<DiscoveryTopicBean, DiscoveryTopicListAdapter.TopicViewHolder>(diffCallback) {

    private var inflater: LayoutInflater = LayoutInflater.from(mActivity)

    override fun onBindViewHolder(holder: TopicViewHolder, pos: Int) {
        // getItem returns null for a page slot that is not loaded yet, and then the row is left as
        // it was.
        getItem(pos)?.run {
            holder.binding.apply {
                topic = this@run
                var lessCount = "全" + this@run.lessonCount + "集"
                // lastRecord is zero-based, so a value of 0 shows as the first episode and 4 shows
                // as the fifth. A negative value adds nothing to the label.
                if (lastRecord!! >= 0) {
                    lessCount += "上次学习第" + (lastRecord!! + 1) + "集"
                }
                holder.binding.lessonCount.text = lessCount
                ImageLoader.loadImage(mActivity, holder.binding.image, this@run.posterUrl, PhoneUtils.dip2px(mActivity, 100f))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        return TopicViewHolder(ItemDiscoverTopicListBinding.inflate(inflater, parent, false))
    }

    inner class TopicViewHolder(val binding: ItemDiscoverTopicListBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The topic is read at click time, so a recycled holder opens the topic it
                // currently shows, not the one it was created for.
                val bean = binding.topic
                val bundle = Bundle()
                bundle.putString("docTitle", bean?.title)
                bundle.putLong("docId", bean?.sourceId!!)
                RouterUtils.startActivityRight(it.context, WordListActivity::class.java, bundle)
            }
        }
    }
}
