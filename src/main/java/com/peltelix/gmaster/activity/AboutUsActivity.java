/*
 * Shows the installed version and asks the server for the newest one when the screen opens. If the
 * server's version code is greater than the local one, a red dot and a "new version" label appear.
 * Tapping the version row then either offers an update dialog or says the app is current.
 * Confirming the update starts DownloadApkService unless it is already running, after a
 * storage-permission check handled by the annotated callbacks. The fields filled by checkUpdate's
 * callback are the state the click handler reads, so a tap before the reply arrives only shows an
 * error toast.
 */
package com.peltelix.gmaster.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.api.ApiUrls;
import com.peltelix.gmaster.helper.DialogHelper;
import com.peltelix.gmaster.helper.NetUtils;
import com.peltelix.gmaster.helper.PrefsUtils;
import com.peltelix.gmaster.helper.ServiceUtils;
import com.peltelix.gmaster.helper.ToastUtils;
import com.peltelix.gmaster.cusview.TitleBuilder;
import com.peltelix.gmaster.entity.APKUpdate;
import com.peltelix.gmaster.service.DownloadApkService;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 关于我们页面
 */
@RuntimePermissions
public class AboutUsActivity extends BaseActivity {

    private TextView versionText;
    private TextView newVersionText;
    private View redDot;
    private RelativeLayout newVersionLayout;

    /**
     * Set from the response's remark field and parsed as an integer for the comparison with
     * localVersionCode, e.g. "12" against an installed 11 marks a new version.
     */
    private String remoteVersionCode; // 网络上的版本号
    /**
     * Shown to the user in the update dialog and passed on as the version name for the download;
     * it plays no part in the comparison.
     */
    private String newVersionNo; // 网络上的版本号
    private String downloadUrl; //版本下载地址
    private String localVersionName; // 本地版本名称
    private int localVersionCode; // 本地版本号
    private String logTag = "AboutUsActivity";

    private Dialog updateDialog;
    private Dialog latestDialog;

    /**
     * Set only when the remote code parses and is strictly greater than the local one; it stays
     * false on a parse failure or equal codes.
     */
    private boolean hasNewVersion = false; //是否有新版本


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate already runs initViews, so versionText is bound before it is used
        // below.
        super.onCreate(savedInstanceState);

        // Local values are read before checkUpdate so the response callback has localVersionCode
        // to compare against; if the lookup fails they are an empty string and 0.
        localVersionName = getLocalVersionName();
        localVersionCode = getLocalVersionCode();
        versionText.setText(localVersionName);

        // When offline, checkNetwork shows its own toast and no request is sent, so the remote
        // fields stay null and a tap on the row reports an error.
        if (checkNetwork()) {
            checkUpdate();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText("关于我们").build();

        versionText = findViewById(R.id.tv_version_aboutus);
        newVersionText = findViewById(R.id.tv_newversion_aboutus);
        redDot = findViewById(R.id.view_reddot);
        newVersionLayout = findViewById(R.id.rl_newversion_aboutus);
    }

