/*
 * Base fragment that inflates the subclass layout inside a FrameLayout and drives loading, empty,
 * error and content states through a VaryViewHelperController. Every state call goes through
 * applyState, which runs it at once while a view exists. Otherwise it stores the call in
 * pendingState until onCreateView builds the controller.
 */
package cn.gallelia.framework.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import cn.gallelia.common.widget.varyview.VaryViewHelper
import cn.gallelia.common.widget.varyview.VaryViewHelperController

/**
 * 基础fragment：加载布局，并提供加载中/空/错误/内容四种状态
 */
abstract class BaseFragment : Fragment() {

    private var viewHelperController: VaryViewHelperController? = null

    // A state asked for before the view exists (e.g. showLoading in onCreate) is applied once it does.
    private var pendingState: (() -> Unit)? = null

    /**
     * 页面布局
     */
    protected abstract fun getLayout(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout sits in a frame so the state views can take its place.
        val root = FrameLayout(inflater.context)
        // Inflating with the frame as parent but attachToRoot set to false gives the content
        // FrameLayout layout params before addView attaches it.
        val content = inflater.inflate(getLayout(), root, false)
        root.addView(content)
        viewHelperController = VaryViewHelperController(VaryViewHelper(content))
        // Runs after the controller is created, so the stored lambda's viewHelperController?. call
        // finds it; the slot is then cleared so the state runs only once.
        pendingState?.invoke()
        pendingState = null
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, state calls are queued again until the next onCreateView.
        viewHelperController = null
    }

    fun showLoading() {
        applyState { viewHelperController?.showLoading(null) }
    }

    fun showContent() {
        applyState { viewHelperController?.restore() }
    }

    fun showEmpty() {
        applyState { viewHelperController?.showEmpty(null, null) }
    }

    fun showError() {
        applyState { viewHelperController?.showError(null, null) }
    }

    private fun applyState(state: () -> Unit) {
        if (viewHelperController == null) {
            // Only one state is kept: calling showLoading and then showContent before the view
            // exists leaves just restore to run.
            pendingState = state
        } else {
            state()
        }
    }
}
