/*
 * Shows a paged list of video topics with the same row layout as the topic list and routes each
 * tap by the topic's source type. onBindViewHolder fills the binding and builds a lesson label.
 * The click listener is attached once per holder and reads back the bound topic. It opens either a
 * lesson unlock list or, after a short delay, the video player at the last watched episode.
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
import cn.gallelia.android.player.view.VideoPlayerActivity
import cn.gallelia.android.utils.ActivityNavigator
import cn.gallelia.image.ImageLoader
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.RouterUtils

class DiscoveryTopicVideoAdapter(private val mActivity: Activity, diffCallback: DiffUtil.ItemCallback<DiscoveryTopicBean>) :
    PagedListAdapter<DiscoveryTopicBean, DiscoveryTopicVideoAdapter.VideoTopicViewHolder>(diffCallback) {

    private var inflater: LayoutInflater = LayoutInflater.from(mActivity)

    override fun onBindViewHolder(holder: VideoTopicViewHolder, pos: Int) {
        getItem(pos)?.run {
            holder.binding.apply {
                topic = this@run
                var lessCount = "全" + this@run.lessonCount + "集"
                // A null lastRecord is skipped and leaves only the lesson total. For example,
                // lastRecord 2 appends episode 3.
                if (lastRecord != null && lastRecord!! >= 0) {
                    lessCount += ",上次观看第" + (lastRecord!! + 1) + "集"
                }
                holder.binding.lessonCount.text = lessCount
                ImageLoader.loadImage(mActivity, holder.binding.image, this@run.posterUrl, PhoneUtils.dip2px(mActivity, 100f))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoTopicViewHolder {
        return VideoTopicViewHolder(ItemDiscoverTopicListBinding.inflate(inflater, parent, false))
    }

    inner class VideoTopicViewHolder(val binding: ItemDiscoverTopicListBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                val bean = binding.topic
                // Type 1 opens the unlock lesson list and type 2 opens the player. A null topic or
                // any other type does nothing.
                if (bean != null && bean.topicCourseSourceType == 1) {
                    ActivityNavigator.startUnLockLessonList(it.context, bean.sourceId)
                } else if (bean != null && bean.topicCourseSourceType == 2) {
                    // The launch is posted 300 ms later on the clicked view. The topic is captured
                    // at tap time, so the player opens with the values seen then.
                    it.postDelayed({
                        var itemPos = 0L
                        // Only a positive lastRecord becomes the start point. Null, 0 or a
                        // negative value all start at 0.
                        if (bean.lastRecord != null && bean.lastRecord!! > 0) {
                            itemPos = bean.lastRecord!!.toLong()
                        }
                        val bundle = Bundle()
                        bundle.putLong("albumId", bean.sourceId)
                        bundle.putString("param_from", "from_cartoom")
                        bundle.putLong("param_billigual_startpoint", itemPos)
                        RouterUtils.startActivityRight(it.context, VideoPlayerActivity::class.java, bundle)
                    }, 300)
                }
            }
        }
    }
}
