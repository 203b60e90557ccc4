/*
 * Application class run at process start. onCreate stores the instance and starts JPush and Bugly
 * crash reporting. It then installs LeakCanary, registers itself for activity lifecycle events and
 * runs AppInitializer, OkGo setup and AppService creation. The lifecycle callbacks track
 * activityCount, the number of activities started but not yet stopped. getProcessName lets crash
 * reporting tell the main process from the others.
 */
package com.peltelix.gmaster.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.peltelix.gmaster.helper.AppInitializer;
import com.peltelix.gmaster.service.AppService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 全局Application类
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private String tag = "MyApplication";
    private static MyApplication instance;
    public IWXAPI wxApi;

    public AppService appService;
    private long startState = -2;
    public int activityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        initJPush();
        initCrashReport();

        // Everything below runs only when LeakCanary.isInAnalyzerProcess(Context) returns false. JPush and crash
        // reporting above run in every case.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
            this.registerActivityLifecycleCallbacks(this);
            AppInitializer.init(this);
            initOkGo(this);
            initAppService();
        }
    }

    private void initAppService() {
        this.appService = new AppService(this);
    }

    private void initCrashReport() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Example: in the main process the name equals the package name, so uploads are on. In a
        // process named "<package>:push" they are off. A null name, when /proc could not be read,
        // also turns them on.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);   // 设置开启JPush日志输出
        JPushInterface.init(this);     // 初始化 JPush
    }


    private void initOkGo(MyApplication application) {
        try {
            // 30000 ms, or 30 s, each for connect, read and write. A retry count of 0 means failed
            // requests are not retried automatically. A setup exception is printed and startup
            // goes on.
            OkGo.getInstance().setConnectTimeout(30000).setReadTimeOut(30000).setWriteTimeOut(30000).setRetryCount(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checked before the increment. The first start, from 0, leaves startState alone. A start
        // while other activities are already started sets it to -1.
        if (activityCount != 0) {
            startState = -1;
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrements before the check, so stopping the last started activity (1 to 0) leaves
        // startState alone, while any other stop sets it to -1.
        activityCount--;
        if (activityCount != 0) {
            startState = -1;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Returns the first line of /proc/<pid>/cmdline, trimmed, or null if the file can't be read.
     * The reader is closed in finally on both paths.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends in NUL bytes rather than a newline. String.trim strips every
                // character up to U+0020, NUL included, so only the name remains.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
