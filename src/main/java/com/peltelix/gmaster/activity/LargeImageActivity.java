/*
 * Shows one image full screen from a path or URL passed in the launching intent, and lets the user
 * save it to the public Pictures folder. Glide downloads the image to a file, and the file's URI
 * is handed to the PhotoView; tapping the image closes the screen. Tapping the save icon first
 * goes through the runtime storage-permission flow. Only after the permission is granted does the
 * activity start a background copy into a folder named after the app. The result is then reported
 * back on the UI thread and a media scan is requested.
 */
package com.peltelix.gmaster.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.app.BackgroundExecutor;
import com.peltelix.gmaster.cusview.Loading.Loading;
import com.peltelix.gmaster.helper.DialogHelper;
import com.peltelix.gmaster.helper.DisplayUtils;
import com.peltelix.gmaster.helper.FileTypeUtils;
import com.peltelix.gmaster.helper.FileUtils;

import java.io.File;
import java.util.concurrent.Future;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LargeImageActivity extends BaseActivity {

	PhotoView photoView;
	ImageView saveImage;
	Loading loadingView;

	private String imagePath;
	private Dialog rationaleDialog;

	/**
	 * Puts the path under the "image" extra, which is the key loadImage reads back.
	 */
	public static void start(Context context, String imagePath){
		Intent intent = new Intent(context, LargeImageActivity.class);
		intent.putExtra("image", imagePath);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_largeimage;
	}

	@Override
	protected void initViews() {
		// Stretches the window to fill the screen in both directions.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		photoView = findViewById(R.id.imageView);
		saveImage = findViewById(R.id.iv_save);
		loadingView = findViewById(R.id.loading);
	}

	@Override
	protected void initListeners() {
		// Starts the download before any listener is attached; the save icon is made visible only
		// in the download callback, once a file exists.
		loadImage();
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		saveImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the permission helper rather than saving directly;
				// onStoragePermissionGranted runs only once the write permission is held.
				LargeImagePermissions.requestStoragePermission(LargeImageActivity.this);
			}
		});
	}

	private void loadImage() {
		imagePath = getIntent().getStringExtra("image");
		// downloadOnly hands back the cached file instead of a decoded bitmap, so the PhotoView
		// can load it from disk.
		Glide.with(this).load(imagePath).downloadOnly(new SimpleTarget<File>() {
			@Override
			public void onResourceReady(File file, GlideAnimation<? super File> transition) {
				// The download can finish after the user has closed the screen, so its views are
				// not touched then.
				if (isFinishing()) {
					return;
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Bounds-only decoding fills outWidth without allocating the pixel buffer, so
				// large images cost no memory here.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), options);
				int width = options.outWidth;
				int[] screen = DisplayUtils.getScreenSize(LargeImageActivity.this);
				float scale = (float) screen[0] / (float) width;

				// The image is set from the file URI, then the loading indicator is stopped and
				// removed.
				photoView.setImageURI(Uri.fromFile(file));
				saveImage.setVisibility(View.VISIBLE);
				loadingView.stop();
				loadingView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so the annotated granted, denied or never-ask-again method is
		// invoked.
		LargeImagePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	public void onStoragePermissionGranted() {
		// Saves the same path that was loaded for display.
		saveImageToGallery(this, imagePath);
	}

	/** 保存图片到相册，相册浏览页也用它保存 */
	static void saveImageToGallery(final BaseActivity activity, String imageUrl) {
		// Without mounted external storage the user is told at once and no download is started.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			activity.showMessage("无可用SD卡，无法保存图片");
			return;
		}

		// The request is created on the calling thread, but its blocking get happens on the
		// background executor so the UI thread never waits.
		final Future<File> future = Glide.with(activity).load(imageUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocks until Glide has the original-size file; a failed download throws and
					// falls into the catch, which reports failure.
					final File file = future.get();
					// 检查文件是否存在
					if (file != null && file.exists()) {
						// 获取文件拓展名
						String extension = FileTypeUtils.getFileExtension(file.getAbsolutePath());
						// 保存路径
						String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
								+ File.separator + activity.getResources().getString(R.string.app_name);
						// 检查路径是否存在，不存在就创建之
						File folder = new File(storePath);
						// The target folder is reused if present and created otherwise; if it
						// cannot be made, failure is reported without copying.
						if (folder.exists() || folder.mkdirs()) {
							// 目标文件
							File distFile = new File(folder, String.format("IMG_%s.%s", System.currentTimeMillis(), extension));
							// The name uses the current milliseconds and the source extension,
							// e.g. IMG_12345.png for a png, so repeated saves do not overwrite
							// each other.
							boolean copy = FileUtils.copyFile(file, distFile);
							onSaveResult(activity, copy, distFile);
						} else {
							onSaveResult(activity, false, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					onSaveResult(activity, false, null);
				}
			}
		});
	}


	// 提示是否申请文件系统权限对话框
	@OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void showStorageRationale(final PermissionRequest request) {
		// The dialog is built once per activity and shown again on later rationale prompts.
		if (rationaleDialog == null) {
			rationaleDialog = createRationaleDialog(this, request);
		}
		rationaleDialog.show();
	}

	/** 存储权限说明对话框，相册浏览页也用它 */
	static Dialog createRationaleDialog(Context context, final PermissionRequest request) {
		// Confirm dismisses the dialog and lets the permission request go ahead; cancel dismisses
		// it and abandons the request.
		return DialogHelper.createDialog(context, "提示",
				context.getResources().getString(R.string.permission_exterstorage_rationale),
				"确定",
				"取消",
				true,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						request.proceed();
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						request.cancel();
					}
				}).create();
	}


	@OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void onStoragePermissionDenied() {
		// Denial only shows a message; nothing is saved.
		showMessage(getResources().getString(R.string.permission_exterstorage_denied));
	}

	@OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void onStoragePermissionNeverAskAgain() {
		showMessage(getResources().getString(R.string.permission_exterstorage_never));
	}

	private static void onSaveResult(final BaseActivity activity, final boolean success, final File file) {
		// Called from the background save thread, so the message and broadcast are posted to the
		// UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (success) {
					// On success nothing is shown if the activity is finishing, whereas a failure
					// message is shown regardless.
					if (!activity.isFinishing()) {
						Uri uri = Uri.fromFile(file);
						// Asks the media scanner to index the new file so gallery apps can see it.
						activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
						activity.showMessage("图片保存成功");
					}
				}
				else {
					activity.showMessage("图片保存失败");
				}
			}
		});
	}
}
