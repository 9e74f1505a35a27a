/*
 * Wraps an OkHttp DataSource for ExoPlayer and, on each open, decides where the bytes come from.
 * When the AV token setting is on, m3u8 playlist URIs are swapped for signed or real URLs from
 * EncryptionHelper, and other URIs go through resolveTsUri. Anything not rewritten falls to
 * prepareSource. There, a gallelia-scheme key URI is answered from KeyCache or the key API as an
 * in-memory byte source, while other URIs record course, lesson and version ids in static fields
 * for later key requests. read, close and getResponseHeaders delegate to whichever upstream open
 * chose.
 */
package cn.gallelia.framework.utils.audio;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.exception.APIException;
import cn.gallelia.player.audio.AudioView;
import cn.gallelia.player.util.PlayerMediaHelper;
import cn.gallelia.utils.ToastUtil;

import app.net.ApiErrorMapper;
import cn.dortatro.utils.log.Logger;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Turns encrypted media URIs into signed or real URLs. Serves gallelia: key URIs from the cache or
 * the key API, and otherwise reads through a plain OkHttp source.
 */
class DecryptingDataSource implements DataSource {
    /**
     * Set during open and cleared by close; read and getResponseHeaders are valid only in between.
     */
    private DataSource upstream;
    /**
     * A weak reference lets the view be collected while this source lives; open checks both the
     * reference and its target before setting the bitrate.
     */
    private WeakReference<AudioView> audioView;
    private Uri uri;
    private OkHttpDataSourceFactory upstreamFactory;
    /**
     * May be null; each use checks it first.
     */
    private KeyCache keyCache;
    /**
     * These are static, so they are shared by every instance. The ids parsed from a media URL are
     * what a later key request uses, so that URL has to be opened before its gallelia: key URI.
     */
    private static boolean v3Mode;
    private static String courseId;
    private static String lessonId;

    DecryptingDataSource(OkHttpDataSourceFactory upstreamFactory, WeakReference<AudioView> audioView, KeyCache keyCache) {
        this.upstreamFactory = upstreamFactory;
        this.audioView = audioView;
        this.keyCache = keyCache;
    }

    /**
     * Copies every field except the URI, so the byte range, flags and cache key of the request
     * carry over to the rewritten URL.
     */
    private DataSpec withUri(DataSpec dataSpec, Uri uri) {
        return new DataSpec(uri, dataSpec.httpBody, dataSpec.absoluteStreamPosition,
                dataSpec.position, dataSpec.length, dataSpec.key, dataSpec.flags);
    }

    @SuppressLint("CheckResult")
    private void fetchKey() {
        // key_id and v come from the key URI; unless both are non-empty, no request is made and
        // the URI is read over plain HTTP.
        String keyVersion = this.uri.getQueryParameter("key_id");
        String keyValue = this.uri.getQueryParameter("v");
        if (!TextUtils.isEmpty(keyVersion) && !TextUtils.isEmpty(keyValue)) {
            try {
                Response<String> response;
                // v3Mode, lessonId and courseId are the statics left by the most recently parsed
                // media URL.
                if (v3Mode) {
                    response = AudioApiClient.getInstance().fetchKeyV3(keyValue, keyVersion, lessonId).execute();
                } else {
                    response = AudioApiClient.getInstance().fetchKey(lessonId, courseId, keyValue, keyVersion).execute();
                }
                // A non-2xx response becomes an HttpException so the catch below can read its
                // status code.
                if (!response.isSuccessful()) {
                    throw new HttpException(response);
                }
                String key = response.body();
                if (TextUtils.isEmpty(key)) {
                    throw new IllegalArgumentException("\u5bc6\u94a5\u83b7\u53d6\u5931\u8d25");
                }
                // The key body itself becomes the data, so its bytes in the platform default
                // charset are what the player reads from this source.
                this.upstream = new ByteArrayDataSource(key.getBytes());
                if (this.keyCache != null) {
                    // Cached under the full key URI string, the same key prepareSource looks up.
                    this.keyCache.put(this.uri.toString(), key);
                }
            } catch (Exception e) {
                // The toast and log run only when keyCache is present and does not contain
                // keyVersion; without a keyCache, a failure shows nothing.
                if (this.keyCache != null && !this.keyCache.contains(keyVersion)) {
                    this.keyCache.markFailed(keyVersion);
                    //在主线程提示密钥获取失败
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // HTTP 400 gets a fixed toast, an interrupted read is only logged, and
                            // any other error shows the APIException message when ApiErrorMapper
                            // yields one, or else the raw exception message.
                            if (e instanceof HttpException && ((HttpException) e).code() == 400) {
                                ToastUtil.showShortToast(FrameworkApplication.Companion.getContext(), "\u62b1\u6b49\uff0c\u6682\u672a\u5f00\u8bfe");
                                Logger.debug(getClass().getSimpleName(),
                                        "\u97f3\u89c6\u9891\u89e3\u5bc6LessonId=" + lessonId + ",CourseId=" + courseId+ ",keyVersion=" + keyVersion
                                                + ",keyValue=" + keyValue + " \u9519\u8bef\u7801\uff1a400");
                            } else if (e instanceof InterruptedIOException) {
                                Logger.exception(getClass().getSimpleName(),
                                        "\u97f3\u89c6\u9891\u89e3\u5bc6LessonId=" + lessonId + ",CourseId=" + courseId+ ",keyVersion=" + keyVersion, e);
                            } else {
                                String message;
                                Throwable converException = ApiErrorMapper.convertException(e);
                                if (converException instanceof APIException) {
                                    message = converException.getMessage();
                                    ToastUtil.showShortToast(FrameworkApplication.Companion.getContext(), converException.getMessage());
                                } else {
                                    message = e.getMessage();
                                    ToastUtil.showShortToast(FrameworkApplication.Companion.getContext(), e.getMessage());
                                }
                                Logger.error(getClass().getSimpleName(),
                                        "\u97f3\u89c6\u9891\u89e3\u5bc6LessonId=" + lessonId + ",CourseId=" + courseId+ ",keyVersion=" + keyVersion + ",keyValue=" + keyValue + " \u9519\u8bef\uff1a" + message);
                            }
                        }
                    });
                }

