/*
 * Base activity that sets the subclass layout in onCreate and wraps its root view in a
 * VaryViewHelperController. Loading, empty, error and content states are then switched through
 * four methods.
 */
package cn.gallelia.framework.ui.base

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import cn.gallelia.common.widget.varyview.VaryViewHelper
import cn.gallelia.common.widget.varyview.VaryViewHelperController

/**
 * 基础activity：设置布局，并提供加载中/空/错误/内容四种状态
 */
abstract class BaseActivity : AppCompatActivity() {

    private var viewHelperController: VaryViewHelperController? = null

    /**
     * 空页面提示文字，null 时用默认文字
     */
    var emptyText: String? = null

    /**
     * 页面布局
     */
    protected abstract fun getLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        // Child 0 of android.R.id.content is the root of the layout just set, and it is the view
        // the helper wraps.
        val content = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        viewHelperController = VaryViewHelperController(VaryViewHelper(content))
    }

    /**
     * Before onCreate the controller is null, so these four calls do nothing at that point instead
     * of throwing.
     */
    fun showLoading() {
        viewHelperController?.showLoading(null)
    }

    fun showContent() {
        viewHelperController?.restore()
    }

    /**
     * emptyText is read at call time, so it must be set before this call to take effect.
     */
    fun showEmpty() {
        viewHelperController?.showEmpty(emptyText, null)
    }

    fun showError() {
        viewHelperController?.showError(null, null)
    }
}
