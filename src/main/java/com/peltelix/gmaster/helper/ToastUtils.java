package com.peltelix.gmaster.helper;

import android.widget.Toast;

/**
 * 短Toast提示，使用AppInitializer.init保存的应用Context（须在主线程调用）
 */
public class ToastUtils {

    public static void showText(CharSequence text) {
        showShort(text);
    }

    public static void show(String text) {
        showShort(text);
    }

    public static void showInfo(String text) {
        showShort(text);
    }

    public static void showToast(String text) {
        showShort(text);
    }

    private static void showShort(CharSequence text) {
        Toast.makeText(AppInitializer.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
