package com.briralor.watelegramstickers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks the system whether WhatsApp can take sticker packs, and WhatsApp whether it already has one.
 */
public class WhatsAppPackageChecker {
    static final String WHATSAPP_PACKAGE = "com.whatsapp";

    /**
     * 0: supported WhatsApp, 1: outdated WhatsApp (nothing handles ENABLE_STICKER_PACK), 2: WhatsApp
     * not installed.
     */
    public static int checkStickerSupport(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(WHATSAPP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 2;
        }
        final Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.setPackage(WHATSAPP_PACKAGE);
        return packageManager.queryIntentActivities(intent, 0).isEmpty() ? 1 : 0;
    }

    /**
     * Asks WhatsApp's whitelist-check provider whether the pack with this identifier was added;
     * false when it gives no answer.
     */
    public static boolean isWhitelisted(Context context, String identifier) {
        final Uri uri = new Uri.Builder().scheme("content")
                .authority(WHATSAPP_PACKAGE + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
