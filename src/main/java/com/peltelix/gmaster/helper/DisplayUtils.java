/*
 * Screen-size helpers, plus the bridge from web pages to the image gallery. getScreenWidth relies
 * on the context that AppInitializer.init stored, while the other helpers take a context as an
 * argument. addWebImageShow attaches a WebImageListener. The page script calls its
 * showImageArrPreview with every image url, and it starts ImageGalleryActivity at the tapped
 * image.
 */
package com.peltelix.gmaster.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.peltelix.gmaster.activity.ImageGalleryActivity;

import java.util.Arrays;

/**
 * 屏幕尺寸与WebView图片预览相关工具类
 */
public class DisplayUtils {

    /** Screen width in px, from the application context kept by AppInitializer. */
    public static int getScreenWidth() {
        return AppInitializer.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** {width, height} in px. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Registers "mWebViewImageListener", which the pages' injected script calls with all image
     * urls and the tapped one; it opens them in ImageGalleryActivity at the tapped image.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public static void addWebImageShow(Context context, WebView webView) {
        webView.addJavascriptInterface(new WebImageListener(context), "mWebViewImageListener");
    }

    public static class WebImageListener {
        private final Context context;

        WebImageListener(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showImageArrPreview(String[] urls, String current) {
            // indexOf returns the first equal url, so when urls repeat, the first copy is opened.
            // A current that is not in urls is passed on as -1.
            ImageGalleryActivity.start(context, urls, Arrays.asList(urls).indexOf(current));
        }
    }
}
