/*
 * Base callback for HTTP requests that leaves onNext to subclasses and centralises error handling.
 * onError logs the throwable, maps it through ApiErrorMapper and, for an auth error, posts a
 * logout to the main thread. On the main thread it also shows the mapped message as a toast and
 * hands the error to checkTokenStateException. That method uses the activity captured at
 * construction either to open login directly or to show a login dialog, as the two flags choose.
 * The activity is held through a SoftReference that subclasses can read or replace.
 */
package cn.gallelia.android.media.dub.model.net

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import cn.gallelia.android.application.BwApplication
import cn.gallelia.framework.utils.UserInfoHolder
import cn.gallelia.http.listener.HttpListener
import cn.gallelia.utils.ToastUtil

import app.net.ApiErrorMapper

import java.lang.ref.SoftReference

abstract class HttpOnNextListener<T> @JvmOverloads constructor(ctx: Context? = null, private val isOpenLoginDirect: Boolean = false, private val isShowLoginTips: Boolean = true) : HttpListener<T> {

    private var mSoftReference: SoftReference<FragmentActivity>? = null

    init {
        // Only a FragmentActivity is kept. Null or any other Context leaves the reference null, so
        // checkTokenStateException does nothing for this listener.
        if (null != ctx && ctx is FragmentActivity) {
            mSoftReference = SoftReference(ctx)
        }
    }

    /**
     * token验证异常处理
     */
    private fun checkTokenStateException(e: Throwable) {
        // Both conditions must hold. If the system has cleared the soft reference, get() returns
        // null and the is-check below skips all login handling.
        if (ApiErrorMapper.isAuthError(e) && mSoftReference != null) {
            val activity = mSoftReference?.get()
            if (activity is Activity) {
                // isOpenLoginDirect takes precedence: when it is true, isShowLoginTips is never
                // consulted.
                if (isOpenLoginDirect) {
                    UserInfoHolder.getUserInfo().doLogin(activity)
                } else {
                    if (isShowLoginTips) {
                        UserInfoHolder.getUserInfo().showLoginDialog(activity, e.message
                                ?: "", false, true)
                    }
                }
            }
        }
    }

    override fun onStart() {

    }

    override fun onError(e: Throwable?) {
        if (e != null) {
            e.printStackTrace()
            val error = ApiErrorMapper.convertException(e)
            if (ApiErrorMapper.isAuthError(error)) {
                // Posting to the main looper runs logout on the main thread even when onError is
                // called from a worker thread. This happens before, and independent of, the thread
                // check below.
                Handler(Looper.getMainLooper()).post {
                    UserInfoHolder.getUserInfo().logout()
                }
            }
            // Toasts and login UI need the main thread. Off it, only the posted logout takes
            // effect for an auth error.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                val message = error.message
                // isShowLoginTips gates the toast for every error, not only auth errors. An empty
                // or null message shows nothing.
                if (isShowLoginTips && !TextUtils.isEmpty(message)) {
                    ToastUtil.showShortToast(BwApplication.getAppContext(), message)
                }
                checkTokenStateException(error)
            }
        }
    }

    override fun onComplete() {

    }

    override fun onCancel() {

    }

    abstract override fun onNext(t: T)

    protected fun getMSoftReference(): SoftReference<FragmentActivity>? {
        return mSoftReference
    }

    protected fun setMSoftReference(mSoftReference: SoftReference<FragmentActivity>?) {
        this.mSoftReference = mSoftReference
    }
}
