/*
 * Shared RxJava error consumer that ignores every throwable, so fire-and-forget subscriptions can
 * drop failures.
 */
package cn.gallelia.android.user.viewmodel

import io.reactivex.functions.Consumer

internal class ErrorNoOpConsumer : Consumer<Throwable> {

    companion object {
        val instance = ErrorNoOpConsumer()
    }

    override fun accept(throwable: Throwable?) {
    }
}
