/*
 * Fills each feedback list row with its content, a creation time prefixed with a fixed
 * product-usage label, and a replied marker.
 */
package cn.gallelia.android.home.view

import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseViewHolder
import cn.gallelia.android.model.bean.FeedBackListBean
import cn.gallelia.utils.TimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter

class FeedBackListAdapter constructor(layoutResId: Int) : BaseQuickAdapter<FeedBackListBean.ItemsBean, BwBaseViewHolder>(layoutResId) {
    override fun convert(helper: BwBaseViewHolder, item: FeedBackListBean.ItemsBean) {
        helper.run {
            setText(R.id.tv_feed_back_tips, item.content)
            setText(R.id.tv_feed_back_data, "产品使用问题：" + TimeUtil.formatTimFeedBackTime(item.ct))
            // A stat of 0 shows nothing, and any other value shows the replied label.
            setText(R.id.tv_feed_back_state, if (item.stat == 0) "" else "已回复")
        }
    }
}
