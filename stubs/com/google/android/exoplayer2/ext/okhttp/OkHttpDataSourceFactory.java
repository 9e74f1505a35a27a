// Stand-in for ExoPlayer's OkHttp extension (OkHttpDataSourceFactory + its data source): media bytes fetched through the given OkHttp client.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private final Call.Factory callFactory;
    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new OkHttpDataSource(callFactory, userAgent, defaultRequestProperties);
    }

    static final class OkHttpDataSource extends BaseDataSource implements HttpDataSource {

        private final Call.Factory callFactory;
        private final String userAgent;
        private final RequestProperties defaultProperties;
        private final RequestProperties requestProperties = new RequestProperties();

        private DataSpec dataSpec;
        private Response response;
        private InputStream stream;
        private long bytesToRead;
        private long bytesRead;

        OkHttpDataSource(Call.Factory callFactory, String userAgent, RequestProperties defaultProperties) {
            super(true);
            this.callFactory = callFactory;
            this.userAgent = userAgent;
            this.defaultProperties = defaultProperties;
        }

        @Override
        public long open(DataSpec dataSpec) throws HttpDataSourceException {
            this.dataSpec = dataSpec;
            bytesRead = 0;
            transferInitializing(dataSpec);
            Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
            for (Map.Entry<String, String> e : defaultProperties.getSnapshot().entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, String> e : requestProperties.getSnapshot().entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, String> e : dataSpec.httpRequestHeaders.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            // The Range header, User-Agent, identity encoding and POST body are built as
            // ExoPlayer's own OkHttp source builds them.
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String range = "bytes=" + dataSpec.position + "-";
                if (dataSpec.length != C.LENGTH_UNSET) {
                    range += dataSpec.position + dataSpec.length - 1;
                }
                builder.header("Range", range);
            }
            if (userAgent != null) {
                builder.header("User-Agent", userAgent);
            }
            if (!dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)) {
                builder.header("Accept-Encoding", "identity");
            }
            RequestBody body = dataSpec.httpBody != null ? RequestBody.create((MediaType) null, dataSpec.httpBody)
                    : dataSpec.httpMethod == DataSpec.HTTP_METHOD_POST ? RequestBody.create((MediaType) null, new byte[0]) : null;
            builder.method(dataSpec.getHttpMethodString(), body);
            try {
                response = callFactory.newCall(builder.build()).execute();
                stream = response.body().byteStream();
            } catch (IOException e) {
                throw new HttpDataSourceException("Unable to connect", e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }
            int code = response.code();
            if (!response.isSuccessful()) {
                String message = response.message();
                Map<String, List<String>> headers = response.headers().toMultimap();
                closeQuietly();
                throw new InvalidResponseCodeException(code, message, headers, dataSpec);
            }
            // a server that ignores Range answers 200 from the start: skip to the position
            long skip = code == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
            ResponseBody responseBody = response.body();
            if (dataSpec.length != C.LENGTH_UNSET) {
                bytesToRead = dataSpec.length;
            } else {
                long contentLength = responseBody.contentLength();
                bytesToRead = contentLength != -1 ? contentLength - skip : C.LENGTH_UNSET;
            }
            try {
                // The skip to the position happens here in open, so a stream that cannot skip
                // fails open with TYPE_OPEN. ExoPlayer's own source skips lazily in read and fails
                // there.
                while (skip > 0) {
                    long skipped = stream.skip(skip);
                    if (skipped <= 0) {
                        throw new IOException("cannot skip to " + dataSpec.position);
                    }
                    skip -= skipped;
                }
            } catch (IOException e) {
                closeQuietly();
                throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }
            transferStarted(dataSpec);
            return bytesToRead;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
            if (readLength == 0) {
                return 0;
            }
            if (bytesToRead != C.LENGTH_UNSET) {
                long remaining = bytesToRead - bytesRead;
                if (remaining == 0) {
                    return C.RESULT_END_OF_INPUT;
                }
                readLength = (int) Math.min(readLength, remaining);
            }
            try {
                int read = stream.read(buffer, offset, readLength);
                // A stream that ends early gives END_OF_INPUT here even when bytesToRead is known,
                // whereas ExoPlayer's source throws an EOFException then.
                if (read == -1) {
                    return C.RESULT_END_OF_INPUT;
                }
                bytesRead += read;
                bytesTransferred(read);
                return read;
            } catch (IOException e) {
                throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
            }
        }

        @Override
        public Uri getUri() {
            return response == null ? null : Uri.parse(response.request().url().toString());
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return response == null ? Collections.<String, List<String>>emptyMap() : response.headers().toMultimap();
        }

        @Override
        public int getResponseCode() {
            return response == null ? -1 : response.code();
        }

        @Override
        public void close() {
            if (response != null) {
                closeQuietly();
                transferEnded();
            }
        }

        private void closeQuietly() {
            response.body().close();
            response = null;
            stream = null;
        }

        @Override
        public void setRequestProperty(String name, String value) {
            requestProperties.set(name, value);
        }

        @Override
        public void clearRequestProperty(String name) {
            requestProperties.remove(name);
        }

        @Override
        public void clearAllRequestProperties() {
            requestProperties.clear();
        }
    }
}
