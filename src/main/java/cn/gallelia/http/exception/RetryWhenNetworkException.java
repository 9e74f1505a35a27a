/*
 * Supplies retryWhen with a policy that resubscribes the source after an IOException, waiting
 * delay ms before each new try, up to count times per subscription. Any other error, or an
 * IOException past the limit, is passed on and ends the stream.
 */
package cn.gallelia.http.exception;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** For retryWhen: a network error (IOException) is retried up to {@code count} times, {@code delay} ms apart; other errors pass. */
public class RetryWhenNetworkException implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int count;
    private final long delay;

    public RetryWhenNetworkException() {
        // The defaults allow 3 retries, 3000 ms apart.
        this(3, 3000);
    }

    public RetryWhenNetworkException(int count, long delay) {
        this.count = count;
        this.delay = delay;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // The counter is created inside apply, so each retryWhen subscription counts from zero.
        final int[] retries = {0};
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // Post-increment: with count 3, the IOExceptions seen at 0, 1 and 2 retries wait
                // and retry, and the fourth passes through as an error.
                if (throwable instanceof IOException && retries[0]++ < count) {
                    return Observable.timer(delay, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
