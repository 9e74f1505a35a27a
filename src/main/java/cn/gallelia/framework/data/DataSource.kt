package cn.gallelia.framework.data

import androidx.lifecycle.LiveData

/**
 * 数据源：load() 发起加载，结果通过 data() 发布
 */
interface DataSource<T> {

    fun load()

    fun data(): LiveData<T>
}
