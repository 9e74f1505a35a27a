/*
 * Bridges one RxJava request to an HttpListener. onSubscribe reports onStart, values go to onNext,
 * and the first terminal event reaches onError or onComplete at most once, guarded by done. A
 * BaseResultEntity that is not successful becomes an APIException error, and the upstream is
 * disposed. Disposing before a terminal event reports onCancel.
 */
package cn.gallelia.http.subscribers;

import java.util.concurrent.atomic.AtomicReference;

import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.http.listener.HttpListener;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

/** Observer of one request that hands every event to an HttpListener; disposing it early is a cancel. */
public class RxSubscriber<T> implements Observer<T>, Disposable {
    private final HttpListener<T> listener;
    private final AtomicReference<Disposable> upstream = new AtomicReference<>();
    private volatile boolean done;

    public RxSubscriber(HttpListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce rejects a second subscription, so onStart fires only for the first one.
        if (DisposableHelper.setOnce(upstream, d)) {
            listener.onStart();
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        // a failed envelope (success false or a code other than 0) ends the call as an APIException
        if (t instanceof BaseResultEntity && !((BaseResultEntity<?>) t).isSuccess()) {
            BaseResultEntity<?> result = (BaseResultEntity<?>) t;
            // The upstream is disposed first so that no further values or completion arrive after
            // the error; this path does not go through dispose(), so no onCancel is reported.
            DisposableHelper.dispose(upstream);
            onError(new APIException(result.getCode(), result.getMsg()));
            return;
        }
        listener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            // A second error after termination goes to the global RxJava error handler rather than
            // the listener.
            RxJavaPlugins.onError(e);
            return;
        }
        done = true;
        listener.onError(e);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        listener.onComplete();
    }

    @Override
    public void dispose() {
        // DisposableHelper.dispose returns true only for the call that actually disposes, so
        // onCancel fires at most once and never after a terminal event.
        if (DisposableHelper.dispose(upstream) && !done) {
            listener.onCancel();
        }
    }

    @Override
    public boolean isDisposed() {
        // This reads the shared reference, so an upstream disposed by the failed-envelope path
        // also counts as disposed.
        return upstream.get() == DisposableHelper.DISPOSED;
    }
}
