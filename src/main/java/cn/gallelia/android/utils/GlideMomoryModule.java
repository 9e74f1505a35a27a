/*
 * Configures Glide at startup by shrinking its memory cache and bitmap pool to 80% of the sizes
 * that Glide's MemorySizeCalculator computes for the device. It also sets ARGB_8888 as the default
 * decode format for all requests. It registers no extra components, so Glide keeps its default
 * loaders and decoders.
 */
package cn.gallelia.android.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlideMomoryModule implements GlideModule {

    /**
     * 将Glide的内存缓存和BitmapPool大小设为计算所得大小的80%，并使用ARGB_8888解码。
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        // The cast truncates toward zero; for example, a computed 50,000,001 bytes becomes
        // 40,000,000.
        int defaultMemoryCacheSize = (int) (memoryCacheSize * 0.8f);
        int defaultBitmapPoolSize = (int) (bitmapPoolSize * 0.8f);
        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));
        // ARGB_8888 uses 4 bytes per pixel and keeps full colour and alpha, at twice the memory of
        // RGB_565.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
