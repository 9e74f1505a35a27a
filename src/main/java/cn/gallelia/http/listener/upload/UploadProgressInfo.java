package cn.gallelia.http.listener.upload;

/** Progress of an upload (bytes written of the total) and, once answered, the server's answer. */
public class UploadProgressInfo<T> {
    private long currentCount;
    private long totalLength;
    private T data;

    public long getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(long currentCount) {
        this.currentCount = currentCount;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
