/*
 * Binds a SlideBean into an auto-scrolling carousel of its opBeans, with a page indicator. A full
 * bind builds a new CarouselAdapter, sizes the pager to the adapter's item size, starts
 * auto-scroll and attaches the indicator. The payload overload lets the list start or stop
 * scrolling without a full rebind. When payloads are empty, it falls through to the full bind.
 */
package cn.gallelia.android.opPage.view.adapter.binders

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.android.model.bean.SlideBean
import cn.gallelia.android.opPage.view.adapter.CarouselAdapter
import cn.gallelia.android.opPage.view.listener.NewsLinkClickListener
import cn.gallelia.android.opPage.view.widget.DiscoveryAutoScrollViewPager
import cn.gallelia.utils.CollectionUtil
import cn.gallelia.utils.PhoneUtils
import com.viewpagerindicator.IconPageIndicator
import me.drakeet.multitype.ItemViewBinder

class SlideCarouselBinder : ItemViewBinder<SlideBean, SlideCarouselBinder.CarouselViewHolder>() {
    override fun onBindViewHolder(holder: CarouselViewHolder, item: SlideBean) {
        val context = holder.itemView.context

        val contentView = holder.itemView

        val opBeans = item.opBeans

        // When CollectionUtil reports opBeans as empty, the method returns before touching any
        // view, so a recycled holder keeps its previous pages and scrolling.
        if (CollectionUtil.collectionIsEmpty(opBeans)) return

        val viewPager = contentView.findViewById<DiscoveryAutoScrollViewPager>(R.id.hvp_pager)
        viewPager.pageMargin = PhoneUtils.dip2px(context, 20f)
        val carouselAdapter = CarouselAdapter(context, opBeans)
        val size = carouselAdapter.itemSize
        // The pager's parent must give it FrameLayout.LayoutParams, or this cast throws.
        val layoutParams = (contentView.findViewById<DiscoveryAutoScrollViewPager>(R.id.hvp_pager).layoutParams as FrameLayout.LayoutParams)
        // itemSize holds the width at index 0 and the height at index 1.
        layoutParams.width = size[0]
        layoutParams.height = size[1]
        // This cast to a non-null Activity throws if the context is not an Activity.
        carouselAdapter.setOnItemClickListener(NewsLinkClickListener(context as Activity))
        viewPager.setAdapter(carouselAdapter)
        viewPager.setInterval(3500)
        viewPager.startAutoScroll(2000)
        viewPager.setAutoScrollDurationFactor(4.0)
        val indicator = contentView.findViewById<IconPageIndicator>(R.id.indicator);
        indicator.d(12)
        // The indicator is attached after the pager has its adapter, so it can read the page
        // count. It is then reset to the first page and refreshed.
        indicator.setViewPager(contentView.findViewById<DiscoveryAutoScrollViewPager>(R.id.hvp_pager))
        indicator.setCurrentItem(0)
        indicator.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CarouselViewHolder, item: SlideBean, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is read. A Boolean true restarts scrolling, and any other
            // value, including false or a non-Boolean, stops it.
            val isStartedScroll = payloads[0] == true
            if (isStartedScroll) {
                holder.itemView.findViewById<DiscoveryAutoScrollViewPager>(R.id.hvp_pager).startAutoScroll(2000)
            } else {
                holder.itemView.findViewById<DiscoveryAutoScrollViewPager>(R.id.hvp_pager).stopAutoScroll()
            }
        } else {
            // With no payloads, the super call leads to the full two-argument bind above.
            super.onBindViewHolder(holder, item, payloads)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CarouselViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = inflater.inflate(R.layout.bw_item_discovery_carousel, parent, false)
        return CarouselViewHolder(view)
    }

    inner class CarouselViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
