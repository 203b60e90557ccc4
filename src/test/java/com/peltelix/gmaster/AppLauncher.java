/*
 * Boots the app and follows it screen by screen. Each of 50 rounds sleeps 100 ms of real time so
 * that network threads can post their replies. It then advances the paused main looper by 500 ms
 * so delayed posts such as the splash timer fire. When the current activity has started another
 * one, the loop builds that activity from its intent and follows it instead. After the loop it
 * prints the class, the visible texts and any showing dialog.
 */
package com.peltelix.gmaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.peltelix.gmaster.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, the host here, boots only under JUnit, so this runs as
 * `mvn test -Dtest=AppLauncher`. With the company-server stand-in started by the test frame, it
 * launches SplashActivity as Android would, follows the screens the app opens until it settles
 * and prints the screen it reached.
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            advance(500);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName()
                + "\nTexts: " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }
}
