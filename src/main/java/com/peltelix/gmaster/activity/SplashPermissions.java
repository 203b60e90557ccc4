package com.peltelix.gmaster.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

// Downloads at once when the storage permission is held, otherwise keeps the arguments
// in a pending request that is granted once the user allows the permission.
final class SplashPermissions {
  private static final String[] storagePermissions = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final int PERMISSIONS_REQUEST_STORAGE = 3;

  /**
   * Static, so only one pending download exists at a time. A second call before the result arrives
   * replaces the first call's url and version name.
   */
  private static GrantableRequest pendingRequest;

  static void requestStoragePermission(SplashActivity target, String url, String versionName) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.downloadApk(url, versionName);
    } else {
      // Stored before either branch so that the rationale dialog and the later permission result
      // both reach this same request.
      pendingRequest = new SplashGrantableRequest(target, url, versionName);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
        target.showStorageRationale(pendingRequest);
      } else {
        ActivityCompat.requestPermissions(target, storagePermissions, PERMISSIONS_REQUEST_STORAGE);
      }
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case PERMISSIONS_REQUEST_STORAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        // Null when a result arrives with no stored request; the grant is then skipped.
        if (pendingRequest != null) {
          pendingRequest.grant();
        }
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
          target.onStoragePermissionNeverAskAgain();
        } else {
          target.onStoragePermissionDenied();
        }
      }
      // Cleared after both grant and denial, so a later result with the same code cannot restart
      // an old download.
      pendingRequest = null;
      break;
      default:
      break;
    }
  }

  /**
   * Keeps url and versionName so grant() downloads with the arguments of the original call. The
   * activity is held weakly.
   */
  private static final class SplashGrantableRequest implements GrantableRequest {
    private final WeakReference<SplashActivity> weakTarget;

    private final String url;

    private final String versionName;

    private SplashGrantableRequest(SplashActivity target, String url, String versionName) {
      this.weakTarget = new WeakReference<SplashActivity>(target);
      this.url = url;
      this.versionName = versionName;
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, SplashPermissions.storagePermissions, SplashPermissions.PERMISSIONS_REQUEST_STORAGE);
    }

    @Override
    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      target.onStoragePermissionDenied();
    }

    @Override
    public void grant() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      target.downloadApk(url, versionName);
    }
  }
}
