/*
 * Maps a consultant response for pro users to a ClockInQRBean. The first field is empty and the
 * second is the QR from getWechatQR, or "" when the data or the QR is null.
 */
package cn.gallelia.android.growth.vm

import cn.gallelia.android.growth.model.UGConsult
import cn.gallelia.framework.model.ClockInQRBean
import cn.gallelia.http.Api.BaseResultEntity
import io.reactivex.functions.Function

internal class ProUserQRMapper : Function<BaseResultEntity<UGConsult>, ClockInQRBean> {
    override fun apply(responseEntity: BaseResultEntity<UGConsult>): ClockInQRBean {
        return ClockInQRBean("", responseEntity.getData()?.getWechatQR() ?: "")
    }

    companion object {
        /**
         * Holds no state, so ClockInQRHandler reuses this single instance for every pro request.
         */
        val consultQRMapper = ProUserQRMapper()
    }
}
