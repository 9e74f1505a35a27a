/*
 * Feeds paged discovery topics into a RecyclerView. The PagedListAdapter base loads the items and
 * diffs them with the supplied callback. Each bound row shows its topic through data binding, a
 * lesson-count line and a poster image. Tapping a row opens the lesson list for the sourceId of
 * the topic read back from the binding.
 */
package cn.gallelia.android.opPage.view.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.databinding.ItemDiscoverTopicListBinding as ItemDiscoverTopicBinding
import cn.gallelia.android.model.bean.DiscoveryTopicBean
import cn.gallelia.android.utils.ActivityNavigator
import cn.gallelia.image.ImageLoader
import cn.gallelia.utils.PhoneUtils

class DiscoveryTopicAdapter(
        private val mActivity: Activity,
        diffCallback: DiffUtil.ItemCallback<DiscoveryTopicBean>
) : PagedListAdapter<DiscoveryTopicBean, DiscoveryTopicAdapter.DiscoveryTopicViewHolder>(diffCallback) {

    private val inflater: LayoutInflater = LayoutInflater.from(mActivity)

    override fun onBindViewHolder(holder: DiscoveryTopicViewHolder, position: Int) {
        // getItem returns null for a placeholder while paging, and such a row is left unbound.
        val topicBean = getItem(position)
        topicBean?.let {
            holder.binding.topic = it
            // lastRecord must be non-null, or the `!!` throws. A negative value leaves only the
            // total; otherwise the shown number is one-based, so lessonCount 12 and lastRecord 2
            // give "全12集,上次学习第3集".
            val lastRecord = it.lastRecord!!
            val lessonCountText = StringBuilder().append('全').append(it.lessonCount).append('集').toString().let {
                if (lastRecord >= 0) {
                    StringBuilder().append(it).append(",上次学习第").append(lastRecord + 1).append('集').toString()
                } else {
                    it
                }
            }
            holder.binding.lessonCount.text = lessonCountText
            ImageLoader.loadImage(mActivity, holder.binding.image, it.posterUrl, PhoneUtils.dip2px(mActivity, 100f))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoveryTopicViewHolder {
        return DiscoveryTopicViewHolder(ItemDiscoverTopicBinding.inflate(inflater, parent, false))
    }

    inner class DiscoveryTopicViewHolder(val binding: ItemDiscoverTopicBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The topic is read at click time, so the click follows the item the holder was
                // last bound to; sourceId must be non-null, or the `!!` throws.
                val topic = binding.topic
                ActivityNavigator.startUnLockLessonList(it.context, topic?.sourceId!!)
            }
        }
    }
}
