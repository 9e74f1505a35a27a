/*
 * Screen that pages through a list of image URLs, opened through open, which puts the list and a
 * zero-based start index into the intent. onCreate sets up the toolbar with a back indicator,
 * builds a PreviewAdapter over the URLs and jumps to the start page. The title then shows
 * "current/total" and is updated on every page selection. Both the done action and up navigation
 * simply finish, with no result returned to the caller.
 */
package cn.gallelia.photopicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.viewpager.widget.ViewPager

class PhotoPreviewActivity : BaseActivity() {
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_photo_picker, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The done item and home (up) both close the screen; any other item falls through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item != null && item.itemId == R.id.action_done) {
            finish()
            return true
        }
        if (item != null && item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        private const val PARAM_URLS = "param_urls"
        private const val PARAM_POSITION = "param_position"

        /**
         * Both extras must be set here, because onCreate reads the URL list with !!.
         */
        fun open(context: Context, urls: ArrayList<String>, position: Int) {
            val intent = Intent(context, PhotoPreviewActivity::class.java)
            intent.putStringArrayListExtra(PARAM_URLS, urls)
            intent.putExtra(PARAM_POSITION, position)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_photo_preview)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back_black)
        // Replaced a few lines below by the page counter once the pager is set up.
        title = "预览"

        // Throws if the activity was started without the URL list, so launch it through open.
        val urls = intent.getStringArrayListExtra(PARAM_URLS)!!
        val position = intent.getIntExtra(PARAM_POSITION, 0)

        val viewPager = findViewById<ViewPager>(R.id.viewpager)!!
        val adapter = PreviewAdapter(urls)
        viewPager.adapter = adapter
        viewPager.currentItem = position
        // The position is zero-based and shown one-based. For example, start index 2 with 5 URLs
        // gives "3/5".
        title = (position + 1).toString() + "/" + viewPager.adapter?.count
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Keeps the counter in step when the user swipes, e.g. moving to index 4 of 5 shows
            // "5/5".
            override fun onPageSelected(position: Int) {
                title = (position + 1).toString() + "/" + viewPager.adapter?.count
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
