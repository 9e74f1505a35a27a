/*
 * Supplies the player with decrypting data sources that read through an OkHttp upstream. Every
 * source it creates shares one KeyCache, so a key fetched by one source is reused by later ones.
 * The AudioView reaches each source only through a weak reference.
 */
package cn.gallelia.framework.utils.audio;

import cn.gallelia.player.audio.AudioView;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.lang.ref.WeakReference;

/**
 * 创建可解密的数据源：加密音视频的密钥在本工厂内缓存
 */
public class AudioDataSourceFactory implements DataSource.Factory {
    private final OkHttpDataSourceFactory upstreamFactory;
    /**
     * The view can be collected while the factory lives; with the one-argument constructor this
     * reference holds null.
     */
    private final WeakReference<AudioView> audioView;
    /**
     * There is one cache per factory, so a new factory starts with no keys and no failed versions.
     */
    private final KeyCache keyCache = new KeyCache();

    public AudioDataSourceFactory(OkHttpDataSourceFactory upstreamFactory) {
        this(upstreamFactory, null);
    }

    public AudioDataSourceFactory(OkHttpDataSourceFactory upstreamFactory, AudioView audioView) {
        this.upstreamFactory = upstreamFactory;
        this.audioView = new WeakReference<>(audioView);
    }

    @Override
    public DataSource createDataSource() {
        return new DecryptingDataSource(upstreamFactory, audioView, keyCache);
    }
}
