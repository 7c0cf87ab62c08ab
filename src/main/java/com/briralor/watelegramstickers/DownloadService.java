/*
 * Runs as a foreground service whose ongoing notification lists the titles of the packs that
 * StickerDownloader still has pending. updateService stops the service when the pending list is
 * empty and otherwise starts it, as a foreground service from API 26 on. Each start rebuilds the
 * notification from the current list.
 */
package com.briralor.watelegramstickers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import utils.OreoCompat;

/**
 * Keeps the app in the foreground, with a notification naming what is downloading, while the
 * downloader has packs queued.
 */
public class DownloadService extends Service {
    private static final int NOTIFICATION_ID = 1;

    /** Starts the service while packs are queued, and stops it when none are left. */
    static void updateService(StickerDownloader downloader, Context context) {
        final Intent intent = new Intent(context, DownloadService.class);
        if (downloader.getPendingPacks().isEmpty()) {
            context.stopService(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a service started this way must call startForeground soon after, which
            // onStartCommand does.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final List<String> titles = new ArrayList<>();
        for (final RemoteStickerPack pack : StickerDownloader.getInstance(this).getPendingPacks()) {
            titles.add(pack.title);
        }
        // The same id each time, so a new start replaces the text instead of adding a second
        // notification.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, OreoCompat.DOWNLOAD_CHANNEL)
                .setSmallIcon(R.drawable.ic_download)
                .setContentTitle(getString(R.string.downloading))
                .setContentText(TextUtils.join(", ", titles))
                .setOngoing(true)
                .build());
        // The system does not restart the service by itself if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
