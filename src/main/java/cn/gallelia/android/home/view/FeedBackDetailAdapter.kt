/*
 * Binds feedback entries into data-bound rows, each holding a nested four-column image grid, and
 * opens an image viewer when a grid image is tapped. getItemView inflates each row through data
 * binding and stores the binding in the view's tag. convert reads that binding back, sets the
 * position and item, empties the nested adapter, then refills it from the entry's image URLs. This
 * adapter registers itself as the click listener of every nested image adapter, so onItemClick
 * receives taps from those child adapters.
 */
package cn.gallelia.android.home.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseViewHolder
import cn.gallelia.android.databinding.FeedBackItemBinding
import cn.gallelia.android.model.bean.FeedBackListBean
import cn.gallelia.android.view.common.SeeImageActivity
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll
import cn.gallelia.utils.CollectionUtil
import cn.gallelia.utils.RouterUtils
import com.chad.library.adapter.base.BaseQuickAdapter

internal class FeedBackDetailAdapter(private val activity: FeedBackDetailActivity, layoutResId: Int) : BaseQuickAdapter<FeedBackListBean.ItemsBean, BwBaseViewHolder>(layoutResId), BaseQuickAdapter.OnItemClickListener {
    override fun convert(helper: BwBaseViewHolder, item: FeedBackListBean.ItemsBean) {
        // The tag exists only when getItemView inflated the row through data binding; any other
        // row is left unbound.
        val viewDataBinding = helper.itemView.getTag(R.id.BaseQuickAdapter_databinding_support)
        if (viewDataBinding !is FeedBackItemBinding) {
            return
        }
        viewDataBinding.run {
            this.position = helper.adapterPosition
            feedItem = item
            // Cleared first so a recycled row shows only this entry's images, not the previous entry's.
            (rvImages.adapter as? FeedBackDetailImageAdapter)?.let {
                it.data.clear()
                it.notifyDataSetChanged()
            }
            //判断数据源中是否包含要显示的图片
            if (item.imageUrlConf == null) {
                // This return exits convert itself, because run is inline, so an entry without
                // images keeps the grid cleared above.
                return
            }
            item.imageUrlConf
                    .run {
                        if (CollectionUtil.collectionIsEmpty(imageUrls)) {
                            return
                        }
                        val recyclerView = rvImages
                        val gridLayoutManagerWithoutScroll = GridLayoutManagerWithoutScroll(activity, 4)
                        recyclerView.layoutManager = gridLayoutManagerWithoutScroll
                        // The image adapter is created once per row view and then reused whenever
                        // the row is recycled.
                        if (recyclerView.adapter == null) {
                            recyclerView.adapter = FeedBackDetailImageAdapter(activity, R.layout.item_feedback_detail_image)
                        }
                        (recyclerView.adapter as FeedBackDetailImageAdapter).let {
                            it.onItemClickListener = this@FeedBackDetailAdapter
                            // addData appends, and it runs right after the clear above, so the
                            // grid holds exactly this entry's URLs.
                            it.addData(imageUrls)
                            it.notifyDataSetChanged()
                        }
                    }
        }
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
        val binding: ViewDataBinding? = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false)
        if (binding != null) {
            val view = binding.root
            view.setTag(R.id.BaseQuickAdapter_databinding_support, binding)
            return view
        }
        // Falls back to plain inflation when the layout has no binding, and convert then skips
        // such rows.
        return super.getItemView(layoutResId, parent)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter is FeedBackDetailImageAdapter) {
            val bundle = Bundle()
            // The viewer gets the whole URL list plus the tapped index, so tapping the third of
            // five images passes all five and 2.
            val arrayList = adapter.data as ArrayList<String>
            bundle.putSerializable("ImageUrls", arrayList)
            bundle.putInt("imageTag", position)
            RouterUtils.startActivity(activity, SeeImageActivity::class.java, bundle)
        }
    }
}
