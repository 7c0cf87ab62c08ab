// Stand-in for WhatsApp, which can't be had here, for runs and tests: it installs the package
// com.whatsapp with (or without) its handler for ENABLE_STICKER_PACK and its whitelist-check
// provider, and when asked to add a sticker pack it reads the pack through the app's provider, as
// WhatsApp does, before it answers that the pack is whitelisted.
package whatsapp;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public final class WhatsApp {
    public static final String PACKAGE = "com.whatsapp";
    public static final String ENABLE_STICKER_PACK = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";
    /** "authority/identifier" of each pack added. */
    private static final Set<String> WHITELIST = Collections.synchronizedSet(new HashSet<>());

    private WhatsApp() {
    }

    /** Installs WhatsApp; an old version has no handler for ENABLE_STICKER_PACK. */
    public static void install(Application app, boolean old) {
        WHITELIST.clear();
        final PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (!old) {
            final ComponentName handler = new ComponentName(PACKAGE, PACKAGE + ".StickerPackAddActivity");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, new IntentFilter(ENABLE_STICKER_PACK));
        }
        Robolectric.setupContentProvider(WhitelistCheckProvider.class, PACKAGE + ".provider.sticker_whitelist_check");
    }

    /**
     * What WhatsApp does with an ENABLE_STICKER_PACK intent that the user confirms: it reads the
     * pack through the provider of the intent's authority (the metadata row, the sticker rows and
     * each file) and whitelists it. Gives what it read.
     */
    public static Pack add(Context context, Intent intent) throws IOException {
        final String authority = intent.getStringExtra("sticker_pack_authority");
        final String identifier = intent.getStringExtra("sticker_pack_id");
        final ContentResolver resolver = context.getContentResolver();
        final Uri base = Uri.parse("content://" + authority);
        final Pack pack = new Pack();
        try (Cursor cursor = resolver.query(Uri.withAppendedPath(base, "metadata/" + identifier), null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new FileNotFoundException("no sticker pack " + identifier);
            }
            DatabaseUtils.cursorRowToContentValues(cursor, pack.metadata);
        }
        try (Cursor cursor = resolver.query(Uri.withAppendedPath(base, "stickers/" + identifier), null, null, null, null)) {
            while (cursor.moveToNext()) {
                pack.emoji.put(cursor.getString(cursor.getColumnIndexOrThrow("sticker_file_name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("sticker_emoji")));
            }
        }
        final Set<String> files = new LinkedHashSet<>(pack.emoji.keySet());
        files.add(pack.metadata.getAsString("sticker_pack_icon"));
        for (String file : files) {
            try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(base, "stickers_asset/" + identifier + "/" + file))) {
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                pack.files.put(file, bytes.toByteArray());
            }
        }
        WHITELIST.add(authority + "/" + identifier);
        return pack;
    }

    /** A pack as WhatsApp read it: its metadata row, each sticker's emoji and each file's bytes by name. */
    public static final class Pack {
        public final ContentValues metadata = new ContentValues();
        public final Map<String, String> emoji = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    /** Answers whether the pack of the query's authority and identifier was added, in column "result". */
    public static class WhitelistCheckProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            final MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            final String key = uri.getQueryParameter("authority") + "/" + uri.getQueryParameter("identifier");
            cursor.addRow(new Object[]{WHITELIST.contains(key) ? 1 : 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
