/*
 * PagerAdapter that makes one full-size ImageView per URL and loads the URL into it with Glide.
 * The page's view is itself the key object returned by instantiateItem.
 */
package cn.gallelia.photopicker

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

class PreviewAdapter(private val urls: List<String>) : PagerAdapter() {

    override fun getCount(): Int = urls.size

    /**
     * Because the key object is the view, a page is matched by comparing the two directly, and
     * destroyItem removes that same view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Glide.with(container.context).load(urls[position]).into(imageView)
        container.addView(imageView)
        return imageView
    }

}
