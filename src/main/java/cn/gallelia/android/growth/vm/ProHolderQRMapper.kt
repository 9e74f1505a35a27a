/*
 * Maps a consultant response for users who hold pro to a ClockInQRBean. The first field is empty
 * and the second is the consultant's wechatQR, or "" when the data or the QR is null.
 */
package cn.gallelia.android.growth.vm

import cn.gallelia.android.growth.model.UGConsult
import cn.gallelia.framework.model.ClockInQRBean
import cn.gallelia.http.Api.BaseResultEntity
import io.reactivex.functions.Function

internal class ProHolderQRMapper : Function<BaseResultEntity<UGConsult>, ClockInQRBean> {
    override fun apply(responseEntity: BaseResultEntity<UGConsult>): ClockInQRBean {
        val qr = responseEntity.getData()?.wechatQR ?: ""
        return ClockInQRBean("", qr)
    }

    companion object {
        /**
         * Holds no state, so this one instance serves every channelClass result in
         * ClockInQRHandler.
         */
        val holderQRMapper = ProHolderQRMapper()
    }
}
