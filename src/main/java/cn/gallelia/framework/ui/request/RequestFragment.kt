/*
 * Fragment base with the same flow as the request activity: onCreate shows loading, asks the
 * subclass for a data source, loads it and observes its data with the fragment as lifecycle owner,
 * passing each value to updateState.
 */
package cn.gallelia.framework.ui.request

import android.os.Bundle
import androidx.lifecycle.Observer
import cn.gallelia.framework.data.DataSource
import cn.gallelia.framework.ui.base.BaseFragment

/**
 * 支持请求的fragment
 */
abstract class RequestFragment<T> : BaseFragment() {

    private var dataSource: DataSource<T>? = null

    /**
     * Null shows empty and any other value shows content, so a subclass needing more states must
     * override this.
     */
    protected open fun updateState(t: T?) {
        t?.let {
            showContent()
        } ?: kotlin.run {
            showEmpty()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading()
        dataSource = createDataSource()
        dataSource?.load()
        dataSource?.data()?.observe(this, Observer {
            updateState(it)
        })
    }

    /**
     * 创建数据源
     */
    protected abstract fun createDataSource(): DataSource<T>

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
