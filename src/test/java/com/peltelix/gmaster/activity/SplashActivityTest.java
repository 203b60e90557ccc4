/*
 * Tests the splash screen's routing and update check against the test server: with no saved user
 * it goes to the password login, with one it goes to the main screen even when the server is down,
 * and a newer version shows a blocking update dialog whose 确定 starts DownloadApkService.
 * nextScreen moves the clock until the splash starts an activity, so each test waits for both the
 * server reply and the splash delay.
 */
package com.peltelix.gmaster.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.peltelix.gmaster.AppTestBase;
import com.peltelix.gmaster.entity.CurInfo;
import com.peltelix.gmaster.helper.PrefsUtils;
import com.peltelix.gmaster.service.DownloadApkService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    /** No staff saved: the login screen after the delay; the device code is made once and kept. */
    @Test
    public void opensLoginWithoutSavedStaff() throws Exception {
        assertEquals(LoginPasswordActivity.class.getName(), nextScreen(launch(SplashActivity.class, null)));
        String phoneCode = PrefsUtils.getPhoneCode(RuntimeEnvironment.getApplication());
        // The device code is 33 characters long.
        assertEquals(33, phoneCode.length());
        launch(SplashActivity.class, null);
        // A second splash finds the saved code and keeps it rather than making a new one.
        assertEquals(phoneCode, PrefsUtils.getPhoneCode(RuntimeEnvironment.getApplication()));
    }

    /** Staff saved and the check fails: the error is shown and the main screen still opens. */
    @Test
    public void opensMainWhenStaffSavedEvenIfCheckFails() throws Exception {
        PrefsUtils.saveCurInfo(RuntimeEnvironment.getApplication(), new CurInfo("t", "zhangsan", "张三", "2001", "1001", "津康基因检测中心"));
        // With the server stopped the check request fails, which gives the server-error toast.
        server.stop();
        assertEquals(MainActivity.class.getName(), nextScreen(launch(SplashActivity.class, null)));
        assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** A newer version with IsNeedUpdate 0: a dialog that can't be dismissed; 确定 downloads the APK. */
    @Test
    public void forcedUpdateDownloadsTheApk() throws Exception {
        server.getData().getAsJsonObject("version").addProperty("Remark", "2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = launch(SplashActivity.class, null);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有重大更新,请您进行更新", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        advance(3000);
        // Three seconds later nothing has started: the open update dialog keeps the splash on this
        // screen.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
        // One joined string lets a single assertion check the download URL on the test server, the
        // version name and the app name.
        assertEquals(server.getBaseUrl() + "/download/app.apk|1.0|基因管家", service.getStringExtra("url") + "|"
                + service.getStringExtra("versionName") + "|" + service.getStringExtra("basecnname"));
    }

    /** Runs the splash (its reply, then its delay) until it opens the next screen; returns that class. */
    private static String nextScreen(final SplashActivity splash) throws Exception {
        waitUntil(() -> {
            // Each poll moves the clock 3 seconds, enough to cover the splash delay once the reply
            // is in; peek leaves the intent for getNextStartedActivity to return.
            advance(3000);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertEquals(true, splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
