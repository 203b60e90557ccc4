/*
 * Downloads a new APK and hands it to the system installer. Each start command reads its url and
 * names from the intent. A new thread then downloads into the app's external Downloads folder
 * while a notification, keyed by the start id, shows progress. On success it opens the installer
 * through a FileProvider uri; on any failure it posts a toast to the main thread. Each thread
 * stops the service for its own start id.
 */
package com.peltelix.gmaster.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.peltelix.gmaster.R;
import com.peltelix.gmaster.helper.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本APK：通知栏显示进度，下载完成后打开安装界面
 * extras: "url"、"versionName"、"basecnname"（文件名前缀，即应用名）
 */
public class DownloadApkService extends Service {

    /**
     * Channel for the progress notifications. onCreate creates it on Android O and later, where a
     * notification needs a channel.
     */
    private static final String CHANNEL_ID = "apk_download";
    /**
     * Must equal the authority of the app's declared FileProvider, or getUriForFile cannot map the
     * file.
     */
    private static final String AUTHORITY = "com.peltelix.gmaster.fileprovider";

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Without an intent there is nothing to download, so this start is ended at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("url");
        final String versionName = intent.getStringExtra("versionName");
        final String baseName = intent.getStringExtra("basecnname");
        // The network call blocks, so it runs off the main thread, with one thread per start
        // command.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    install(download(startId, url, baseName, versionName));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showText("下载失败");
                        }
                    });
                }
                // stopSelf(startId) ends the service only when this is the latest start, so a
                // newer download that is still running keeps the service alive.
                stopSelf(startId);
            }
        }).start();
        // The service is not restarted after being killed, so an interrupted download is not
        // resumed.
        return START_NOT_STICKY;
    }

    /** Downloads url to "<baseName>_<versionName>.apk", showing the progress in a notification. */
    private File download(int notifyId, String url, String baseName, String versionName) throws IOException {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File apk = new File(dir, baseName + "_" + versionName + ".apk");
        // Ongoing means the user cannot swipe the notification away mid-download. Alert-once keeps
        // the later progress updates silent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(baseName)
                .setContentText("正在下载 0%")
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        notificationManager.notify(notifyId, builder.build());
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // contentLength is -1 when the server sends no length. The percent then stays at 0 and
            // the bar never moves.
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // done is a long, so done * 100 cannot overflow. For example, 37 of 200 bytes
                    // gives 18%.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Refreshes the notification only every 5 percent.
                    if (percent >= shown + 5) {
                        // With shown at 0, a jump to 7% displays 7, and the next refresh waits
                        // until 12%.
                        shown = percent;
                        builder.setProgress(100, percent, false).setContentText("正在下载 " + percent + "%");
                        notificationManager.notify(notifyId, builder.build());
                    }
                }
            }
            return apk;
        } finally {
            // Runs on both success and failure, so no stuck progress notification is left. The
            // installer only opens after this.
            notificationManager.cancel(notifyId);
        }
    }

    /** Opens the system installer on the downloaded file. */
    private void install(File apk) {
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a service. The read grant lets the
        // installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
