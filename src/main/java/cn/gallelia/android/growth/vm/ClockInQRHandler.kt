/*
 * Chooses the QR code for a clock-in or certificate page from the current user's status. The
 * checks run in order: pro, boutique class, has pro, then none. Each branch returns an Observable
 * of ClockInQRBean. Network results are mapped by ProUserQRMapper, MiniQRMapper or
 * ProHolderQRMapper, and the last branch emits one fixed bean. The class is registered with
 * ARouter at /growth/ClockInQRHandler as the ClockInQRInf implementation.
 */
package cn.gallelia.android.growth.vm

import android.content.Context
import cn.gallelia.android.growth.api.GrowthApiManager as Repo
import cn.gallelia.framework.constants.RemoteConfig
import cn.gallelia.framework.model.ClockInQRBean
import cn.gallelia.framework.provider.AppUserInfoInf
import cn.gallelia.framework.provider.ClockInQRInf
import cn.gallelia.framework.utils.UserInfoHolder
import com.alibaba.android.arouter.facade.annotation.Route
import cn.dortatro.utils.log.Logger
import io.reactivex.Observable

@Route(path = "/growth/ClockInQRHandler")
class ClockInQRHandler : ClockInQRInf {

    companion object {
        const val TAG = "ClockInQRHandler"
    }

    override fun init(context: Context?) {}

    /**
     * 打卡以及证书二维码获取申请
     *
     * @param channelId 渠道 id
     * @param productId 课程 id
     * @param clockIn 是否打卡，否则申请证书
     */
    private fun getQR(channelId: Int, productId: Int, clockIn: Boolean): Observable<ClockInQRBean> {
        val repo = Repo.getInstance()
        val mAppUserInfo: AppUserInfoInf by lazy { UserInfoHolder.appUserInfo }
        val isPro = mAppUserInfo.isPro()
        val isHavePro = mAppUserInfo.hasPro()
        val isBoutique = mAppUserInfo.isBoutiqueClassUser()
        // 1 only when remote config allows it and the request is a clock-in, so certificate
        // requests always send 0.
        val useMiniQR = if (RemoteConfig.useMiniQR() && clockIn) 1 else 0
        Logger.e("$TAG", "isPro=$isPro isHavePro=$isHavePro isBoutique=$isBoutique useMiniQR=${useMiniQR == 1}")
        // Branch order decides overlaps: a user who is both pro and boutique gets the consultant
        // QR.
        return if (isPro) {
            // PRO 学员，显示顾问的微信二维码
            repo.channelClass(channelId.toString())
                .map(ProUserQRMapper.consultQRMapper)
        } else if (isBoutique) {
            // 精品课学员
            repo.fetchPosterQrcode(productId, channelId, useMiniQR)
                .map(MiniQRMapper(useMiniQR))
        } else if (isHavePro) {
            // Uses the same channelClass call as pro users. Both mappers put wechatQR in the
            // bean's second field.
            repo.channelClass(channelId.toString())
                .map(ProHolderQRMapper.holderQRMapper)
        } else {
            // 都不是，默认显示固定的二维码
            Observable.just(
                ClockInQRBean(
                    "http://weixin.qq.com/r/EXAMPLE_QR_ID",
                    ""
                )
            )
        }
    }

    /**
     * clockIn is true here, so the mini QR can be used.
     */
    override fun getClockInQR(channelId: Int, productId: Int): Observable<ClockInQRBean> {
        return getQR(channelId, productId, true)
    }

    /**
     * clockIn is false here, so boutique users always get the regular poster QR.
     */
    override fun getDiplomaQR(channelId: Int, productId: Int): Observable<ClockInQRBean> {
        return getQR(channelId, productId, false)
    }
}
