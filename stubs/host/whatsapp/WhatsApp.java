// Stand-in for WhatsApp, which can't be had here, for runs and tests: it installs the package
// com.whatsapp with (or without) its handler for ENABLE_STICKER_PACK and its whitelist-check
// provider, and when asked to add a sticker pack it reads the pack through the app's provider, as
// WhatsApp does, before it answers that the pack is whitelisted.
package whatsapp;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.HashSet;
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
