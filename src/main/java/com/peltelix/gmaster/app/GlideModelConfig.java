/*
 * Glide module that tunes the image loader before its first use. applyOptions sets memory-cache
 * and bitmap-pool sizes, disk-cache locations and the RGB_565 decode format on the GlideBuilder,
 * reading the two size fields declared below it. registerComponents adds nothing.
 */
package com.peltelix.gmaster.app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class GlideModelConfig implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // MemorySizeCalculator works out Glide's default cache and pool byte sizes from the
        // device's memory and screen. These sizes feed the first memory cache and bitmap pool.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        //自定义运行内存图片内存池的大小
        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
        //自定义用来存放Bitmap的内存池
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));

        //磁盘缓存到外部缓存目录下的glide文件夹（外部存储不可用时为null）
        File cacheFile = context.getExternalCacheDir();
        if (cacheFile != null) {
            // 30 * 1024 * 1024 = 31,457,280 bytes, stored in a "glide" folder under the external
            // cache directory.
            builder.setDiskCache(new DiskLruCacheFactory(cacheFile.getPath(), "glide", 30 * 1024 * 1024));
        }

        //磁盘缓存
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));

        //磁盘缓存到名为cache的目录
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "cache", diskCacheSize));

        //设置图片的解码模式为RGB_565模式
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);

        //按最大运行内存的1/8设置内存缓存
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        //按最大运行内存的1/8设置Bitmap内存池
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
    }

    /**
     * Field initialisers run at construction, so both sizes are set before either method is
     * called. 100 * 1024 * 1024 = 104,857,600.
     */
    int diskCacheSize = 100 * 1024 * 1024;
    /**
     * Example: a 256 MiB heap limit gives 268,435,456 / 8 = 33,554,432 bytes, the size passed to
     * the memory cache and bitmap pool at the end of applyOptions.
     */
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
