/*
 * Maps a poster-QR response to a ClockInQRBean. When useMiniQR is 1, the data goes into the second
 * field, and otherwise into the first. The other field is left empty, and null data becomes "".
 */
package cn.gallelia.android.growth.vm

import cn.gallelia.framework.model.ClockInQRBean
import cn.gallelia.http.Api.BaseResultEntity
import io.reactivex.functions.Function

internal class MiniQRMapper(val useMiniQR: Int) : Function<BaseResultEntity<String>, ClockInQRBean> {
    override fun apply(responseEntity: BaseResultEntity<String>): ClockInQRBean {
        return if (useMiniQR == 1) ClockInQRBean("", responseEntity.getData() ?: "") else ClockInQRBean(responseEntity.getData() ?: "", "")
    }
}
