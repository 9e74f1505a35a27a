package cn.gallelia.http.listener;

/** Callbacks of a download (HttpDownManager); only onNext must be given. */
public abstract class HttpDownOnNextListener<T> {

    /** The download finished; {@code t} is the download. */
    public abstract void onNext(T t);

    public void onStart() {
    }

    public void onComplete() {
    }

    public void onError(Throwable e) {
    }
}
