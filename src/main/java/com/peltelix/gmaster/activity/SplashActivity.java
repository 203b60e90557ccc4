/*
 * Splash screen that makes sure a device id is stored, asks the server whether a newer APK exists,
 * and then opens the main or login screen after at least three seconds. onCreate records startTime
 * and the installed versionCode before it calls requestVersionUpdate. The update callbacks either
 * show a forced update dialog or call navigateAfterDelay, which posts message 0 to handler, and
 * the handler runs gotoNextPage. The update path goes through SplashPermissions and the annotated
 * permission methods below, and ends in downloadApk, which hands the download to
 * DownloadApkService.
 */
package com.peltelix.gmaster.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.entity.APKUpdate;
import com.peltelix.gmaster.helper.DialogHelper;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.helper.PrefsUtils;
import com.peltelix.gmaster.helper.StringUtils;
import com.peltelix.gmaster.service.DownloadApkService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SplashActivity extends BaseActivity {

    private String TAG = "SplashActivity";
    /**
     * Message 0 is the only one acted on; navigateAfterDelay posts it and onDestroy clears it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    gotoNextPage();
                    break;
            }
        }
    };
    private long startTime;
    private Dialog dialog;
    private String versionName;
    private int versionCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before any other work so that navigateAfterDelay can measure how long startup
        // took.
        startTime = System.currentTimeMillis();
        ensureDeviceId();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, versionCode stays 0, so any numeric remark above 0
            // counts as a newer version.
            e.printStackTrace();
        }
        requestVersionUpdate();
    }

    /**
     * 确保手机设备ID存储在本地
     */
    private void ensureDeviceId() {
        if (StringUtils.isEmpty(PrefsUtils.getPhoneCode(this))) {
            saveDeviceId();
        }
    }

    /**
     * Builds the id from ANDROID_ID and Build.SERIAL, putting a random UUID in place of whichever
     * is empty. It hashes the joined string with NetUtils.md5 and appends a fixed suffix before
     * storing it. Because of the random part, a second generation can give a different id, which
     * is why ensureDeviceId calls this only when nothing is stored yet.
     */
    private void saveDeviceId() {
        String androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = Build.SERIAL;
        if (StringUtils.isEmpty(androidId)) {
            androidId = UUID.randomUUID().toString();
        }
        if (StringUtils.isEmpty(serial)) {
            serial = UUID.randomUUID().toString();
        }
        String deviceId = androidId + serial;
        deviceId = NetUtils.md5(deviceId);
        deviceId = deviceId + "5";
        PrefsUtils.savePhoneCode(this, deviceId);
    }

    /**
     * 检查版本更新
     */
    private void requestVersionUpdate() {
        Map<String, String> params = new HashMap<>();
        // The id stored by ensureDeviceId, which onCreate runs before this request.
        params.put("PhoneCode", PrefsUtils.getPhoneCode(this));
        NetUtils.postPublic(this, 518, ApiUrls.getApkUpdateUrl(), params, this, new NetUtils.NetCallback() {
            @Override
            public void onSuccess(String response) {
                APKUpdate update = parseResponse(response, APKUpdate.class);
                if (update != null) {
                    saveToken(update.getToken());
                    int isNeedUpdate = update.getMessageJson().getIsNeedUpdate();
                    String remark = update.getMessageJson().getRemark();
                    try {
                        // remark carries the newest version code as text; a non-numeric value
                        // throws and lands in the catch, which still navigates.
                        int newestVersion = Integer.valueOf(remark);//最新版本号
                        if (newestVersion > versionCode) {
                            // With remark 12 and versionCode 10, an isNeedUpdate of 0 shows the
                            // update dialog and nothing navigates, so the splash stays up. Any
                            // other isNeedUpdate value continues as if the app were current.
                            if (isNeedUpdate == 0) {
                                String url = update.getMessageJson().getUrl();
                                String netversionName = update.getMessageJson().getVersionNo();
                                showUpdateDialog(url, netversionName);
                            } else {
                                navigateAfterDelay();
                            }
                        } else {
                            navigateAfterDelay();
                        }
                    } catch (Exception e) {
                        navigateAfterDelay();
                        Log.e(TAG, "net remark parse netVersionCoder Error");
                    }
                } else {
                    navigateAfterDelay();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(Exception e, int code) {
                // Navigation still runs on failure, so an unreachable server does not leave the
                // app on the splash.
                navigateAfterDelay();
                showMessage(getResources().getString(R.string.net_error_server));
            }
        });
    }

    private void showUpdateDialog(final String url, final String versionName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable and with only a positive button, so the only way forward is the storage
        // permission request.
        builder.setTitle("提示").setMessage("有重大更新,请您进行更新").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SplashPermissions.requestStoragePermission(SplashActivity.this, url, versionName);
            }
        }).setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Runs once the permission is granted; DownloadApkService receives the url, the version name
     * and the app name as extras.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void downloadApk(String url, String versionName) {
        Intent intent = new Intent(SplashActivity.this, DownloadApkService.class);
        intent.putExtra("url", url);
        intent.putExtra("versionName", versionName);
        intent.putExtra("basecnname", getResources().getString(R.string.app_name));
        startService(intent);
    }

    /**
     * Keeps the splash visible for at least 3000 ms from startTime. A reply after 1200 ms posts
     * message 0 with an 1800 ms delay; a reply after 3500 ms posts it at once.
     */
    private void navigateAfterDelay() {
        long finishTime = System.currentTimeMillis();
        if (finishTime - startTime < 3000) {
            handler.sendEmptyMessageDelayed(0, 3000 - (finishTime - startTime));
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * A stored staff id sends the user to MainActivity, otherwise to the login screen; finish
     * removes the splash from the back stack.
     */
    private void gotoNextPage() {
        Intent intent = new Intent();
        if (!StringUtils.isEmpty(PrefsUtils.getStaffId(this))) {
            intent.setClass(this, MainActivity.class);
        } else {
            intent.setClass(this, LoginPasswordActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so SplashPermissions can call downloadApk or one of the denial
        // handlers below.
        SplashPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showStorageRationale(final PermissionRequest request) {
        DialogHelper.createConfirmDialog(this, getResources().getString(R.string.permission_exterstorage_rationale), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }).show();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionDenied() {
        showMessage(getResources().getString(R.string.permission_exterstorage_denied));
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionNeverAskAgain() {
        showMessage("当前SD卡权限被拒绝，无法下载APK到SD卡中，请在权限管理中打开此应用的SD卡权限");
    }

    @Override
    protected boolean shouldDismissOnKeyDown() {
        return false;
    }

    @Override
    protected boolean shouldCancelHttpOnDestroy() {
        Log.e(TAG, "act des but http not cancel");
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed message so gotoNextPage cannot open another screen after this
        // one is gone. The update dialog is also closed so its window is not left attached to a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
