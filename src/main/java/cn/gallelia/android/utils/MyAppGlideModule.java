/*
 * Configures the app-wide Glide instance: registerComponents routes network image loads through an
 * OkHttp client, optionally with a custom DNS resolver, and applyOptions sizes the memory cache
 * and bitmap pool and sets default placeholder and error images.
 */
package cn.gallelia.android.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.gallelia.android.R;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.http.http.HttpDns;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import cn.dortatro.utils.log.Logger;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);

        Logger.debug("MyAppGlideModule", "registerComponents");
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        //Http DNS
        if (RemoteConfig.useCustomDns() || HttpDns.checkDns(context)) {
            okHttpBuilder.dns(new HttpDns());
        }

        // replace drops the default GlideUrl→InputStream loaders, so all such loads go through
        // this one OkHttpClient.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(okHttpBuilder.build()));
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder glideBuilder) {
        Logger.debug("MyAppGlideModule", "applyOptions");
        MemorySizeCalculator.Builder builder = new MemorySizeCalculator.Builder(context);
        // Two screens set the base cache size; a 1080×1920 ARGB_8888 screen is about 8.3 MB, so
        // about 16.6 MB before any calculator limit, then 13.3 MB after the 80% cut.
        builder.setMemoryCacheScreens(2.0f);
        MemorySizeCalculator calculator = builder.build();
        // 缓存大小取计算值的 80%
        long memoryCacheSizeBytes = (long) (calculator.getMemoryCacheSize() * 0.8f);
        int bitmapPoolSizeBytes = (int) (calculator.getBitmapPoolSize() * 0.8f);
        // Requests that set no placeholder or error drawable of their own show this bunny image
        // while loading and on failure.
        glideBuilder.setDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.bg_bunny_placeholder)
                .error(R.drawable.bg_bunny_placeholder));
        glideBuilder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(memoryCacheSizeBytes));
        glideBuilder.setBitmapPool(new com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(bitmapPoolSizeBytes));
        glideBuilder.setLogLevel(3);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide from parsing AndroidManifest.xml for legacy module entries.
        return false;
    }
}
