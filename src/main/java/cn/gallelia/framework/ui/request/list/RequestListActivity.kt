/*
 * Base activity that shows a loaded list in a RecyclerView from the fixed ac_request_list layout.
 * onCreate shows loading, sets a layout manager and an ItemAdapter driven by the subclass's item
 * provider, then loads the subclass's list data source and observes it. Each emitted list goes to
 * updateList, which chooses error, empty or content.
 */
package cn.gallelia.framework.ui.request.list

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.framework.R
import cn.gallelia.framework.data.ListDataSource
import cn.gallelia.framework.ui.base.BaseActivity
import kotlinx.android.synthetic.main.ac_request_list.*

/**
 * 支持列表请求的activity
 */
abstract class RequestListActivity<T> : BaseActivity() {

    final override fun getLayout(): Int {
        return R.layout.ac_request_list
    }

    private var listDataSource: ListDataSource<T>? = null
    private var adapter: ItemAdapter<T>? =null

    // Null counts as an error and an empty list as empty, so only a non-empty list reaches the
    // adapter; for example, a three-item list is set on the adapter and then content is shown.
    protected fun updateList(list: List<T>?) {
        list?.let {
            if (it.isEmpty()) {
                showEmpty()
            } else {
                adapter?.setData(it)
                showContent()
            }
        } ?: kotlin.run {
            showError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading()
        val recyclerView = recycler_view
        recyclerView.layoutManager = createLayoutManager()
        val adapter = ItemAdapter<T>()
        adapter.setItemProvider(createItemProvider())
        // Kept in the field before the data source is observed, so updateList can reach the
        // adapter when a list arrives.
        this.adapter = adapter
        recyclerView.adapter = adapter
        listDataSource = createListDataSource()
        listDataSource?.load()
        listDataSource?.data()?.observe(this, Observer {
            updateList(it)
        })
    }

    /**
     * 创建viewholder的provider
     */
    protected abstract fun createItemProvider(): ItemProvider<T>

    protected fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    /**
     * 创建数据源
     */
    protected abstract fun createListDataSource(): ListDataSource<T>

}
