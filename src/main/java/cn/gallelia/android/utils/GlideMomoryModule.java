package cn.gallelia.android.utils;

import android.content.Context;

import com.bumptech.glide.d.a;
import com.bumptech.glide.j;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.a.f;
import com.bumptech.glide.load.engine.b.g;
import com.bumptech.glide.load.engine.b.i;

public class GlideMomoryModule implements a {

    /**
     * 将Glide的内存缓存和BitmapPool大小设为计算所得大小的80%，并使用ARGB_8888解码。
     */
    @Override
    public void a(Context context, j builder) {
        i calculator = new i(context);
        int memoryCacheSize = calculator.a();
        int bitmapPoolSize = calculator.b();
        // The int cast truncates, so a size of 1001 becomes 800 (1001 × 0.8 = 800.8).
        int defaultMemoryCacheSize = (int) (memoryCacheSize * 0.8f);
        int defaultBitmapPoolSize = (int) (bitmapPoolSize * 0.8f);
        builder.a(new g(defaultMemoryCacheSize));
        builder.a(new f(defaultBitmapPoolSize));
        builder.a(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void a(Context context, com.bumptech.glide.i registry) {

    }
}
