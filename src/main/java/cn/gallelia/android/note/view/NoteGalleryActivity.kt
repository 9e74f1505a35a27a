/*
 * Shows a full-screen, swipeable pager of images loaded from URLs and lets the user save the
 * current image to the device gallery. The start helper packs the URL list and the starting index
 * into the intent, and onCreate reads them back, builds a PreviewAdapter and moves the pager and
 * indicator to that index. A tap on any photo, inside or outside its bounds, closes the screen.
 * The download button gets the current page's URL from the adapter, asks for write-storage
 * permission, downloads the file into the download directory and then inserts it into the media
 * store.
 */
package cn.gallelia.android.note.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.viewpager.widget.PagerAdapter

import cn.gallelia.android.note.R
import cn.gallelia.android.note.StringRes
import cn.gallelia.common.utils.permisson.PermissonCallBack
import cn.gallelia.common.utils.permisson.RequestPermissionUtil
import cn.gallelia.common.view.photoview.PhotoView
import cn.gallelia.common.view.photoview.PhotoViewAttacher
import cn.gallelia.framework.constants.StorageDirs
import cn.gallelia.utils.ToastUtil

import com.bumptech.glide.Glide
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.viewpagerindicator.IconPagerAdapter

import kotlinx.android.synthetic.main.activity_note_gallery.*

import java.io.File
import java.util.Hashtable

class NoteGalleryActivity : RxAppCompatActivity(), PhotoViewAttacher.OnPhotoTapListener, View.OnClickListener {
    companion object {
        /**
         * The bundle goes to startActivity as options, not as intent extras, so callers can pass
         * transition options here.
         */
        fun start(context: Context, urls: ArrayList<String>, position: Int, bundle: Bundle? = Bundle()) {
            val intent = Intent(context, NoteGalleryActivity::class.java)
            intent.putStringArrayListExtra("param_urls", urls)
            intent.putExtra("param_position", position)
            context.startActivity(intent, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The translucent status and navigation flags let the pager draw behind the system bars;
        // the light-status-bar flag is OR-ed onto the existing bits so those bits are kept.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(R.layout.activity_note_gallery)
        val urls = intent.getStringArrayListExtra("param_urls")
        val position = intent.getIntExtra("param_position", 0)
        // The adapter must be set before currentItem. The position is used as a raw page index,
        // and getUrl maps any page index back into the list.
        viewpager.setAdapter(PreviewAdapter(urls!!))
        viewpager.currentItem = position
        indicator.d(12)
        // The indicator is attached only after the pager has its adapter and page, then moved to
        // the same position and refreshed.
        indicator.setViewPager(viewpager)
        indicator.setCurrentItem(position)
        indicator.notifyDataSetChanged()
        download.setOnClickListener(this)
    }


    /**
     * A tap on the photo is handled the same way as a tap outside it, so any tap closes the
     * screen.
     */
    override fun onPhotoTap(view: View?, x: Float, y: Float) {
        onOutsidePhotoTap()
    }

    override fun onOutsidePhotoTap() {
        // finishAfterTransition is only available from API 21; older versions fall back to a plain
        // finish.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition()
        } else {
            finish()
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.download -> {
                // With wrapping, currentItem can be larger than the list, and getUrl reduces it:
                // with 3 URLs, page 7 saves URL 1.
                saveImage((viewpager.adapter as PreviewAdapter).getUrl(viewpager.currentItem))
            }
        }
    }

    private fun saveImage(url: String) {
        val hashtable = Hashtable<String, Int>()
        hashtable[Manifest.permission.WRITE_EXTERNAL_STORAGE] = StringRes.fr_permisson_write
        // The download is created and started only inside the permission callback.
        RequestPermissionUtil.requestPermission(this, hashtable, object : PermissonCallBack {
            override fun requestPermissionCallBack(permissions: Hashtable<String, Int>) {
                FileDownloader.getImpl().create(url).also {
                    // The file is named with the current milliseconds, so each save normally gets
                    // a new file.
                    it.setPath((File(StorageDirs.downloadDir, "${System.currentTimeMillis()}.jpeg")).absolutePath)
                    it.setListener(object : FileDownloadListener() {
                        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        }

                        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        }

                        // A failed download shows a short toast. The pending, progress, paused and
                        // warn callbacks do nothing.
                        override fun error(task: BaseDownloadTask?, e: Throwable?) {
                            ToastUtil.showShortToast(this@NoteGalleryActivity, "图片保存失败")
                        }

                        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        }

                        override fun completed(task: BaseDownloadTask?) {
                            if (task == null) {
                                return
                            }
                            // insertImage copies the downloaded file into the gallery, with the
                            // milliseconds as its title. It returns null on failure, and in that
                            // case no toast is shown.
                            if (MediaStore.Images.Media.insertImage(contentResolver, task.targetFilePath, System.currentTimeMillis().toString(), "") != null) {
                                ToastUtil.showShortToast(this@NoteGalleryActivity, "图片已保存至相册")
                            }
                        }

                        override fun warn(task: BaseDownloadTask?) {
                        }
                    })
                    it.start()
                }
            }
        })
    }

    /**
     * Builds one PhotoView per page. It also acts as the indicator's IconPagerAdapter.
     */
    private inner class PreviewAdapter(private val urls: List<String>) : PagerAdapter(), IconPagerAdapter {

        // More than one image pages endlessly; positions wrap around the list
        override fun getCount(): Int {
            // One URL or none gives that many pages and no wrapping. Three URLs give Int.MAX_VALUE
            // virtual pages.
            return if (urls.size <= 1) {
                urls.size
            } else {
                Int.MAX_VALUE
            }
        }

        fun getUrl(position: Int): String {
            return urls[position % urls.size]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val img = PhotoView(container.context)
            img.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            Glide.with(container.context)
                    .load(getUrl(position))
                    .centerInside()
                    .into(img)
            container.addView(img)
            // Each page sends its taps to the activity, which closes the screen.
            img.setOnPhotoTapListener(this@NoteGalleryActivity)
            return img
        }

        /**
         * instantiateItem returns the view itself as the page key, so an equality check is enough
         * and destroyItem can cast the key back to View.
         */
        override fun isViewFromObject(view: View, target: Any): Boolean = view == target

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        override fun getIconResId(position: Int): Int {
            return R.drawable.indicator_note_gallery
        }

        override fun getIconDrawable(position: Int): Drawable? {
            return null
        }

        /**
         * Uses the real list size, so the indicator has one entry per image even when getCount
         * returns Int.MAX_VALUE.
         */
        override fun getIconCount(): Int {
            return urls.size
        }
    }
}
