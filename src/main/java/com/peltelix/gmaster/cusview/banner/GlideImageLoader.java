package com.peltelix.gmaster.cusview.banner;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载轮播图片
 */
public class GlideImageLoader implements BannerLayout.ImageLoader {

    public GlideImageLoader() {
    }

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
