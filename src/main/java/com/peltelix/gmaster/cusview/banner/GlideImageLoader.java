/*
 * The Glide-backed ImageLoader for BannerLayout, which loads the path center-cropped to match the
 * pages' CENTER_CROP scale type.
 */
package com.peltelix.gmaster.cusview.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载轮播图片
 */
public class GlideImageLoader implements BannerLayout.ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
