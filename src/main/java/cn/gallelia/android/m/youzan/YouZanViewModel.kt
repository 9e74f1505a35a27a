/*
 * Drives the sign-in flow that ends in a store cookie. It ensures the user is logged in, then that
 * WeChat is bound, then requests the cookie from MallRepo. Each step starts only from the previous
 * step's success callback. Any failure or cancel along the way publishes null to cookieLiveData.
 * The network subscription is held in a CompositeDisposable, which is disposed when the ViewModel
 * is cleared.
 */
package cn.gallelia.android.m.youzan

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.gallelia.android.mall.model.MallRepo
import cn.gallelia.android.model.bean.YouZanCookie
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.user.LoginCallback
import cn.gallelia.android.utils.net.ProgressOnNextListener
import cn.gallelia.android.wxapi.WeChatBindCallback
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.subscribers.RxSubscriber
import cn.gallelia.utils.ToastUtil
import io.reactivex.disposables.CompositeDisposable
import app.net.ApiConfig as Api

class YouZanViewModel(val activity: AppCompatActivity) : AndroidViewModel(activity.application) {
    /**
     * Null means a step failed or the server returned no data, so observers should treat it as no
     * cookie.
     */
    val cookieLiveData = MutableLiveData<YouZanCookie?>()
    private val disposables = CompositeDisposable()

    fun loginAndBindWeChat() {
        val u = AppUserInfo.getInstance()
        // An already logged-in user skips the login screen and goes straight to the bind step.
        if (u.isLogin) {
            bindWeChat(); return
        }
        u.doLogin(
            activity,
            object : LoginCallback {
                override fun onSuccess() {
                    bindWeChat()
                }

                override fun onFailed() {
                    // postValue accepts calls from any thread, and this code does not fix which
                    // thread the login callback runs on.
                    cookieLiveData.postValue(null)
                }
            }
        )
    }

    private fun bindWeChat() {
        AppUserInfo.getInstance().checkAndBindWeChat(
            activity,
            object : WeChatBindCallback {
                override fun onSuccess() {
                    fetchCookie()
                }

                override fun onCancel() {
                    // A cancelled bind is treated as a failure, so it also shows the toast and
                    // publishes null.
                    onFailure(null)
                }

                override fun onFailure(msg: String?) {
                    ToastUtil.showShortToast(activity, "微信绑定失败")
                    cookieLiveData.postValue(null)
                }
            }
        )
    }

    private fun fetchCookie() {
        val storeId = Api.YOUZAN_STOREID
        disposables.add(MallRepo.instance.fetchYouZanCookie(storeId).subscribeWith(
            RxSubscriber<BaseResultEntity<YouZanCookie>>(
                object : ProgressOnNextListener<BaseResultEntity<YouZanCookie>>(activity, false) {
                    override fun onNext(entity: BaseResultEntity<YouZanCookie>?) {
                        if (entity?.data != null) {
                            // Assigning value directly works here because MallRepo observes this
                            // request on the Android main thread.
                            cookieLiveData.value = entity.data
                        } else {
                            cookieLiveData.value = null
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        cookieLiveData.value = null
                    }
                }
            )
        ))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
