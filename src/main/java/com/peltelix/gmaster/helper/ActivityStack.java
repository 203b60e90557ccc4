/*
 * Keeps a process-wide list of activities that callers push and remove. finishAll finishes each
 * entry, and logout does the same, clears the saved user record and opens LoginPasswordActivity.
 */
package com.peltelix.gmaster.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltelix.gmaster.activity.LoginPasswordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序Activity栈管理 单例模式
 */
public class ActivityStack {
    private static ActivityStack instance;
    private List<Activity> activities = new ArrayList();

    public static ActivityStack getInstance() {
        if (instance == null) instance = new ActivityStack();
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            if (activity != null) activity.finish();
        }
    }

    /**
     * clearCurInfo empties the stored user record but not the phone code, which PrefsUtils keeps
     * under its own key.
     */
    public void logout(Context context) {
        finishAll();
        PrefsUtils.clearCurInfo(context);
        context.startActivity(new Intent(context, LoginPasswordActivity.class));
    }
}
