package com.peltelix.gmaster.app;

import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.b.a.f;
import com.bumptech.glide.load.b.b.d;
import com.bumptech.glide.load.b.b.g;
import com.bumptech.glide.load.b.b.h;
import com.bumptech.glide.load.b.b.j;

import java.io.File;

/**
 * Glide configuration hook. The numbers passed to the builder are byte counts built from 1024
 * multiples, e.g. 30 * 1024 * 1024 = 31,457,280.
 */
public class GlideModelConfig implements com.bumptech.glide.d.a_2 {

    @Override
    public void a(Context context, h_2 builder) {
        j calculator = new j(context);
        int defaultMemoryCacheSize = calculator.a();
        int defaultBitmapPoolSize = calculator.b();

        //自定义运行内存图片内存池的大小
        builder.a(new h(defaultMemoryCacheSize));
        //自定义用来存放Bitmap的内存池
        builder.a(new f(defaultBitmapPoolSize));

        //磁盘缓存到外部缓存目录下的glide文件夹
        File cacheFile = context.getExternalCacheDir();
        builder.a(new d(cacheFile.getPath(), "glide", 30 * 1024 * 1024));

        //磁盘缓存
        builder.a(new g(context, diskCacheSize));

        //磁盘缓存到名为cache的目录
        builder.a(new com.bumptech.glide.load.b.b.f(context, "cache", diskCacheSize));

        //设置图片的解码模式为RGB_565模式
        builder.a(com.bumptech.glide.load.a_2.PREFER_RGB_565);

        //按最大运行内存的1/8设置内存缓存
        builder.a(new h(memoryCacheSize));
        //按最大运行内存的1/8设置Bitmap内存池
        builder.a(new f(memoryCacheSize));
    }

    /**
     * Field initialisers run at construction, so both sizes are set before either a(...) is
     * called. 100 * 1024 * 1024 = 104,857,600.
     */
    int diskCacheSize = 100 * 1024 * 1024;
    /**
     * The cast binds before the division, so the long is narrowed first. A 268,435,456 limit gives
     * 268,435,456 / 8 = 33,554,432.
     */
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void a(Context context, g_2 glide) {
    }
}
