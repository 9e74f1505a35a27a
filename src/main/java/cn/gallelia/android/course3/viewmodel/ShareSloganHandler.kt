package cn.gallelia.android.course3.viewmodel

import android.os.Handler
import android.os.Looper
import android.os.Message
import cn.gallelia.share.bean.ShareSlogan

/** Hands the loaded slogans to the callback on the main thread, as the message's obj. */
fun handleShareSlogan(slogans: ArrayList<ShareSlogan>, callback: Handler.Callback) {
    Handler(Looper.getMainLooper()).post {
        callback.handleMessage(Message.obtain().apply { obj = slogans })
    }
}
