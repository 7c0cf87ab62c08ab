package utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.briralor.watelegramstickers.R;

/**
 * What API 26 and above need before a notification is shown.
 */
@TargetApi(Build.VERSION_CODES.O)
public final class OreoCompat {
    /** The channel that the download notification is posted on. */
    public static final String DOWNLOAD_CHANNEL = "downloads";

    private OreoCompat() {
    }

    public static void init(Context context) {
        final NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(DOWNLOAD_CHANNEL,
                context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
    }
}
