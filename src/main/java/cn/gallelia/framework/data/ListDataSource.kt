/*
 * Callers start loading with load() and observe the list through data().
 */
package cn.gallelia.framework.data

import androidx.lifecycle.LiveData

/**
 * 列表数据源：null 表示出错，空列表表示无数据
 */
interface ListDataSource<T> {

    fun load()

    fun data(): LiveData<List<T>>
}
