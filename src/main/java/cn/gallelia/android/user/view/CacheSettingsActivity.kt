/*
 * Shows and clears two kinds of cached data on a settings screen: course offline data, and general
 * caches (audio, app cache files and "game" files). During setup, both sizes are measured on the
 * IO dispatcher and written into tvCache and tvCourseCache once the activity is resumed. Each
 * clear handler deletes in a background coroutine, then switches to the main thread to toast and
 * refresh its own label. The auto-cache toggle flips a stored preference and mirrors it on
 * ivCacheAuto.
 */
package cn.gallelia.android.user.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope

import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.course3.offline.OfflineService
import cn.gallelia.android.databinding.ItemCardBinding
import cn.gallelia.framework.constants.AppPreferences
import cn.gallelia.framework.constants.RemoteConfig
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.framework.utils.audio.AudioCache
import cn.gallelia.utils.FileUtils
import cn.gallelia.utils.StringUtils
import cn.gallelia.utils.ToastUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 缓存管理界面
 */
class CacheSettingsActivity : BwBaseToolBarActivity<ItemCardBinding>() {

    /**
     * Looks for the offline cache root under getExternalFilesDir(null), or under filesDir when
     * that returns null, and formats the folder's total size. A missing folder returns the literal
     * "0MB" without going through the formatter.
     */
    private fun computeCacheSize(): String {
        val context = FrameworkApplication.getAppCxtDependency()!!
        var cacheDir = context.getExternalFilesDir(null)
        if (cacheDir == null) {
            cacheDir = context.filesDir
        }
        val courseCache = File(cacheDir, OfflineService.getCacheRootName())
        return if (courseCache.exists()) {
            val fileSize = FileUtils.getFileSize(courseCache)
            StringUtils.formatFileSize(fileSize)
        } else {
            "0MB"
        }
    }


    fun onAutoCacheClick(view: View) {
        // Writes the inverse of the stored flag, then reads it back so the icon shows the
        // persisted value.
        AppPreferences.setCacheAuto(!AppPreferences.isCacheAuto())
        bindingView.ivCacheAuto.isSelected = AppPreferences.isCacheAuto()
    }

    fun onCourseCacheClick(view: View) {
        val activity = this@CacheSettingsActivity
        GlobalScope.launch {
            // 清空课程缓存
            OfflineService.clearAll()
            // The course size is measured after clearAll returns, so the label shows what is left
            // after clearing.
            withContext(Dispatchers.Main){
                ToastUtil.showShortToast(activity, "缓存清空完毕")
                val tvCourseCache = findViewById<TextView>(R.id.tvCourseCache)
                val cacheSize = computeCacheSize()
                tvCourseCache.text = cacheSize
            }
        }
    }

    fun onNormalCacheClick(view: View) {
        val activity = this@CacheSettingsActivity
        GlobalScope.launch {
            AudioCache.getInstance().clearCacheAsync(activity)
            FileUtils.deleteCacheFile(BwApplication.getAppContext())
            FileUtils.deleteAppFiles(BwApplication.getAppContext(), "game")
            // The size is measured only after all three deletions, and RemoteConfig.sync runs
            // before the label is updated.
            val size = FileUtils.getCacheSize(activity)
            RemoteConfig.sync()
            withContext(Dispatchers.Main){
                ToastUtil.showShortToast(activity, "缓存清空完毕")
                val tvCache = findViewById<TextView>(R.id.tvCache)
                tvCache.setText(size)
            }
        }
    }

    override fun setUpData(savedInstanceState: Bundle?) {
        super.setUpData(savedInstanceState)
        setTitle("缓存管理")
        // The two sizes are computed one after another on IO, and the block runs only once the
        // activity reaches the resumed state.
        lifecycleScope.launchWhenResumed {
            val size = withContext(Dispatchers.IO) { FileUtils.getCacheSize(FrameworkApplication.getAppCxtDependency()) }
            val courseCacheSize = withContext(Dispatchers.IO) { computeCacheSize() }
            withContext(Dispatchers.Main) {
                findViewById<TextView>(R.id.tvCache).setText(size)
                findViewById<TextView>(R.id.tvCourseCache).setText(courseCacheSize)
            }
        }

        // The offline section is hidden entirely when the remote config disables offline.
        val todayOffline = findViewById<LinearLayout>(R.id.todayOffline)
        todayOffline.visibility = if (RemoteConfig.enableOffline()) View.VISIBLE else View.GONE

    }

    override fun setUpView(@LayoutRes layoutResID: Int) {
        super.setUpView(layoutResID)
        // Sets the icon's first selected state after super has set up the layout.
        bindingView.ivCacheAuto.isSelected = AppPreferences.isCacheAuto()
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.bw_ac_settings_cache
    }

    override fun isShowUnderLine(): Boolean {
        return false
    }
}