    @Override
    protected void initListeners() {
        newVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against taps before the update response arrives, or after it failed or
                // came back without a remark or URL.
                if (TextUtils.isEmpty(remoteVersionCode) || TextUtils.isEmpty(downloadUrl)) {
                    showMessage("当前版本信息异常，请稍后再试");
                    return;
                }
                if (hasNewVersion) {
                    showUpdateDialog();
                } else {
                    showLatestDialog();
                }
            }
        });

        /***
         * 连续点击logo五次显示当前所连接的服务器类型
         */
        findViewById(R.id.iv_logo_aboutus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts taps across the activity's lifetime; the fifth tap resets the count and
                // shows a label only if the current server URL equals one of three fixed values,
                // otherwise nothing.
                logoClickCount++;
                if (logoClickCount == 5) {
                    logoClickCount = 0;
                    String serverUrl = ApiUrls.getServerUrl();
                    if (serverUrl.equals("http://203.0.113.21:8016")) {
                        showMessage("IOS审核服务器");
                    } else if (serverUrl.equals("http://203.0.113.21:8017")) {
                        showMessage("线上测试服务器");
                    } else if (serverUrl.equals("http://203.0.113.24:8010")) {
                        showMessage("正式服务器");
                    }
                }

            }
        });

    }

    int logoClickCount = 0;

    /**
     * 检查最新版本
     */
    private void checkUpdate() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("PhoneCode", PrefsUtils.getPhoneCode(this));

        // The request is made with this activity as its owner, so BaseActivity.onDestroy can
        // cancel it; 518 is passed through as given.
        NetUtils.postPublic(this, 518, ApiUrls.getVersionUrl(), params, this,
                new NetUtils.NetCallback() {
                    @Override
                    public void onSuccess(String result) {
                        APKUpdate apkUpdate = parseResponse(result, APKUpdate.class);
                        if (apkUpdate != null) {
                            saveToken(apkUpdate.getToken());
                            // The remark field carries the numeric version code, while VersionNo
                            // carries the display name.
                            remoteVersionCode = apkUpdate.getMessageJson().getRemark();
                            newVersionNo = apkUpdate.getMessageJson().getVersionNo();
                            downloadUrl = apkUpdate.getMessageJson().getUrl();
                            try {
                                // A non-numeric or empty remark throws here and is only logged,
                                // leaving hasNewVersion false so the row later shows the "already
                                // latest" dialog.
                                int netVersionCode = Integer.valueOf(remoteVersionCode);
                                if (netVersionCode > localVersionCode) {
                                    redDot.setVisibility(View.VISIBLE);
                                    newVersionText.setText("有新的版本");
                                    hasNewVersion = true;
                                }

                            } catch (Exception e) {
                                Log.e(logTag, "net remark parse netVersionCoder Error");
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs on both success and failure, so the progress shown at the start of
                        // checkUpdate is always closed.
                        dismissProgress();
                    }

                    @Override
                    public void onFailure(Exception error, int errorCode) {
                        handleError(error, errorCode);
                    }
                });

    }

    /**
     * 获取当前应用的versionName
     */
    public String getLocalVersionName() {
        // Returns an empty string if the package lookup fails.
        String versionName = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取versionCode
     */
    public int getLocalVersionCode() {

        // Defaults to 0 on lookup failure, which makes any positive remote code count as newer.
        int versionCode = 0;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 显示更新对话框
     */
    public void showUpdateDialog() {
        // A fresh dialog is built on every call and stored in updateDialog, which the button
        // listeners dismiss; they run only after create() at the end has assigned it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("当前最新版本为" + newVersionNo + "\n是否更新？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDialog.dismiss();
                        // 如果正在下载（通过判断后台服务是否在运行）
                        if (ServiceUtils.isServiceRunning(AboutUsActivity.this,
                                DownloadApkService.class.getName())) {
                            ToastUtils.showText("正在下载中...可在通知栏中进行查看");
                        } else {
                            // The download goes through ApkDownloadPermissions with the URL and
                            // version name rather than calling downloadApk directly, so the
                            // storage permission annotated on downloadApk is checked first.
                            ApkDownloadPermissions.downloadApk(AboutUsActivity.this, downloadUrl,newVersionNo);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDialog.dismiss();
                    }
                });
        updateDialog = builder.create();
        updateDialog.show();
    }


    /**
     * Passes the URL, the version name and the app's display name to DownloadApkService as intent
     * extras; it is meant to run only once WRITE_EXTERNAL_STORAGE is held.
     */
    @NeedsPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void downloadApk(String downloadUrl, String newVersionName) {
        Intent intent = new Intent(this, DownloadApkService.class);
        intent.putExtra("url", downloadUrl);
        intent.putExtra("versionName",newVersionName);
        intent.putExtra("basecnname", getResources().getString(R.string.app_name));
        startService(intent);
    }


    public void showLatestDialog() {
        // Built once and reused, since its text never changes.
        if (latestDialog == null) {
            latestDialog = DialogHelper.createDialog(this, "提示", "当前已是最新版本",
                    "确定", null, true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }
        latestDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result so the pending download can continue or fall through to
        // the denied or never-ask-again handlers below.
        ApkDownloadPermissions.onPermissionResult(this,requestCode,grantResults);
    }

    /**
     * Proceeding goes on to request the permission, while cancelling leads to the denied path.
     */
    @OnShowRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForStorage(final PermissionRequest request) {
        DialogHelper.createConfirmDialog(this,
                getResources().getString(R.string.permission_exterstorage_rationale),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).show();
    }

    @OnPermissionDenied(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionDenied() {

        showMessage(getResources().getString(R.string.permission_exterstorage_denied));
    }

    @OnNeverAskAgain(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionNeverAskAgain() {
        showMessage("当前SD卡权限被拒绝，无法下载APK到SD卡中，请在权限管理中打开此应用的SD卡权限");
    }

}
