/*
 * Shows a short toast through the context that AppInitializer.init saved, so init must have run
 * first.
 */
package com.peltelix.gmaster.helper;

import android.widget.Toast;

/**
 * 短Toast提示，使用AppInitializer.init保存的应用Context（须在主线程调用）
 */
public class ToastUtils {

    public static void showText(CharSequence text) {
        Toast.makeText(AppInitializer.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
