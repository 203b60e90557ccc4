/*
 * Tests the personal centre reached from the home header: changing the password, the version check
 * with its APK download, and logout. openRow logs in, opens MainActivity, follows the header click
 * into PersonalActivity, taps one row and launches what that row started, storing the home
 * activity in `main` for the logout check. The version test edits the server's version record
 * before opening the screen, then walks the steps in order: update dialog, storage permission
 * request, download service, and installer intent.
 */
package com.peltelix.gmaster.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltelix.gmaster.AppTestBase;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.helper.PrefsUtils;
import com.peltelix.gmaster.service.DownloadApkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalActivityTest extends AppTestBase {
    /**
     * The application is where permission grants, started services and the download directory live
     * in Robolectric.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** Logs in, opens the personal centre from the main screen, taps the row and opens what it starts. */
    private <T extends android.app.Activity> T openRow(int rowId, Class<T> type) throws Exception {
        // Kept in the field so logout can check that the home screen finishes too.
        main = launch(MainActivity.class, login("1001", "zhangsan", "123456"));
        main.findViewById(R.id.ll_top_main).performClick();
        PersonalActivity personal = launch(PersonalActivity.class, shadowOf(main).getNextStartedActivity());
        personal.findViewById(rowId).performClick();
        // Logout acts on the personal screen itself through a dialog, so asking for
        // PersonalActivity returns that screen instead of launching a new one.
        return type == PersonalActivity.class ? type.cast(personal) : launch(type, shadowOf(personal).getNextStartedActivity());
    }

    /**
     * Fills old, new and confirmation fields, then taps update.
     */
    private static void submit(ChangePwdActivity change, String old, String pwd, String confirm) {
        ((EditText) change.findViewById(R.id.et_old_changepwd)).setText(old);
        ((EditText) change.findViewById(R.id.et_new_changepwd)).setText(pwd);
        ((EditText) change.findViewById(R.id.et_renew_changepwd)).setText(confirm);
        change.findViewById(R.id.btn_update_changepwd).performClick();
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheNewOneLogsIn() throws Exception {
        ChangePwdActivity change = openRow(R.id.l_changepwd_personal, ChangePwdActivity.class);
        // "abc12" has five characters, which breaks the 6 to 12 length rule.
        submit(change, "123456", "abc12", "abc12");
        waitForToast("密码长度应为6-12位");
        // A wrong old password is rejected and the screen stays open.
        submit(change, "654321", "abc123", "abc123");
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        // Only the correct old password with a valid new one succeeds and finishes the screen.
        submit(change, "123456", "abc123", "abc123");
        waitForToast("修改成功");
        assertTrue(change.isFinishing());
        // Logging in with the new password is the final check that the change was stored.
        login("1001", "zhangsan", "abc123");
    }

    @Test
    public void newerVersionDownloadsAndOpensTheInstaller() throws Exception {
        JsonObject version = server.getData().getAsJsonObject("version");
        // The server's version record is set newer than the installed "1.0".
        version.addProperty("Remark", "2");
        version.addProperty("VersionNo", "2.0");
        final AboutUsActivity about = openRow(R.id.l_about_personal, AboutUsActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_aboutus)).getText().toString());
        // The red dot appears only after the version check returns, so the test waits for it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return about.findViewById(R.id.view_reddot).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("有新的版本", ((TextView) about.findViewById(R.id.tv_newversion_aboutus)).getText().toString());

        about.findViewById(R.id.rl_newversion_aboutus).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前最新版本为2.0\n是否更新？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog click posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records a permission request as a started activity whose extras list the
        // requested permissions.
        Intent ask = shadowOf(about).getNextStartedActivity();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // The grant is recorded first and the result callback is then called by hand with granted,
        // since nothing delivers it automatically.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        about.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
        // The service is built from the recorded intent and run; startCommand gets flags 0 and
        // start id 1.
        Robolectric.buildService(DownloadApkService.class, service).create().startCommand(0, 1);
        Intent installer = waitForStarted(about);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The APK is saved in the app's external downloads directory under the app name plus
        // "_2.0.apk", and the check expects the full 4096 bytes.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                app.getString(R.string.app_name) + "_2.0.apk");
        assertEquals(4096, apk.length());
        // The installer's data URI ends in that file name.
        assertEquals(apk.getName(), installer.getData().getLastPathSegment());
    }

    @Test
    public void logoutFinishesEveryScreenAndClearsTheUser() throws Exception {
        PersonalActivity personal = openRow(R.id.l_logout_personal, PersonalActivity.class);
        // Item 0 of the logout dialog confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(main.isFinishing() && personal.isFinishing());
        // The stored staff id is cleared to an empty string.
        assertEquals("", PrefsUtils.getStaffId(app));
        assertEquals(LoginPasswordActivity.class.getName(),
                shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
    }
}
