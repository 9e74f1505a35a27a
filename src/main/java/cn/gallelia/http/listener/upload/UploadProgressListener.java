/*
 * Receives upload progress, which also carries the answer data once it exists, and a failure
 * signal that has no cause.
 */
package cn.gallelia.http.listener.upload;

public interface UploadProgressListener<T> {
    void onProgress(UploadProgressInfo<T> progress);

    void onError();
}
