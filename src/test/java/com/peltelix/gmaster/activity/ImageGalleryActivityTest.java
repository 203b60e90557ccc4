/*
 * Tests the image viewers end to end against the server. It covers opening a project page's images
 * in the gallery at the tapped one and saving it, the large-image screen's permission prompts when
 * saving is refused, and Glide setup with no external cache folder. Native graphics mode makes the
 * downloaded images decode into real drawables, which the waits below check for.
 */
package com.peltelix.gmaster.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.GlideBuilder;
import com.google.gson.JsonObject;
import com.peltelix.gmaster.AppTestBase;
import com.peltelix.gmaster.R;
import com.peltelix.gmaster.app.GlideModelConfig;
import com.peltelix.gmaster.cusview.PreviewerViewPager;
import com.peltelix.gmaster.helper.DisplayUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageGalleryActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pageImageOpensAlbumAtItAndSavesIt() throws Exception {
        login();
        // The server's data is changed before the detail screen is built, so the page it fetches
        // already contains a second image.
        JsonObject project = server.getData().getAsJsonArray("projects").get(0).getAsJsonObject();
        // The added src is relative. The assertion below shows that the loaded page holds it as an
        // absolute url on the server.
        project.addProperty("Detail", project.get("Detail").getAsString() + "<img src=\"/img/project1b.png\">");
        ProjectManageDetailActivity detail = launch(ProjectManageDetailActivity.class,
                new Intent(app, ProjectManageDetailActivity.class).putExtra("id", "1"));
        WebView web = (WebView) detail.findViewById(R.id.wv_projectmanagedetail);
        // The detail reply arrives asynchronously, and the recorded page data stays null until the
        // page is loaded.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // what the page script passes: every <img> src, and the tapped one
        List<String> srcs = new ArrayList<>();
        Matcher m = Pattern.compile("<img src=\"([^\"]+)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        while (m.find()) {
            srcs.add(m.group(1));
        }
        String[] urls = srcs.toArray(new String[0]);
        // Calling the registered interface directly plays the part of the page script reporting a
        // tap on the second image.
        assertEquals(server.getBaseUrl() + "/img/project1b.png", urls[1]);
        ((DisplayUtils.WebImageListener) shadowOf(web).getJavascriptInterface("mWebViewImageListener")).showImageArrPreview(urls, urls[1]);

        // The gallery is built from the intent that the listener started from the detail screen.
        ImageGalleryActivity gallery = launch(ImageGalleryActivity.class, shadowOf(detail).getNextStartedActivity());
        PreviewerViewPager pager = (PreviewerViewPager) gallery.findViewById(R.id.vp_imagegallery);
        assertEquals(1, pager.getCurrentItem());
        // Both pages must have drawables, so both images are downloaded and decoded before saving.
        waitUntil(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);

        // Mounted storage and a granted write permission let the save go ahead without any prompt.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.findViewById(R.id.iv_save_imagegallery).performClick();
        waitForToast("图片保存成功");
        // Exactly one file in the app's Pictures subfolder shows the image was saved once.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "基因管家").listFiles();
        assertEquals(1, saved.length);
        // The .png extension comes from the file's content, since Glide's cached copy has no
        // usable extension.
        assertTrue(saved[0].getName(), saved[0].getName().matches("IMG_\\d+\\.png"));
        byte[] shown = new OkHttpClient().newCall(new Request.Builder().url(urls[1]).build()).execute().body().bytes();
        // The saved file is byte-for-byte equal to what the server serves, so the image was
        // copied, not re-encoded.
        assertArrayEquals(shown, Files.readAllBytes(saved[0].toPath()));
        // The last broadcast must ask the media scanner to index the saved file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        pager.getChildAt(1).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void largeImageSaveAsksAndReportsTheRefusals() throws Exception {
        LargeImageActivity large = launch(LargeImageActivity.class,
                new Intent(app, LargeImageActivity.class).putExtra("image", server.getBaseUrl() + "/img/large.png"));
        View save = large.findViewById(R.id.iv_save);
        // The save button appears only after the image has loaded, and the loading view is gone by
        // then.
        waitUntil(() -> save.getVisibility() == View.VISIBLE);
        assertTrue(((ImageView) large.findViewById(R.id.imageView)).getDrawable() != null);
        assertEquals(View.GONE, large.findViewById(R.id.loading).getVisibility());

        PackageManager pm = app.getPackageManager();
        // When a rationale is due, the click first shows a dialog, and its positive button makes
        // the request with code 2.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        save.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(large).getLastRequestedPermission() != null);
        assertEquals(2, shadowOf(large).getLastRequestedPermission().requestCode);
        // The permission result is delivered by hand, as if the user had denied it.
        large.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast(app.getString(R.string.permission_exterstorage_denied));

        // Without a rationale, the click requests at once, and a denial then gets the other
        // message.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        save.performClick();
        large.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast(app.getString(R.string.permission_exterstorage_never));
        // No folder was created: listFiles returns null for a directory that does not exist.
        assertNull(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "基因管家").listFiles());
    }

    /** With no external storage there is no external cache folder: Glide is still set up. */
    @Test
    public void glideSetsUpWithoutExternalStorage() {
        // Only getExternalCacheDir is overridden; every other call goes to the real application.
        Context noExternalStorage = new ContextWrapper(app) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        // The test passes when applyOptions returns without throwing.
        new GlideModelConfig().applyOptions(noExternalStorage, new GlideBuilder(noExternalStorage));
    }
}
