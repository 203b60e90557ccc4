/*
 * Gates the APK download behind the external storage write permission for AboutUsActivity. When
 * the permission is already held, downloadApk starts the download at once. Otherwise it parks an
 * ApkDownloadRequest in the static pendingRequest, then either shows the activity's rationale or
 * asks the system for the permission. The activity must forward its permission result to
 * onPermissionResult, which runs, reports or drops the parked request. Both sides use request code
 * 0.
 */
package com.peltelix.gmaster.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ApkDownloadPermissions {

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Shared between downloadApk and onPermissionResult and holds at most one request. A second
     * call before the result arrives replaces the first, and the field is cleared after every
     * code-0 result.
     */
    private static GrantableRequest pendingRequest;

    static void downloadApk(AboutUsActivity aboutUsActivity, String url, String versionName) {
        // SD卡写入权限
        if (PermissionUtils.hasSelfPermissions(aboutUsActivity, PERMISSIONS)) {
            // 已经授权则直接下载
            aboutUsActivity.downloadApk(url,versionName);
        } else {
            // 创建待执行的下载请求对象
            pendingRequest = new ApkDownloadRequest(aboutUsActivity, url, versionName);
            // True when the user has denied before without choosing never ask again; the rationale
            // dialog then continues through the request's proceed or cancel.
            if (PermissionUtils.shouldShowRequestPermissionRationale(aboutUsActivity,PERMISSIONS)) {
                // 先向用户说明需要该权限的原因
                aboutUsActivity.showRationaleForStorage(pendingRequest);
            } else {
                // 执行权限申请
                ActivityCompat.requestPermissions(aboutUsActivity,PERMISSIONS,0);
            }
        }
    }

    static void onPermissionResult(AboutUsActivity aboutUsActivity, int requestCode, int[] grantResults) {
        //  请求码校验
        switch (requestCode) {
            // Only code 0 is handled, the code used by downloadApk and by proceed; other codes
            // leave pendingRequest as it is.
            case 0:
                // 检查权限是否全部授予
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // 已获得权限，执行待执行的请求
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(aboutUsActivity
                        ,PERMISSIONS)){
                    // 权限被拒绝且不再询问
                    aboutUsActivity.onStoragePermissionNeverAskAgain();
                } else {
                    aboutUsActivity.onStoragePermissionDenied();
                }
                // 清除待执行的请求
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    // 生成一个Request执行对应的权限请求
    private static final class ApkDownloadRequest implements GrantableRequest {

        /**
         * Weak so the parked request does not keep the activity reachable; once it has been
         * collected, every callback below returns without doing anything.
         */
        private final WeakReference<AboutUsActivity> activityRef;
        private final String url;
        private final String versionName;

        private ApkDownloadRequest(AboutUsActivity aboutUsActivity, String url, String versionName) {
            this.activityRef = new WeakReference<AboutUsActivity>(aboutUsActivity);
            this.url = url;
            this.versionName = versionName;
        }

        @Override
        public void proceed() {
            // 权限请求执行
            AboutUsActivity aboutUsActivity = activityRef.get();
            if (aboutUsActivity == null){
                return;
            }
            ActivityCompat.requestPermissions(aboutUsActivity,PERMISSIONS,0);
        }

        @Override
        public void cancel() {
            // 用户取消时提示权限被拒绝
            AboutUsActivity aboutUsActivity = activityRef.get();
            if (aboutUsActivity == null){
                return;
            }
            aboutUsActivity.onStoragePermissionDenied();
        }

        @Override
        public void grant() {
            // 已授权，执行下载
            AboutUsActivity aboutUsActivity = activityRef.get();
            if (aboutUsActivity == null){
                return;
            }
            aboutUsActivity.downloadApk(url,versionName);
        }
    }
}
