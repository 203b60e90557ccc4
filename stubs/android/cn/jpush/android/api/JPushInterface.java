/*
 * Stand-in for the Android JPush SDK: the push service can't be had here, so this does not
 * register for or receive pushes. It records the debug flag and init logs one line.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Entry points the app calls at start-up.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    public static void setDebugMode(boolean enable) {
        // Real JPush turns on its SDK debug logging; here the flag only shows in init's log line.
        debugMode = enable;
    }

    public static void init(Context context) {
        Log.i(TAG, "push service not available (stand-in); package " + context.getPackageName() + ", debug " + debugMode);
    }
}
