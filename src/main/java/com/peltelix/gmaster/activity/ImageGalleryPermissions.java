/*
 * Gates an ImageGalleryActivity's storage work behind the write-external-storage permission and
 * reports back one of three outcomes: granted, denied or never ask again. The flow starts at
 * requestStoragePermission, and it ends only when the activity passes its permission result to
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
final class ImageGalleryPermissions {
  private static final String[] storagePermissions = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE};

  /**
   * Request code 1 routes the system's answer back here; the other storage helpers use 2 and 3.
   */
  private static final int PERMISSIONS_REQUEST_STORAGE = 1;

  static void requestStoragePermission(ImageGalleryActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.onStoragePermissionGranted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
        target.showStorageRationale(new ImageGalleryPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, storagePermissions, PERMISSIONS_REQUEST_STORAGE);
      }
    }
  }

  static void onRequestPermissionsResult(ImageGalleryActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case PERMISSIONS_REQUEST_STORAGE:
      // The grant results belong to the single requested permission, so a success goes straight to
      // the granted callback.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onStoragePermissionGranted();
      } else {
        // After a refusal, a false rationale flag means the user chose not to be asked again, so
        // that case is reported apart from a plain denial.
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
   * Handed to showStorageRationale; the activity is held weakly, so proceed and cancel do nothing
   * once it has been collected.
   */
  private static final class ImageGalleryPermissionRequest implements PermissionRequest {
    private final WeakReference<ImageGalleryActivity> weakTarget;

    private ImageGalleryPermissionRequest(ImageGalleryActivity target) {
      this.weakTarget = new WeakReference<ImageGalleryActivity>(target);
    }

    @Override
    public void proceed() {
      ImageGalleryActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, ImageGalleryPermissions.storagePermissions, ImageGalleryPermissions.PERMISSIONS_REQUEST_STORAGE);
    }

    @Override
    public void cancel() {
      ImageGalleryActivity target = weakTarget.get();
      if (target == null) return;
      // Dismissing the rationale is reported as a plain denial, never as never ask again.
      target.onStoragePermissionDenied();
    }
  }
}
