/*
 * Reports whether a service with the given class name is among those the ActivityManager lists as
 * running.
 */
package com.peltelix.gmaster.helper;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务相关工具类
 */
public class ServiceUtils {

    /** Whether a service of this app with the given class name is running. */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE requests the whole list, so no running service is left out.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The comparison uses the full class name, so callers must pass the qualified name
            // (getName(), not getSimpleName()).
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
