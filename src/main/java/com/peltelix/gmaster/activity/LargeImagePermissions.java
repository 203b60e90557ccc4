/*
 * Gates a LargeImageActivity's storage work behind the write-external-storage permission.
 * requestStoragePermission either grants at once, shows a rationale or asks the system. The
 * outcome only arrives once the activity passes its permission result to
 * onRequestPermissionsResult.
 */
package com.peltelix.gmaster.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

// Runs the storage action at once when the permission is held, otherwise asks for it
// (showing the rationale first where the system wants one).
final class LargeImagePermissions {
  private static final String[] storagePermissions = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE};

  /**
   * Request code 2 separates this helper's answers from those of the gallery (1) and splash (3)
   * helpers.
   */
  private static final int PERMISSIONS_REQUEST_STORAGE = 2;

  static void requestStoragePermission(LargeImageActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.onStoragePermissionGranted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
        target.showStorageRationale(new LargeImagePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, storagePermissions, PERMISSIONS_REQUEST_STORAGE);
      }
    }
  }

  static void onRequestPermissionsResult(LargeImageActivity target, int requestCode,
      int[] grantResults) {
    // Results carrying any other request code fall to default and trigger no callback.
    switch (requestCode) {
      case PERMISSIONS_REQUEST_STORAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onStoragePermissionGranted();
      } else {
        // A refusal with no rationale wanted means the user opted out of future prompts, so
        // onStoragePermissionNeverAskAgain is called instead of onStoragePermissionDenied.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
          target.onStoragePermissionNeverAskAgain();
        } else {
          target.onStoragePermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Holds the activity through a WeakReference so a pending rationale does not keep it in memory.
   */
  private static final class LargeImagePermissionRequest implements PermissionRequest {
    private final WeakReference<LargeImageActivity> weakTarget;

    private LargeImagePermissionRequest(LargeImageActivity target) {
      this.weakTarget = new WeakReference<LargeImageActivity>(target);
    }

    @Override
    public void proceed() {
      LargeImageActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, LargeImagePermissions.storagePermissions, LargeImagePermissions.PERMISSIONS_REQUEST_STORAGE);
    }

    @Override
    public void cancel() {
      LargeImageActivity target = weakTarget.get();
      if (target == null) return;
      target.onStoragePermissionDenied();
    }
  }
}
