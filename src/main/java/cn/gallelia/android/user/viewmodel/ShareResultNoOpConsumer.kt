/*
 * Shared RxJava consumer for share-result responses that ignores every value, so callers such as
 * sharePosterForGrowth can report a share without handling its response.
 */
package cn.gallelia.android.user.viewmodel

import cn.gallelia.android.course3.model.bean.C3ShareResult
import cn.gallelia.http.Api.BaseResultEntity
import io.reactivex.functions.Consumer

internal class ShareResultNoOpConsumer : Consumer<BaseResultEntity<C3ShareResult>> {

    companion object {
        val instance = ShareResultNoOpConsumer()
    }

    override fun accept(result: BaseResultEntity<C3ShareResult>?) {
    }
}
