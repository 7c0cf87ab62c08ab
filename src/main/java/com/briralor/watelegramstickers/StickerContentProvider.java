/*
 * Answers WhatsApp's sticker queries from the pack folders in filesDir: metadata for all packs or
 * for one page, the sticker list of one page, and the file of one sticker. A pack is split into
 * pages, and an identifier such as "folder.2" names page 2 of that folder, while a bare folder
 * name means page 0; findPack and pageOf split it back. Every answer is built on demand from
 * StickerPack and StickerPackLoader, with no cached state, and inserts, deletes and updates throw.
 */
package com.briralor.watelegramstickers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Serves every page of every pack in filesDir to WhatsApp, as its sticker-pack contract asks. A
 * page's identifier is StickerPack.getPageName.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * Must match the authority this provider is registered under; WhatsAppPackageChecker also
     * sends it to WhatsApp.
     */
    static final String AUTHORITY = "com.example.watelegramstickers.provider";
    private static final int METADATA = 1;
    private static final int METADATA_PAGE = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;
    /**
     * addMetadataRow adds values by position, so its array must keep this column order.
     */
    private static final String[] METADATA_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        matcher.addURI(AUTHORITY, "metadata", METADATA);
        // The * segment is a page identifier; stickers_asset takes the identifier and then a file
        // name.
        matcher.addURI(AUTHORITY, "metadata/*", METADATA_PAGE);
        matcher.addURI(AUTHORITY, "stickers/*", STICKERS);
        matcher.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
        return true;
    }

    /** The pack whose page the identifier names, or null. */
    private StickerPack findPack(final String identifier) {
        // Everything before the first dot is the folder: "cats.1" gives "cats", and a bare "cats"
        // stays as it is.
        final String folder = identifier.contains(".") ? identifier.substring(0, identifier.indexOf('.')) : identifier;
        final StickerPack pack = new StickerPack(new File(getContext().getFilesDir(), folder));
        return pack.isInvalid() ? null : pack;
    }

    private static int pageOf(final String identifier) {
        // The digits after the first dot are the page: "cats.1" gives 1, and "cats" gives 0.
        return identifier.contains(".") ? Integer.parseInt(identifier.substring(identifier.indexOf('.') + 1)) : 0;
    }

    /** The name WhatsApp knows a sticker by: for an animated pack, that of its animated WebP. */
    private static File servedFile(final StickerPack pack, final File file) {
        // When getAnimatedFile gives null, the sticker's own file is the one served.
        final File animated = pack.getAnimatedFile(file);
        return animated != null ? animated : file;
    }

    private void addMetadataRow(final MatrixCursor cursor, final StickerPack pack, final int page) {
        // The page's first sticker serves as the tray icon. The t.me link fills the publisher
        // website column. The pack's sticker count is the image data version, so the version
        // changes as more stickers arrive. Both animated and video packs are flagged as animated.
        final List<StickerPack.StickerEntry> stickers = pack.getPage(page);
        cursor.addRow(new Object[]{pack.getPageName(page), pack.getPageTitle(page),
                getContext().getString(R.string.app_name), servedFile(pack, stickers.get(0).file).getName(),
                "", "", "", "https://t.me/addstickers/" + pack.getName(), "", "",
                String.valueOf(pack.getStickerCount()), 0, (pack.isAnimated() || pack.isVideo()) ? 1 : 0});
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        final int match = matcher.match(uri);
        final MatrixCursor cursor;
        if (match == METADATA) {
            cursor = new MatrixCursor(METADATA_COLUMNS);
            // One row per page of every loaded pack.
            for (final StickerPack pack : StickerPackLoader.loadPacks(getContext())) {
                for (int page = 0; page < pack.getPageCount(); page++) {
                    addMetadataRow(cursor, pack, page);
                }
            }
        } else if (match == METADATA_PAGE || match == STICKERS) {
            final String identifier = uri.getLastPathSegment();
            final StickerPack pack = findPack(identifier);
            final int page = pageOf(identifier);
            // An unknown folder or a page past the end gives null rather than an empty cursor.
            if (pack == null || page >= pack.getPageCount()) {
                return null;
            }
            if (match == METADATA_PAGE) {
                cursor = new MatrixCursor(METADATA_COLUMNS);
                addMetadataRow(cursor, pack, page);
            } else {
                cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                for (final StickerPack.StickerEntry sticker : pack.getPage(page)) {
                    cursor.addRow(new Object[]{servedFile(pack, sticker.file).getName(), sticker.emoji});
                }
            }
        } else {
            return null;
        }
        // Lets observers of this uri be told when it changes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        final List<String> segments = uri.getPathSegments();
        // The path segments are stickers_asset, the page identifier and the file name.
        final StickerPack pack = (matcher.match(uri) == STICKERS_ASSET) ? findPack(segments.get(1)) : null;
        if (pack != null && pageOf(segments.get(1)) < pack.getPageCount()) {
            for (final StickerPack.StickerEntry sticker : pack.getPage(pageOf(segments.get(1)))) {
                final File file = servedFile(pack, sticker.file);
                // Compared with the served name, so a file request for an animated pack gets the
                // animated WebP that the sticker list named.
                if (file.getName().equals(segments.get(2))) {
                    // Opens the whole file, read-only, from offset 0.
                    return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
                }
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(final Uri uri) {
        // Only sticker files have a type, and every one is given as WebP.
        return (matcher.match(uri) == STICKERS_ASSET) ? "image/webp" : null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
