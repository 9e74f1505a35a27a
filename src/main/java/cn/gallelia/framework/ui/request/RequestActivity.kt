/*
 * Base activity that shows a loading state, gets its data source from the subclass, starts the
 * load, then observes the data with itself as lifecycle owner and passes each value to
 * updateState.
 */
package cn.gallelia.framework.ui.request

import android.os.Bundle
import androidx.lifecycle.Observer
import cn.gallelia.framework.data.DataSource
import cn.gallelia.framework.ui.base.BaseActivity

/**
 * 支持请求的activity
 */
abstract class RequestActivity<T>: BaseActivity() {

    private var dataSource: DataSource<T>? = null

    /**
     * A non-null value shows content and null shows empty; an override replaces this choice unless
     * it calls super.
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

}