                // After any failure, the key URI is opened over plain HTTP instead, so this method
                // does not throw.
                this.upstream = this.upstreamFactory.createDataSource();
            }

        } else {
            this.upstream = this.upstreamFactory.createDataSource();
        }
    }

    /**
     * Called only for URIs that open did not rewrite.
     */
    private void prepareSource() {
        String scheme = this.uri.getScheme();
        if ("gallelia".equals(scheme)) {
            // A cached key skips the network; an empty cached value counts as absent.
            if (this.keyCache != null && !TextUtils.isEmpty(this.keyCache.get(this.uri.toString()))) {
                this.upstream = new ByteArrayDataSource(this.keyCache.get(this.uri.toString()).getBytes());
            } else {
                Logger.debug(DecryptingDataSource.class.getSimpleName(), ",LessonId=" + lessonId + ",CourseId=" + courseId + " this=" + this);
                // Outside v3 mode, both ids are needed for a key request, and without them the key
                // URI is read as a normal HTTP URL; in v3 mode the request goes ahead even when
                // they are empty.
                if (!v3Mode && (TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(courseId))) {
                    this.upstream = this.upstreamFactory.createDataSource();
                } else {
                    this.fetchKey();
                }
            }
        } else {
            // Non-key URIs refresh the shared ids before they are read, and that is what lets a
            // later key URI build its request.
            this.parseUriParams();
            this.upstream = this.upstreamFactory.createDataSource();
        }
    }

    /**
     * Only non-empty values overwrite the statics, so ids persist across URIs that lack them;
     * v3Mode changes only when a version is present, so "v3" sets it true and "v2" sets it false.
     */
    private void parseUriParams() {
        String tempCourseId = PlayerMediaHelper.getCourseId(this.uri);
        if (!TextUtils.isEmpty(tempCourseId)) {
            courseId = tempCourseId;
        }

        String tempLessonId = PlayerMediaHelper.getLessonId(uri);
        if (!TextUtils.isEmpty(tempLessonId)) {
            lessonId = tempLessonId;
        }
        String version = PlayerMediaHelper.getVersion(uri);
        if (!TextUtils.isEmpty(version)) {
            v3Mode = "v3".equals(version);
        }
    }

    @Override
    public void close() throws IOException {
        // keyCache is kept, so an instance reopened after close still reads and fills the cache.
        if (this.upstream != null) {
            this.upstream.close();
        }

        // With uri cleared, getUri reports null after close.
        this.uri = null;
        this.upstream = null;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.uri = dataSpec.uri;
        // With the token setting off, every URI goes straight to prepareSource.
        if (EncryptionHelper.INSTANCE.isAvTokenEnabled()) {
            if (EncryptionHelper.INSTANCE.isM3u8Uri(this.uri)) {
                if (EncryptionHelper.INSTANCE.isKnownHost(this.uri)) {
                    // A null result falls through to prepareSource below instead of failing.
                    Uri signedUri = EncryptionHelper.INSTANCE.fetchRealM3u8Url(this.uri);
                    if (signedUri != null) {
                        //设置码率
                        if (audioView != null && audioView.get() != null) {
                            AudioView audioView1 = audioView.get();
                            // Stores the preferred bitrate on the view each time a playlist URL is
                            // resolved.
                            audioView1.setCurrentRate(AppPreferences.getVideoCodeRate());
                        }
                        this.upstream = this.upstreamFactory.createDataSource();
                        return this.upstream.open(this.withUri(dataSpec, signedUri));
                    }
                } else {
                    // Parses ids from this playlist URI first so the request below can use them.
                    parseUriParams();
                    // In v3 mode courseId becomes "0", which also overwrites the static for later
                    // key requests; so a v3 URI with no course id still passes the empty check
                    // below.
                    courseId = v3Mode ? "0" : courseId;
                    if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(lessonId)) {
                        Uri realUrl = EncryptionHelper.INSTANCE.fetchRealUrlByCourse(this.uri, courseId, lessonId, v3Mode);
                        if (realUrl != null) {
                            //设置码率
                            if (audioView != null && audioView.get() != null) {
                                AudioView audioView1 = audioView.get();
                                audioView1.setCurrentRate(AppPreferences.getVideoCodeRate());
                            }
                            this.upstream = this.upstreamFactory.createDataSource();
                            // Remembers the real URL under the original URI in AudioUrlHelper's
                            // shared cache.
                            AudioUrlHelper.urlCache.put(this.uri, realUrl);
                            long resoundUrl = this.upstream.open(this.withUri(dataSpec, realUrl));
                            return resoundUrl;
                        }
                    }
                }
            } else {
                //解析真的url
                Uri realUrl = EncryptionHelper.INSTANCE.resolveTsUri(this.uri);
                // A null result means no rewrite, leaving the URI to prepareSource.
                if (realUrl != null) {
                    this.upstream = this.upstreamFactory.createDataSource();
                    return this.upstream.open(this.withUri(dataSpec, realUrl));
                }
            }
            prepareSource();
        } else {
            prepareSource();
        }
        // Reached when no rewrite returned early; opens whatever prepareSource chose, using the
        // original DataSpec.
        return this.upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Returns the upstream's byte count or its end-of-input marker unchanged.
        return this.upstream.read(buffer, offset, readLength);
    }
}
