/*
 * Wraps a request body so that OkHttp's write goes through a counting sink. Each chunk written
 * updates the shared UploadProgressInfo with the bytes written so far and the total, then emits
 * that same object to the emitter. Content type and length come from the wrapped body unchanged.
 */
package cn.gallelia.http.listener.upload;

import java.io.IOException;

import io.reactivex.ObservableEmitter;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/** Wraps a request body and emits the upload progress in {@code info} while it is written. */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ObservableEmitter<UploadProgressInfo> emitter;
    private final UploadProgressInfo info;

    public ProgressRequestBody(RequestBody body, ObservableEmitter<UploadProgressInfo> emitter, UploadProgressInfo info) {
        this.body = body;
        this.emitter = emitter;
        this.info = info;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once per write, and a body of unknown length reports -1 here.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counting after the delegate's write means a chunk whose write throws is not
                // counted as progress.
                super.write(source, byteCount);
                written += byteCount;
                info.setTotalLength(total);
                info.setCurrentCount(written);
                // Emissions stop once the subscriber disposes, but the body is still written to
                // the end.
                if (!emitter.isDisposed()) {
                    emitter.onNext(info);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        body.writeTo(buffered);
        // Flushing pushes the last buffered bytes through the counting sink, so the final emission
        // reaches the full count.
        buffered.flush();
    }
}
