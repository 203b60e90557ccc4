/*
 * Startup setup that every helper depends on. init stores the application context, which
 * getContext passes to the toast and display helpers and which isNetworkAvailable queries. It also
 * creates and registers the WeChat API object on MyApplication. Every other method reads
 * appContext, so init has to run before any of them.
 */
package com.peltelix.gmaster.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peltelix.gmaster.app.MyApplication;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 应用启动时的初始化，并保存应用Context供ToastUtils、DisplayUtils使用
 */
public class AppInitializer {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static Context appContext;

    /**
     * Keeps the application context and registers the app with WeChat (MyApplication.wxApi is
     * what ShareUtils shares through).
     */
    public static void init(MyApplication app) {
        appContext = app.getApplicationContext();
        // The same id goes to both createWXAPI and registerApp. The true flag asks the SDK to
        // check the app's signature.
        app.wxApi = WXAPIFactory.createWXAPI(app, WECHAT_APP_ID, true);
        app.wxApi.registerApp(WECHAT_APP_ID);
    }

    static Context getContext() {
        return appContext;
    }

    /** true when the active network is connected. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
