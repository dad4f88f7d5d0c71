package com.obraren.sceneadsdk.adcore.installReminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;

import java.io.File;

import unnamed.AppContext;
import unnamed.DownloadPkgRecorder;
import unnamed.ProcessUtils;
import unnamed.ThreadUtils;

/**
 * The install reminder: an app an ad downloaded whose file is there and that is not installed yet gets a
 * notification that opens its install. A scan with a package name alone finds the file of that package's download;
 * a download still running (its file not there yet) is looked at again until it finishes.
 */
public class InstallReminderManager {

    private static final String CHANNEL_ID = "install_reminder";
    private static final InstallReminderManager INSTANCE = new InstallReminderManager();
    /** How often, and how many times, a running download is looked at again: for 30 minutes. */
    public static final long RESCAN_INTERVAL = 5000L;
    /**
     * 360 rescans × 5,000 ms = 1,800,000 ms = 30 minutes. The first scan comes on top, so a file
     * is looked for up to 361 times.
     */
    private static final int RESCANS = 360;

    public static InstallReminderManager getInstance() {
        return INSTANCE;
    }

    public void scan(InstallAppData installAppData) {
        scan(installAppData, RESCANS);
    }

    private void scan(InstallAppData installAppData, int rescans) {
        Context context = AppContext.getApplicationContext();
        // A path given with the data wins over the path recorded for the package's download.
        String filePath = installAppData.getFilePath() != null ? installAppData.getFilePath()
                : DownloadPkgRecorder.getInstance().getDownloadPath(installAppData.getPackageName());
        // With no known path, or with the app already installed, there is no reminder and no
        // rescan.
        if (filePath == null || ProcessUtils.isAppInstall(context, installAppData.getPackageName())) {
            return;
        }
        if (!new File(filePath).isFile()) {
            // After the last rescan the scan gives up without a notification.
            if (rescans > 0) {
                // Each rescan reads the path and install state afresh, so an install made
                // meanwhile stops it.
                ThreadUtils.runInUIThreadDelay(() -> scan(installAppData, rescans - 1), RESCAN_INTERVAL);
            }
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8 (O). Creating one that already exists
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "安装提醒",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The path's hash is both the request code and the notification id, so a new scan of the
        // same file replaces its earlier intent and notification. From Android 12 a PendingIntent
        // must state its mutability.
        PendingIntent install = PendingIntent.getActivity(context, filePath.hashCode(),
                ProcessUtils.getInstallIntent(context, new File(filePath)),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setAutoCancel removes the notification once it is tapped.
        manager.notify(filePath.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("安装提醒")
                .setContentText("应用已下载完成，点击安装")
                .setContentIntent(install)
                .setAutoCancel(true)
                .build());
    }
}
