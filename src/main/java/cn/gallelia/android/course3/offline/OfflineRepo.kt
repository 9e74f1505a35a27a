/*
 * Provides a singleton that passes an id to OfflineApi's info endpoint and returns the Retrofit
 * Call without running it.
 */
package cn.gallelia.android.course3.offline

import app.net.BaseApiService
import cn.gallelia.android.course3.model.bean.OfflineInfo
import cn.gallelia.http.Api.BaseResultEntity
import retrofit2.Call

object OfflineRepo : BaseApiService<OfflineApi>() {
    fun info(id: String): Call<BaseResultEntity<OfflineInfo>> {
        return apiService.info(id)
    }

}
