/*
 * Runs file downloads on OkHttp's background threads through one shared client. startDown reports
 * onStart on the calling thread, then streams the answer body into a temporary file beside the
 * target and renames it into place. Failures from the network, a non-success status, writing or
 * renaming all go to onError. Only a fully saved file produces onNext with the DownInfo, followed
 * by onComplete, both on OkHttp's callback thread.
 */
package cn.gallelia.http.download;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import cn.gallelia.http.listener.HttpDownOnNextListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads files in the background; a download is written to "savePath.tmp" and renamed when complete. */
public class HttpDownManager {
    private static final HttpDownManager INSTANCE = new HttpDownManager();
    /**
     * A read that stalls for 15 seconds while the body streams throws inside onResponse and ends
     * the download with onError.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static HttpDownManager getInstance() {
        return INSTANCE;
    }

    /** The file name in a url: its last path segment. */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? String.valueOf(url.hashCode()) : name;
    }

    public void startDown(final DownInfo info) {
        final HttpDownOnNextListener<DownInfo> listener = info.getListener();
        // onStart runs synchronously, before the request is queued.
        listener.onStart();
        client.newCall(new Request.Builder().url(info.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is turned into an IOException so it takes the same onError
                    // path as write failures, e.g. a 404 reports "HTTP 404".
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dest = new File(info.getSavePath());
                    // Writing to a .tmp sibling leaves an earlier file at the target untouched
                    // until the new one is complete.
                    File tmp = new File(dest.getPath() + ".tmp");
                    // A bare file name has no parent, so no directories are created for it.
                    if (dest.getParentFile() != null) {
                        dest.getParentFile().mkdirs();
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    // The old file is removed first because File.renameTo is not guaranteed to
                    // replace an existing file.
                    if (dest.exists()) {
                        dest.delete();
                    }
                    if (!tmp.renameTo(dest)) {
                        throw new IOException("can't save " + dest);
                    }
                } catch (IOException e) {
                    listener.onError(e);
                    // Returning here keeps onNext and onComplete from following onError; the
                    // finally block still closes the response.
                    return;
                } finally {
                    response.close();
                }
                // This runs after the response is closed, so listeners see a finished file and no
                // open connection.
                listener.onNext(info);
                listener.onComplete();
            }
        });
    }
}
