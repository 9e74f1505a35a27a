/*
 * Loads each image URL of a feedback entry into a grid cell whose root view is the ImageView
 * itself; FeedBackDetailAdapter fills this adapter and listens for its clicks.
 */
package cn.gallelia.android.home.view

import android.widget.ImageView
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.base.BwBaseViewHolder
import cn.gallelia.image.ImageLoader
import cn.gallelia.utils.PhoneUtils
import com.chad.library.adapter.base.BaseQuickAdapter

internal class FeedBackDetailImageAdapter constructor(private val activity: FeedBackDetailActivity, layoutResId: Int) : BaseQuickAdapter<String, BwBaseViewHolder>(layoutResId) {
    override fun convert(helper: BwBaseViewHolder, item: String?) {
        // The 70dp size is converted to pixels for the loader.
        ImageLoader.loadImage(activity, helper.itemView as ImageView, item, PhoneUtils.dip2px(BwApplication.getAppContext(), 70f))
    }
}
