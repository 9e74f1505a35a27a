package cn.gallelia.http.listener;

/** The callbacks of one request, called by RxSubscriber. */
public interface HttpListener<T> {
    void onStart();

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();

    /** The request was disposed before it ended. */
    void onCancel();
}
