/*
 * Extensions that add a fragment to an activity container and read a dimension resource from a
 * view's resources.
 */
package cn.gallelia.android.note

import android.view.View

import androidx.fragment.app.Fragment

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * 添加fragment
 *
 * @param fragment fragment实例
 * @param containerId 容器id
 */
fun RxAppCompatActivity.addFragmentInActivity(fragment: Fragment, containerId: Int) {
    supportFragmentManager.beginTransaction().apply {
        add(containerId, fragment)
        // commit() runs the transaction asynchronously and throws if the activity has already
        // saved its state.
        commit()
    }
}


/**
 * 获取资源dim
 */
fun View.getDefDimen(resId: Int): Float {
    return resources.getDimension(resId)
}
