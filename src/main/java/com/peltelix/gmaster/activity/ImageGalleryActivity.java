/*
 * Shows a full-screen, swipeable pager of images from the "urls" extra, opening at the "index"
 * extra, and saves the image on the current page when the save icon is tapped. initViews reads the
 * urls before initListeners installs GalleryAdapter, whose page count comes from that array, so
 * the two must run in that order. Saving first goes through ImageGalleryPermissions. The storage
 * handlers here are package-private so that class, in the same package, can call them. They reuse
 * LargeImageActivity's save and rationale helpers, and a tap on any page finishes the activity.
 */
package com.peltelix.gmaster.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.cusview.PreviewerViewPager;

import permissions.dispatcher.PermissionRequest;

/**
 * 相册：左右滑动查看多张图片，点击图片关闭，可保存当前图片到相册
 * extras: "urls"（String[]）、"index"（起始位置）
 */
public class ImageGalleryActivity extends BaseActivity {

    private PreviewerViewPager viewPager;
    private ImageView saveImage;

    private String[] urls;
    private Dialog rationaleDialog;

    /**
     * The extra keys must match the ones read back in initViews and initListeners.
     */
    public static void start(Context context, String[] urls, int index) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imagegallery;
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.vp_imagegallery);
        saveImage = findViewById(R.id.iv_save_imagegallery);
        urls = getIntent().getStringArrayExtra("urls");
    }

    @Override
    protected void initListeners() {
        viewPager.setAdapter(new GalleryAdapter());
        // setCurrentItem runs after setAdapter because the pager has no pages to move to before an
        // adapter is set; without an "index" extra the gallery opens on page 0.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is made on every tap, and saving itself happens only in
                // onStoragePermissionGranted.
                ImageGalleryPermissions.requestStoragePermission(ImageGalleryActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The super call runs first, then the result is handed to ImageGalleryPermissions along
        // with its request code and grant results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageGalleryPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /** Saves the image on the shown page, the same way the large-image screen does. */
    void onStoragePermissionGranted() {
        // The length check skips saving for an empty gallery, where getCurrentItem would give 0
        // and urls[0] would not exist; the page saved is the one shown when permission comes back.
        if (urls.length > 0) {
            LargeImageActivity.saveImageToGallery(this, urls[viewPager.getCurrentItem()]);
        }
    }

    // Same dialog and messages as LargeImageActivity's permission handlers.
    void showStorageRationale(final PermissionRequest request) {
        // The dialog is built on the first rationale and the same instance is shown on later
        // calls.
        if (rationaleDialog == null) {
            rationaleDialog = LargeImageActivity.createRationaleDialog(this, request);
        }
        rationaleDialog.show();
    }

    void onStoragePermissionDenied() {
        // Both denial paths only show a message, and nothing is saved.
        showMessage(getResources().getString(R.string.permission_exterstorage_denied));
    }

    void onStoragePermissionNeverAskAgain() {
        showMessage(getResources().getString(R.string.permission_exterstorage_never));
    }

    /** One PhotoView page per url; a tap on a page closes the gallery. */
    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count reads urls directly, so the array must be set before the adapter is
            // attached.
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is made for each page, and destroyItem removes pages that leave the
            // pager's range, so no views are reused.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The pager takes a horizontal swipe only when the page allows it for this gesture;
            // the pages here are not zoomed, so each one always does.
            photoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN sets the flag, once at the start of each gesture; returning
                    // false lets PhotoView still handle the event, including the tap that closes
                    // the gallery.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        viewPager.isInterceptable(true);
                    }
                    return false;
                }
            });
            // Glide is bound to the activity, so the load follows its lifecycle.
            Glide.with(ImageGalleryActivity.this).load(urls[position]).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
